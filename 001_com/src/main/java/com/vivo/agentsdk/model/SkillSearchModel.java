/*
 * Searches command entries by first loading the search categories, each carrying a mime type, then
 * querying for each one the search-info rows whose match_text contains the keyword. Results are
 * flattened into one list where each category bean, marked type 3, is followed by its hits, marked
 * 0 for app and 1 for skill. extractData maps both category rows and hit rows, and
 * getColumnIndexOrThrow throws if a column is absent, so both URIs must return all six columns it
 * reads.
 */
package com.vivo.agentsdk.model;

import android.content.Context;
import android.database.Cursor;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.bean.CommandSearchBean;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 这里执行常用指令的搜索
 */
public class SkillSearchModel extends AbsModel<CommandSearchBean> {

    @Override
    public CommandSearchBean extractData(Context context, Cursor cursor) {
        CommandSearchBean bean = new CommandSearchBean();
        bean.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
        bean.setIcon(cursor.getString(cursor.getColumnIndexOrThrow("official_skill_appicon")));
        bean.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow("official_skill_packagename")));
        bean.setMatchText(cursor.getString(cursor.getColumnIndexOrThrow("match_text")));
        bean.setAppName(cursor.getString(cursor.getColumnIndexOrThrow("official_skill_appname")));
        bean.setData(cursor.getString(cursor.getColumnIndexOrThrow("data")));
        return bean;
    }

    private List<CommandSearchBean> search(String keyword, String mimeType) {
        // The keyword gets a % on each side for a LIKE substring match, so mail becomes %mail%,
        // and any % or _ inside the keyword keeps its LIKE meaning.
        String selection = "match_text like ?";
        String selectionType = "mime_type=?";
        selection = selection + " AND " + selectionType;
        return find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SKILL_SEARCH_INFO, null,
                selection, new String[]{"%" + keyword + "%", String.valueOf(mimeType)}, null);
    }

    public void search(String keyword, DataManager.LoadedCallBack loadedCallBack) {
        List<CommandSearchBean> rs = find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SKILL_SEARCH_TYPE, null,
                null, null, null);
        List<CommandSearchBean> searchResults = new ArrayList<>();
        // A category with no hits is left out entirely, its header included.
        if (!CollectionUtils.isEmpty(rs)) {
            for (CommandSearchBean skillSearchType : rs) {
                skillSearchType.setType(3);
                String mimeType = skillSearchType.getMimeType();
                List<CommandSearchBean> skillResult = search(keyword,  mimeType);
                if (!CollectionUtils.isEmpty(skillResult)) {
                    searchResults.add(skillSearchType);
                    for (CommandSearchBean result : skillResult) {
                        // Hits under any other mime type keep whatever type the bean was created
                        // with.
                        if ("app".equals(mimeType)) {
                            result.setType(0);
                        } else if ("skill".equals(mimeType)) {
                            result.setType(1);
                        }
                        searchResults.add(result);
                    }
                }
            }
            // The callback runs only when category rows were found, so with none it is never
            // called.
            loadedCallBack.onDataLoaded(searchResults);
        }
    }
}

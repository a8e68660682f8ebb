/*
 * Searches the command-search views of the content provider, choosing the plaza or the local URIs
 * with configPlaza. extractData maps each row to a CommandSearchBean. The mimeType overload of
 * search runs one synchronous LIKE query for a single type. The callback overload lists all types
 * and calls that overload once per type, so it builds a flat list where each type header (type 3)
 * is followed by its matches (type 0 for "app", 1 for "command"). The whole flow runs on the
 * calling thread, and the callback fires before search returns.
 */
package com.vivo.agentsdk.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.bean.CommandSearchBean;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CommandSearchModel extends AbsModel<CommandSearchBean> {
    @Override
    public CommandSearchBean extractData(Context context, Cursor cursor) {
        CommandSearchBean searchBean = new CommandSearchBean();
        searchBean.setPrimaryId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
        searchBean.setIcon(cursor.getString(cursor.getColumnIndexOrThrow("learned_command_appicon")));
        searchBean.setAppName(cursor.getString(cursor.getColumnIndexOrThrow("learned_command_appname")));
        searchBean.setData(cursor.getString(cursor.getColumnIndexOrThrow("data")));
        searchBean.setMatchText(cursor.getString(cursor.getColumnIndexOrThrow("match_text")));
        searchBean.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow("learned_command_packagename")));
        searchBean.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
        searchBean.setFrom(cursor.getString(cursor.getColumnIndexOrThrow("learned_command_from")));
        searchBean.setFlag(cursor.getInt(cursor.getColumnIndexOrThrow("learned_command_flag")));
        return searchBean;
    }

    /**
     * Binds the pattern first and the mime type second, matching the order of the two ?
     * placeholders. The openid clause added for non-plaza searches has no placeholder, so it needs
     * no argument.
     */
    public List<CommandSearchBean> search(boolean configPlaza, String query, boolean removeNoSenseWords, String mimeType) {
        StringBuilder where = new StringBuilder();
        if (removeNoSenseWords) {
            where.append("match_text_nosense" + " like ?");
        } else {
            where.append("match_text" + " like ?");
        }

        where.append(" AND ").append("mime_type" + " = ?");
        String[] selectionArgs = new String[]{"%" + query + "%", String.valueOf(mimeType)};

        if (!configPlaza){
            where.append(" AND ").append("learned_command_openid" + " != ''");
        }

        Uri uri = configPlaza ? DatabaseProvider.CONTENT_URI_PLAZA_COMMAND_SEARCH_INFO : DatabaseProvider.CONTENT_URI_COMMAND_SEARCH_INFO;
        List<CommandSearchBean> find = find(AgentApplication.getAppContext(), uri, null, where.toString(), selectionArgs, null);
        return find;
    }

    public void search(boolean configPlaza, String query, boolean removeNoSenseWords, DataManager.LoadedCallBack callBack) {
        Uri uri = configPlaza ? DatabaseProvider.CONTENT_URI_PLAZA_COMMAND_SEARCH_TYPE : DatabaseProvider.CONTENT_URI_COMMAND_SEARCH_TYPE;
        List<CommandSearchBean> commandTypes = find(AgentApplication.getAppContext(), uri, null, null, null, null);

        List<CommandSearchBean> result = new ArrayList<>();

        if (!CollectionUtils.isEmpty(commandTypes)) {
            // stays true once any type has matches
            boolean isMatch = false;
            for (CommandSearchBean commandType : commandTypes) {
                String mimeType = commandType.getMimeType();
                commandType.setType(3);

                result.add(commandType);

                List<CommandSearchBean> searchBeans = search(configPlaza, query, removeNoSenseWords, commandType.getMimeType());
                if (!CollectionUtils.isEmpty(searchBeans)) {
                    isMatch = true;
                    for (CommandSearchBean searchBean : searchBeans) {
                        // Items of any other mime type keep whatever type they already had.
                        if ("app".equals(mimeType)) {
                            searchBean.setType(0);
                        } else if ("command".equals(mimeType)){
                            searchBean.setType(1);
                        }

                        result.add(searchBean);
                    }
                }

                if (!isMatch){
                    result.clear();
                }
            }
        }else {
            // With no types, the callback still fires, with an empty list.
            result.clear();
        }

        callBack.onDataLoaded(result);
    }

}

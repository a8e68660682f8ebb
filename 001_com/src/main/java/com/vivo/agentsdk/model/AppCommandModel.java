/*
 * Reads per-app command summaries for two lists: commands learned under an openid and plaza
 * commands. Each list is queried asynchronously through AbsModel.find with a fixed selection, a
 * DBHelper projection and name_key ordering, and extractData turns each row into an
 * AppCommandBean.
 */
package com.vivo.agentsdk.model;

import android.content.Context;
import android.database.Cursor;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.bean.AppCommandBean;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.model.provider.DBHelper;
import com.vivo.agentsdk.model.provider.DatabaseProvider;

public class AppCommandModel extends AbsModel<AppCommandBean> {

    @Override
    public AppCommandBean extractData(Context context, Cursor c) {
        AppCommandBean bean = new AppCommandBean();
        bean.setAppIcon(c.getString(c.getColumnIndex("learned_command_appicon")));
        bean.setOpenid(c.getString(c.getColumnIndex("learned_command_openid")));
        bean.setPackgeName(c.getString(c.getColumnIndex("learned_command_packagename")));
        bean.setAppName(c.getString(c.getColumnIndex("learned_command_appname")));
        bean.setCommandNum(c.getInt(c.getColumnIndex("number_of_command")));
        return bean;
    }


    public void getAllAppLearnedCommandInfo(DataManager.LoadedCallBack listDataCallBack){
        // Under SQL comparison rules a NULL openid fails both != '' and = '', so such rows appear
        // in neither list.
        String open = "learned_command_openid" + "!= ''";
        // The SYNC_DELETE value is concatenated straight into the SQL, so rows in that sync state
        // are left out.
        String sync = "learned_command_sync_state" + " != " + CommandBean.SYNC_DELETE;
        String selection = open + " AND " + sync;
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_APP_COMMAND, DBHelper.APP_COMMAND_PROJECTION, selection, null, "name_key", listDataCallBack);
    }

    public void getAllAppPlazaCommandInfo(DataManager.LoadedCallBack listDataCallBack){
        String open = "learned_command_openid" + " = ''";
        // Keeps only plaza rows whose _id is not the empty string; rows with an empty openid are
        // the plaza entries here.
        String Id = "_id" + " != ''";
        String selection = open + " AND " + Id;
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_APP_PLAZA_COMMAND, DBHelper.APP_PLAZA_COMMAND_PROJECTION, selection, null, "name_key", listDataCallBack);
    }
}

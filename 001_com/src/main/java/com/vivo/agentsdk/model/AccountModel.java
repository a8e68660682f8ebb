/*
 * Keeps the signed-in account as rows in the table behind DatabaseProvider.CONTENT_URI_ACCOUNT,
 * mapping AccountBean fields to account_* columns in both directions. Every operation runs through
 * AbsModel's asynchronous methods with the application context, so results come back through
 * DataManager callbacks. Adding clears the table first and only then inserts. Removing also clears
 * the stored token through AccountUtils before deleting the rows.
 */
package com.vivo.agentsdk.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.bean.AccountBean;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.util.AccountUtils;

public class AccountModel extends AbsModel<AccountBean> implements IAccountModel {

    @Override
    public AccountBean extractData(Context context, Cursor c) {
        AccountBean bean = new AccountBean();
        bean.setId(c.getString(c.getColumnIndex("account_openid")));

        bean.setName(c.getString(c.getColumnIndex("account_name")));

        bean.setLevel(c.getInt(c.getColumnIndex("account_level")));

        bean.setExperience(c.getInt(c.getColumnIndex("account_experience")));

        bean.setStartExperience(c.getInt(c.getColumnIndex("account_start_experience")));

        bean.setNextExperience(c.getInt(c.getColumnIndex("account_next_experience")));

        bean.setAvatarSmall(c.getString(c.getColumnIndex("account_avatar_small")));
        bean.setAvatarBigger(c.getString(c.getColumnIndex("account_avatar_bigger")));

        bean.setBirthday(c.getString(c.getColumnIndex("account_birthday")));
        bean.setGender(c.getInt(c.getColumnIndex("account_gender")));
        return bean;
    }

    /**
     * Matches the row by account_openid = ? bound to the bean's id. The openid is only the key and
     * is not among the updated values, so a bean whose id matches no row changes nothing and
     * reports onDataUpdateFail(-1).
     */
    @Override
    public void updateAccount(AccountBean accountBean, DataManager.UpdatedCallBack updatedCallBack) {
        ContentValues values = new ContentValues();
        values.put("account_name", accountBean.getName());
        values.put("account_level", accountBean.getLevel());
        values.put("account_gender", accountBean.getGender());
        values.put("account_birthday", accountBean.getBirthday());
        values.put("account_experience", accountBean.getExperience());
        values.put("account_start_experience", accountBean.getStartExperience());
        values.put("account_next_experience", accountBean.getNextExperience());
        values.put("account_avatar_small", accountBean.getAvatarSmall());
        values.put("account_avatar_bigger", accountBean.getAvatarBigger());
        String sb = "account_openid" + "=" + "?";
        update(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_ACCOUNT, values, sb,
                new String[]{accountBean.getId()}, updatedCallBack);
    }

    @Override
    public void addAccount(AccountBean accountBean, DataManager.AddedCallBack addedCallBack) {

        // Deletes every account row, using a null selection, before inserting. The insert runs
        // from both callbacks because deleting from an empty table reports onDataDeleteFail, and a
        // first sign-in must still be stored.
        delete(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_ACCOUNT, null, null, new DataManager.DeletedCallBack() {
            @Override
            public <T> void onDataDeleted(T id) {
                add(accountBean, addedCallBack);
            }

            @Override
            public void onDataDeleteFail() {
                add(accountBean, addedCallBack);
            }
        });



    }

    @Override
    public void removeAccount(DataManager.DeletedCallBack deletedCallBack) {
        // The token is cleared at once on the calling thread, while the rows are deleted later in
        // the background.
        AccountUtils.setTokenNull();
        delete(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_ACCOUNT, null, null, deletedCallBack);
    }

    @Override
    public void getAccount(DataManager.LoadedCallBack listDataCallBack) {
        // A null projection returns all columns, which extractData needs, and a null selection
        // loads every stored account.
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_ACCOUNT, null, null, null, null, listDataCallBack);
    }

    /**
     * Builds one row that, unlike updateAccount, includes account_openid. It inserts the row
     * through the async add, so a successful insert reports a count of 1 to addedCallBack.
     */
    private void add(AccountBean accountBean, DataManager.AddedCallBack addedCallBack) {
        ContentValues[] values = new ContentValues[1];
        values[0] = new ContentValues();
        values[0].put("account_openid", accountBean.getId());
        values[0].put("account_gender", accountBean.getGender());
        values[0].put("account_birthday", accountBean.getBirthday());
        values[0].put("account_name", accountBean.getName());
        values[0].put("account_level", accountBean.getLevel());
        values[0].put("account_experience", accountBean.getExperience());
        values[0].put("account_start_experience", accountBean.getStartExperience());
        values[0].put("account_next_experience", accountBean.getNextExperience());
        values[0].put("account_avatar_small", accountBean.getAvatarSmall());
        values[0].put("account_avatar_bigger", accountBean.getAvatarBigger());
        add(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_ACCOUNT, values, addedCallBack);
    }


}

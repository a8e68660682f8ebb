/*
 * Asks the account service whether an account is logged in, and reports the answer to an
 * AccountLoginListener as a status, a login flag and a message.
 */
package app.account.command;

import app.auth.report.AccountLoginListener;
import account.util.AccountLog;

import android.os.Bundle;

/**
 * 检测账号是否登陆命令实现类
 *
 */
public class LoginCommand extends BaseCommand2 {
    public AccountLoginListener listener;
    public LoginCommand(AccountLoginListener listener){
        this.listener = listener;
    }
    @Override
    public void onResult(String commandId,Bundle data) {
        // A missing stat reads as 0, which takes the failure branch.
        int stat = data.getInt("stat", 0);
        AccountLog.info(tag, "callBack commandID:" + commandId + ", stat : " + stat);
        // Only 200 counts as success. Any other value, such as -2 on disconnect, reports false and
        // the reply's msg.
        if (stat == 200) {
            boolean isLogin = data.getBoolean("isLogin");
            if (listener != null){
                listener.onAccountLogin(stat ,isLogin,"success");
            }
        } else {
            String msg = data.getString("msg");
            if (listener != null){
                listener.onAccountLogin(stat, false, msg);
            }
        }
    }
}

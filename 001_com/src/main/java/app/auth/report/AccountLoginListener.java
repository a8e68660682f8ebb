/*
 * Callback that reports a login command's result code, login state and a string.
 */
package app.auth.report;

public interface AccountLoginListener {

    void onAccountLogin(int reportResultCode,boolean isLogin,String str);
}

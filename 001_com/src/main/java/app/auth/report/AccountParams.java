/*
 * Plain holder of public account settings and credentials; stateCode starts as a fixed string.
 */
package app.auth.report;

public class AccountParams {
    public boolean remember;
    public int type;
    public int mode;
    public int flag;
    public int count;
    public String stateCode = "011";
    public String username;
    public String token;
}

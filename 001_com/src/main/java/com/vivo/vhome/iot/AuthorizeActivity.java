/*
 * Republishes the account library's authorization activity in this package, with five empty
 * subclasses that behave identically.
 */
package com.vivo.vhome.iot;

/**授权页的activity*/
public class AuthorizeActivity extends com.evmerel.account.oauth.activity.AuthorizeActivity {

    /**
     * A1 through A5 add no code, so each only inherits AuthorizeActivity's behaviour.
     */
    public static class A1 extends AuthorizeActivity{}
    public static class A2 extends AuthorizeActivity{}
    public static class A3 extends AuthorizeActivity{}
    public static class A4 extends AuthorizeActivity{}
    public static class A5 extends AuthorizeActivity{}

}

/*
 * Stand-in for the union (game) SDK's logged-in account. Signed out: no open id.
 */
package com.vivo.unionsdk.account;

public class Account {
    public String getOpenId() {
        return null;
    }
}

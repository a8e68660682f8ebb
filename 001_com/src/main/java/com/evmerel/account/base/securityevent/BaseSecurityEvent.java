package com.evmerel.account.base.securityevent;

/**
 * A security event that the app hands on to the system account app.
 */
public class BaseSecurityEvent {
    public String type;
    public android.os.Bundle data = new android.os.Bundle();
}

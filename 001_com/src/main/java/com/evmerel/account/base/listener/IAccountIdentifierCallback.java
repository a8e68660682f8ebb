package com.evmerel.account.base.listener;

/**
 * Hands the account SDK the device identifiers that its requests carry.
 */
public interface IAccountIdentifierCallback {
    String getImei();

    String getVaid();
}

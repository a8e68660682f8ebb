package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Stand-in for the MSA OAID SDK's (miit_mdid) result listener; only the member the app calls.
 */
public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier idSupplier);
}

/*
 * Lazy holder whose create() returns a new UpgradeModelBuilder.BuilderStub, keeping the
 * UpgradeModelHelper it was given in helper.
 */
package com.vivo.upgradelibrary;

import com.vivo.upgradelibrary.utils.LazySingleton;

final class BuilderStubSingleton extends LazySingleton {
    final UpgradeModelHelper helper;

    BuilderStubSingleton(UpgradeModelHelper helper) {
        this.helper = helper;
    }

    @Override
    protected final Object create() {
        return new UpgradeModelBuilder.BuilderStub();
    }
}

package com.hzy.tvmao.offline;

import com.seldeno.sdk.db.DbUpgradeListener;
import com.seldeno.sdk.db.DbUtils;

class DbUpgradeAdapter implements DbUpgradeListener {
    // The offline database is opened read-only: nothing to upgrade.
    @Override
    public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
    }
}

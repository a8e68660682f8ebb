package com.hzy.tvmao.offline;

import com.seldeno.sdk.db.DbUpgradeListener;

class DbUpgradeAdapter implements DbUpgradeListener {

}

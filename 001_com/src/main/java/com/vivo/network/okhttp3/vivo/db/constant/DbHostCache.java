package com.vivo.network.okhttp3.vivo.db.constant;

import com.vivo.network.okhttp3.vivo.db.SQLites;
import com.vivo.network.okhttp3.vivo.utils.ProcessInfo;

/**
 * The host cache database: the same file, version and host table as the net cache's config.
 */
public class DbHostCache {

    public static final SQLites.Config CONFIG = new SQLites.Config() {
        @Override
        public String getDbName() {
            return ProcessInfo.getInstance().withProcessSuffix("host_cache.db");
        }

        @Override
        public int getVersion() {
            return 3;
        }

        @Override
        public void onOpen(SQLites sqlites) throws Exception {
            sqlites.table("NetworkSDK_host_cache").addColumn("host", String.class).addColumn("conn_type", Integer.class)
                    .addColumn("address", String.class).addColumn("ttl", Long.class).create();
        }
    };
}

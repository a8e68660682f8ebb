/*
 * Defines the "video" table, whose columns are the BaseColumns id plus package, create time, last
 * time and path, and whose respond returns false for every version passed in.
 */
package com.vivo.hybrid.persistence;

import android.provider.BaseColumns;

import org.brivirel.persistence.AbstractTable;

public class VideoTable extends AbstractTable {
    private static final String NAME = "video";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean respond(int version) {
        return false;
    }

    public interface Columns extends BaseColumns {
        String PACKAGE = "pkg";
        String CREATE_TIME = "createTime";
        String LAST_TIME = "lastTime";
        String PATH = "path";
    }
}

/*
 * Declares a lookup of one RcRemoteController by a string key.
 */
package peace.org.db.dao;

import com.seldeno.sdk.db.DbUtils;

import peace.org.db.dto.RcRemoteController;

public interface RcRemoteControllerDao{
    public RcRemoteController queryByKey(DbUtils dbUtils, String id)
            throws Exception;
}

/*
 * Message record extending BaseInfo, with public fields for type, texts, image and detail links,
 * database and network ids, and times; its one helper fills the display time text from the receive
 * time.
 */
package com.vivo.vhome.db;

import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;

public class MsgInfo extends BaseInfo {

    public int mType;

    public String mSubText;

    public String mMainText;

    public String mImageUrl;

    public String mTimeText;

    public long mDatabaseId;

    public long mNetId;

    public long mRecvTime;

    public long mUpdateTime;

    public int mBodyLoadState;

    public String mDetailUrl;

    /**
     * Recomputes mTimeText in place for each message from mRecvTime, relative to now, using the
     * application context; a null list does nothing. Because the text is relative, running this
     * again refreshes text that has gone stale.
     */
    public static void updateTimeText(ArrayList<MsgInfo> msgList) {
        if (msgList != null) {
            for (MsgInfo msgInfo : msgList) {
                msgInfo.mTimeText = VHomeUtils.formatRelativeTime(AppContextHolder.appContext, msgInfo.mRecvTime);
            }
        }
    }

}

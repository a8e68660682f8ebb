/*
 * Holds channel info as the single channelInfo param of a data command under CMD_2. setChannelInfo
 * stores it, and executeCompat does nothing.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

/**
     * 渠道信息
     */
    public class ChannelInfoCacheCommand extends DataCommand {

        private static final String CHANNEL_INFO_KEY = "channelInfo";

        public ChannelInfoCacheCommand() {
            super(UnionConstants.CMD_2);
        }

        public void setChannelInfo(String info) {
            putParam(CHANNEL_INFO_KEY, info);
        }

        @Override
        protected void executeCompat(Context context, String methodName) {

        }
    }

/*
 * Uses the same channelInfo key as the CMD_2 cache command but travels under CMD_17.
 * setChannelInfo stores the value, and executeCompat does nothing.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

/**
     * 渠道信息
     */
    public class ChannelInfoCommand extends DataCommand {

        private static final String CHANNEL_INFO_KEY = "channelInfo";

        public ChannelInfoCommand() {
            super(UnionConstants.CMD_17);
        }

        public void setChannelInfo(String info) {
            putParam(CHANNEL_INFO_KEY, info);
        }

        @Override
        protected void executeCompat(Context context, String methodName) {

        }
    }

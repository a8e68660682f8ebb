/*
 * Turns a query-account-status ack into a list of MessageKey items on the message, with one key
 * per status entry. encodeWithConfig does all the work. encode is empty, buildPayload returns a
 * fixed string, and the payload type and tag are constants.
 */
package com.vivo.im.network.receiver;

import com.vivo.im.StringBuilderUtils;
import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.message.MessageKey;
import com.vivo.im.network.MessageEncoder;
import com.vivo.im.pb.ImBase;
import com.vivo.im.pb.ImCs;
import com.vivo.im.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class QueryAccountStatusReceiver extends MessageEncoder {
    @Override
    public String buildPayload(Envelope envelope) {
        // The payload string is the constant "11" whatever the envelope holds, unlike the ack
        // receivers, which use a sequence number.
        return String.valueOf(11);
    }

    @Override
    public void encodeWithConfig(ImMessage msg, Envelope envelope) {
        ImCs.QueryAccountStatusAck msgInfo = null;
        if (envelope != null && envelope.payload instanceof ImCs.QueryAccountStatusAck) {
            msgInfo = (ImCs.QueryAccountStatusAck) envelope.payload;
        }
        // A null envelope, or a payload of another type, leaves msg.items untouched.
        if (msgInfo == null) {
            return;
        }
        ArrayList<Object> keys = new ArrayList<>();
        List<ImCs.AccountStatusInfo> statusList = msgInfo.statuses;
        Logger.verbose("QueryAccountStatusAckRe",
                StringBuilderUtils.newBuilder("updateIMMessage: count:").append(statusList.size()).toString());
        for (ImCs.AccountStatusInfo info : statusList) {
            // A status number that forNumber does not recognise maps to INVALID_ACCOUNT, so each
            // key carries a known status number.
            ImBase.ENM_ACCOUNT_STATUS enmStatus = ImBase.ENM_ACCOUNT_STATUS.forNumber(info.status);
            if (enmStatus == null) {
                enmStatus = ImBase.ENM_ACCOUNT_STATUS.INVALID_ACCOUNT;
            }
            MessageKey key = new MessageKey(info.account, info.extra, enmStatus.getNumber());
            keys.add(key);
        }

        // The new list replaces any earlier items; an empty status list gives an empty list, not
        // null.
        msg.items = keys;
    }

    @Override
    public void encode(ImMessage msg) {

    }

    @Override
    public int getPayloadType(Envelope envelope) {
        return 0;
    }

    @Override
    public String getPayloadTag(Envelope envelope) {
        return "";
    }
}

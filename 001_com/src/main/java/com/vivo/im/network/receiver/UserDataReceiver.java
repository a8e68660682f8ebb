/*
 * Reads a UserDataNotify and collects its avatar, nickname, user type and private app data into a
 * UserData object, which is stored as the message source. getPayload is a null-returning cast that
 * buildPayload, encodeWithConfig, getPayloadType and getPayloadTag all go through. As a result, a
 * null envelope or another payload type yields empty or default results instead of an exception.
 */
package com.vivo.im.network.receiver;

import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.network.MessageEncoder;
import com.vivo.im.pb.ImCs;
import com.vivo.im.pb.ImUserdataComm;
import com.vivo.im.user.UserData;

public class UserDataReceiver extends MessageEncoder {
    @Override
    public String buildPayload(Envelope envelope) {
        ImCs.UserDataNotify notify = getPayload(envelope);
        // The notify's message id is the key; without a notify the key is empty.
        return notify != null ? String.valueOf(notify.msgId) : "";
    }

    @Override
    public void encode(ImMessage message) {

    }

    @Override
    public void encodeWithConfig(ImMessage msg, Envelope info) {
        ImCs.UserDataNotify notify = getPayload(info);
        UserData data = new UserData();
        // msg.source is always set, even to an empty UserData when the payload is missing.
        if (notify != null) {
            for (ImUserdataComm.ImUserData imUserData : notify.userDataList) {
                if (imUserData == null){
                    continue;
                }
                // A type number with no enum entry is switched on as ENMUDT_MIN instead.
                ImUserdataComm.USER_DATA_TYPE type = ImUserdataComm.USER_DATA_TYPE.forNumber(imUserData.userDataType_);
                switch ((type == null ? ImUserdataComm.USER_DATA_TYPE.ENMUDT_MIN : type).getNumber()) {
                    case 2:
                        // Each case reads the oneof value only when realMessageCase_ matches its
                        // type; otherwise the default instance supplies its default field, so a
                        // mismatched entry still overwrites the value. Later entries of the same
                        // type replace earlier ones.
                        ImUserdataComm.Avatar avatar = imUserData.realMessageCase_ == 2 ? (ImUserdataComm.Avatar)imUserData.realMessage_ : ImUserdataComm.Avatar.DEFAULT_INSTANCE;
                        data.setAvatarUrl(avatar.url_);
                        break;
                    case 3:
                        ImUserdataComm.NickName nickName = imUserData.realMessageCase_ == 3 ? (ImUserdataComm.NickName)imUserData.realMessage_ : ImUserdataComm.NickName.DEFAULT_INSTANCE;
                        data.setNickName(nickName.name_);
                        break;
                    case 4:
                        ImUserdataComm.UserType userType = imUserData.realMessageCase_ == 4 ? (ImUserdataComm.UserType)imUserData.realMessage_ : ImUserdataComm.UserType.DEFAULT_INSTANCE;
                        data.setUserType(userType.type_);
                        break;
                    case 5:
                        ImUserdataComm.AppPrivData appPrivData = imUserData.realMessageCase_ == 5 ? (ImUserdataComm.AppPrivData)imUserData.realMessage_ : ImUserdataComm.AppPrivData.DEFAULT_INSTANCE;
                        data.setAppPrivateData(appPrivData.value_);
                        break;
                }
            }
        }
        msg.source = data;
    }

    @Override
    public int getPayloadType(Envelope organizer) {
        ImCs.UserDataNotify notify = getPayload(organizer);
        // Without a notify the type is 0, while getPayloadTag returns null.
        return notify != null ? notify.code : 0;
    }

    @Override
    public String getPayloadTag(Envelope organizer) {
        ImCs.UserDataNotify notify = getPayload(organizer);
        return notify != null ? String.valueOf(notify.code) : null;
    }

    public final ImCs.UserDataNotify getPayload(Envelope envelope) {
        return envelope != null && envelope.payload instanceof ImCs.UserDataNotify ? (ImCs.UserDataNotify)envelope.payload : null;
    }
}

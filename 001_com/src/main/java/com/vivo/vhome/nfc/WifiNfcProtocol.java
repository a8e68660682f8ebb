/*
 * Packs a Wi-Fi network's SSID, password and security string into an NFC NDEF message, and writes
 * a message to a tag. A Builder collects the three strings. buildNdefMessage maps the security
 * string to a two-byte auth value and passes all three to buildPayload, which lays them out as
 * big-endian tag/length/value attributes inside one MIME record. writeMessage hands a message and
 * a tag to NfcTagUtils and reports the boolean result through the callback.
 */
package com.vivo.vhome.nfc;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.text.TextUtils;

import com.vivo.vhome.nfc.command.NfcTagUtils;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.utils.VHomeLog;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class WifiNfcProtocol implements NfcProtocol {

    /**
     * The SSID must be non-null by the time buildNdefMessage runs, because its bytes are read
     * without a null check. The password and security strings may be null or empty.
     */
    private String ssid;
    private String password;
    private String security;
    private WifiNfcProtocol(Builder builder) {
        this.ssid = builder.ssid;
        this.password = builder.password;
        this.security = builder.security;
    }

    @Override
    public void writeMessage(NdefMessage ndef, Tag tag, NfcWriteCallback callback) {
        // The callback is invoked once per call, with code 0 when the write succeeds and -1 when
        // it fails, so it must not be null.
        if (NfcTagUtils.writeMessageToTag(ndef, tag)) {
            VHomeLog.logDebug("WifiNfcProtocal", "wifi数据写入成功");
            callback.onSuccess(0, "");
        } else {
            callback.onError(-1, "");
        }
    }

    @Override
    public NdefMessage buildNdefMessage() {
        short authType = getAuthType();
        // wifi net
        byte[] payloadAD = buildPayload(ssid, password, authType);
        // Builds a single MIME record with an empty id. The type is the Wi-Fi Simple Config MIME
        // type, and the whole credential travels in the payload.
        NdefRecord ndefRecord0 = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, "application/vnd.wfa.wsc".getBytes(Charset.forName("US-ASCII")),
                new byte[0], payloadAD);
        return new NdefMessage(ndefRecord0);
    }

    /**
     * Checks substrings in a fixed order, and the first match wins, so a string holding both
     * WPA2-PSK and WPA-PSK yields 0x0022 rather than 0x0002. Null or empty security yields 0x20,
     * and so does WPA2-PSK on its own. Any string matching none of the checks yields 1, which the
     * closing comment marks as no password. For example, "WPA-EAP" yields 0x008.
     */
    private short getAuthType() {
        short authType;
        if (TextUtils.isEmpty(security)) {
            authType = 0x20;
            return authType;
        }

        if (security.contains("WPA2-PSK") && (security.contains("WPA-PSK"))) {
            authType = 0x0022;
            return authType;
        }

        if (security.contains("WPA-PSK")) {
            authType = 0x0002;
            return authType;
        }

        if (security.contains("WPA2-PSK")) {
            authType = 0x020;
            return authType;
        }

        if (security.contains("WPA-EAP")) {
            authType = 0x008;
            return authType;
        }

        if (security.contains("WPA2-EAP")) {
            authType = 0x010;
            return authType;
        }

        //1表示无密码的，0x20表示PSK密码的
        authType = 1;
        return authType;
    }

    /**
     * Builds big-endian type/length/value attributes. The length is SSID bytes plus password bytes
     * plus 18 header bytes, or SSID bytes plus 14 header bytes when there is no password. For
     * example, a 4-byte SSID and an 8-byte password give 30 bytes, and the credential length
     * field holds 26.
     */
    private static byte[] buildPayload(String ssid, String password, short authType) {

        short ssidLength = (short)ssid.getBytes().length;
        short passwordLength = 0;
        if (!TextUtils.isEmpty(password)) {
            passwordLength = (short) password.getBytes().length;

        }
        // The 14 header bytes are 4 for the credential tag and length, 4 for the SSID tag and
        // length, and 6 for the auth attribute (tag, length 2, value). A password adds 4 more
        // bytes for its own tag and length.
        int length = ssidLength + 14 + (TextUtils.isEmpty(password) ? 0 : 4 + passwordLength);
        ByteBuffer byteBuffer = ByteBuffer.allocate(length);
        //Credential type; Length; Credential Data Attribute ;Total tags' length
        byteBuffer.putShort((short)0x100E);
        // The credential length leaves out only its own 4-byte tag and length, so it covers every
        // nested attribute.
        byteBuffer.putShort((short)(length - 4 ));
        //ssid
        byteBuffer.putShort((short)0x1045);
        byteBuffer.putShort(ssidLength);
        // getBytes uses the platform default charset both here and when the length was computed,
        // so the two agree on the byte count.
        byteBuffer.put(ssid.getBytes());
        //auth type
        byteBuffer.putShort((short)0x1003);
        byteBuffer.putShort((short)0x02);
        byteBuffer.putShort(authType);
        // With no password the key attribute is left out entirely, which matches the shorter
        // buffer size computed above.
        if (!TextUtils.isEmpty(password)) {
            //Network Key
            byteBuffer.putShort((short)0x1027);
            byteBuffer.putShort(passwordLength);
            byteBuffer.put(password.getBytes());

        }
        // The attributes fill the buffer exactly to capacity, so the backing array is the whole
        // payload with no trailing zeros.
        return byteBuffer.array();
    }


    @Override
    public void setNfcAction(NfcAction version) {

    }

    /**
     * Fields left unset stay null. build copies them into a new protocol object without checking
     * them.
     */
    public static final class Builder {
        private String ssid;
        private String password;
        private String security;

        public Builder() {
        }

        public Builder setSsid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setSecurity(String security) {
            this.security = security;
            return this;
        }

        public WifiNfcProtocol build() {
            return new WifiNfcProtocol(this);
        }
    }
}

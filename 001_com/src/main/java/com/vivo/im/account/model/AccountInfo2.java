package com.vivo.im.account.model;

import android.text.TextUtils;
import android.util.Base64;

public class AccountInfo2 {
    public int type;
    public String account;
    public String instanceId;
    public int index = -1;
    public String device;
    public String token;
    public String extra;
    public AccountPair pair = new AccountPair();
    public String uniqueKey;
    public String encoded = "";
    public static final Character separator = '\u0001';

    public String getDevice() {
        return this.device;
    }

    public int getType() {
        return this.type;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUniqueKey() {
        if (!TextUtils.isEmpty(this.uniqueKey)) {
            return this.uniqueKey;
        }
        if (!TextUtils.isEmpty(this.instanceId) && this.index > 0 && !TextUtils.isEmpty(this.account)) {
            StringBuilder sb = new StringBuilder(this.account);
            Character ch = separator;
            sb.append(ch);
            sb.append(this.index);
            sb.append(ch);
            sb.append(this.instanceId);
            this.uniqueKey = sb.toString();
            return this.uniqueKey;
        }
        return this.account;
    }

    public String getEncoded() {
        if (TextUtils.isEmpty(this.encoded) && !TextUtils.isEmpty(this.account)) {
            this.encoded = Base64.encodeToString(this.account.getBytes(), 0);
        }
        return this.encoded;
    }
}

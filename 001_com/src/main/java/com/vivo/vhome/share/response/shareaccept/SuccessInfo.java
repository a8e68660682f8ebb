/*
 * Serializable holder of a nickname plus a device's name, picture and id, exposed through
 * read-only getters.
 */
package com.vivo.vhome.share.response.shareaccept;

import java.io.Serializable;

public class SuccessInfo implements Serializable {

    private String nickname;
    private String deviceName;
    private String devicePic;
    private String deviceId;

    public String getNickname() {
        return nickname;
    }

    public String getDeviceName() {
        return deviceName;
    }


    public String getDevicePic() {
        return devicePic;
    }


    public String getDeviceId() {
        return deviceId;
    }

}

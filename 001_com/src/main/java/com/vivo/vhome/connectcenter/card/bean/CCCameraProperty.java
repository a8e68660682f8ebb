/*
 * Carries a camera card's last screenshot address and its time, both read from shared preferences
 * by CCCameraPresenter.
 */
package com.vivo.vhome.connectcenter.card.bean;

public class CCCameraProperty {
    public String screenShotUrl;
    public long screenTime;

    @Override
    public String toString() {
        return "CCCameraProperty{" + "screenShotUrl='" + screenShotUrl + '\'' + ", screenTime='"
                + screenTime + '\'' + '}';
    }
}

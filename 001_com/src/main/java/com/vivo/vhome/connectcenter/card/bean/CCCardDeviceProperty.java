/*
 * Gathers the state one device card needs: common fields such as code, online, power and names,
 * plus per-type property objects that start null, of which each shown presenter fills only its
 * own.
 */
package com.vivo.vhome.connectcenter.card.bean;

/**
 * @Description 卡片专用属性
 */
public class CCCardDeviceProperty {
    /**
     * CCAirPresenter sets this to 9999 when model data cannot be fetched, and its
     * createActionFunction checks it for 302 before looking at online.
     */
    public int code;
    /**
     * Starts at -1, which matches neither 1 nor 0, so createActionFunction builds no action until
     * it is set.
     */
    public int online = -1;
    public boolean powerOn;
    public String deviceName;

    public String className;
    public String nameEn;
    public String cpDeviceId;
    public String manufacturerId;
    public String manufacturerName;

    public CCAirProperty airProperty;
    public CCCameraProperty cameraProperty;
    public CCSocketProperty socketProperty;
    public CCMatterLightProperty matterLightProperty;
    public CCLightProperty lightProperty;

    @Override
    public String toString() {
        return "CCCardDeviceProperty{" +
                "code=" + code +
                ", online=" + online +
                ", powerOn=" + powerOn +
                ", deviceName=" + deviceName +
                ", airProperty=" + airProperty +
                ", cameraProperty=" + cameraProperty +
                ", socketProperty=" + socketProperty +
                ", matterLightProperty=" + matterLightProperty +
                ", lightProperty='" + lightProperty + '\'' +
                '}';
    }
}

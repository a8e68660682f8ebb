/*
 * Serializable model of one property value. It holds a name, a raw value, a standard value, two
 * display texts, a scene visibility flag, a filter property name, and UI state fields. The string
 * fields take part in JSON conversion and cloning. The transient fields (hide flag, order id, item
 * type, flag mode) are skipped by Java serialization and by Gson's defaults, while isChecked is
 * not transient. ValueData uses ignore to drop entries whose sceneView is "0".
 */
package com.vivo.vhome.server.response;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String propertyName;
    private String val;
    private String valVivo; // 标准属性值
    private String valDesc; //值描述
    private String valView; // 值描述
    private String sceneView;
    private String filProName;
    protected boolean isChecked = false;
    private transient boolean hideCheckView;
    private transient long orderId = 0L;
    private transient int itemType = -1;
    private transient int flagMode;

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getValView() {
        // When valView is null or empty, it is overwritten with valDesc and kept. From then on the
        // field equals valDesc, and if valDesc is also null the method returns null.
        if (TextUtils.isEmpty(valView)) {
            valView = valDesc;
        }
        return valView;
    }

    public void setValView(String valView) {
        this.valView = valView;
    }

    public String getSceneView() {
        return sceneView;
    }

    public String getFilProName() {
        return filProName;
    }

    public void setFilProName(String filProName) {
        this.filProName = filProName;
    }

    public JSONObject getValueInfoObj() {
        // putOpt skips any pair whose value is null, so null fields are absent from the object. It
        // reads the valView field directly, so the valDesc fallback appears only if getValView ran
        // earlier.
        JSONObject json = new JSONObject();
        try {
            json.putOpt("propertyName", propertyName);
            json.putOpt("val", val);
            json.putOpt("valVivo", valVivo);
            json.putOpt("valDesc", valDesc);
            json.putOpt("valView", valView);
            json.putOpt("sceneView", sceneView);
            json.putOpt("filProName", filProName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public ValueInfo clone() {
        // Copies only the seven string fields. The copy starts with isChecked false, hideCheckView
        // false, orderId 0, itemType -1 and flagMode 0.
        ValueInfo valueInfo = new ValueInfo();
        valueInfo.propertyName = this.propertyName;
        valueInfo.val = this.val;
        valueInfo.valVivo = this.valVivo;
        valueInfo.valDesc = this.valDesc;
        valueInfo.valView = this.valView;
        valueInfo.sceneView = this.sceneView;
        valueInfo.filProName = this.filProName;
        return valueInfo;
    }

    public boolean ignore() {
        // TextUtils.equals treats null against "0" as unequal, so an entry with no sceneView is
        // kept rather than ignored.
        return TextUtils.equals(getSceneView(), "0");
    }

    @Override
    public String toString() {
        return "ValueInfo{" +
                "propertyName='" + propertyName + '\'' +
                ", val='" + val + '\'' +
                ", valVivo='" + valVivo + '\'' +
                ", valDesc='" + valDesc + '\'' +
                ", valView='" + valView + '\'' +
                ", sceneView='" + sceneView + '\'' +
                ", filProName='" + filProName + '\'' +
                '}';
    }

    public boolean isHideCheckView() {
        return hideCheckView;
    }

    public void hideCheckView(boolean hideCheckView) {
        this.hideCheckView = hideCheckView;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public long getOrderId() {
        return this.orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getFlagMode() {
        return flagMode;
    }

    public void setFlagMode(int flagMode) {
        this.flagMode = flagMode;
    }

    public String getValVivo() {
        return valVivo;
    }

    public void setValVivo(String valVivo) {
        this.valVivo = valVivo;
    }
}

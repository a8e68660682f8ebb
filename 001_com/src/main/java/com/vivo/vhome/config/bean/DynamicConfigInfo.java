/*
 * Gson model of the dynamic configuration response, with its JSON keys mapped by @SerializedName.
 * The support range arrives as a string holding a JSON array, and each getCcSupportRange call
 * parses it into CCSupportRangeBean objects. The HA switch stays a raw string, which
 * DynamicConfigManager compares to "true". Equality over all three fields lets
 * DynamicConfigManager skip updates that change nothing.
 */
package com.vivo.vhome.config.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DynamicConfigInfo {

    @SerializedName("quick_nfc_tag_sell")
    private boolean quickNfcTagSell;

    /**
     * Kept as the raw string, so equals compares the text and not the parsed entries.
     */
    @SerializedName("cc_device_range")
    private String ccSupportRange;

    @SerializedName("ha_show_switch")
    private String supportHA;

    public boolean isQuickNfcTagSell() {
        return quickNfcTagSell;
    }

    public List<CCSupportRangeBean> getCcSupportRange() {
        // Null or empty text gives null, not an empty list; callers test both cases with
        // isCollectionEmpty.
        if (TextUtils.isEmpty(ccSupportRange)) {
            return null;
        }
        try {
            List<CCSupportRangeBean> deviceInfoList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(ccSupportRange);
            for (int i = 0; i < jsonArray.length(); i++) {
                // getString returns an object element as its JSON text, which Gson then maps to a
                // bean. Each call builds a new list, so changes made to a returned list are not
                // kept.
                String jsonString = jsonArray.getString(i);
                deviceInfoList.add(new Gson().fromJson(jsonString, CCSupportRangeBean.class));
            }
            return deviceInfoList;
        } catch (JSONException e) {
            // A malformed array yields null, the same result as having no range.
            return null;
        }
    }

    public String getSupportHA() {
        return supportHA;
    }

    public void setQuickNfcTagSell(boolean quickNfcTagSell) {
        this.quickNfcTagSell = quickNfcTagSell;
    }

    /**
     * All three fields take part in equality. hashCode uses only quickNfcTagSell, which stays
     * consistent with equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DynamicConfigInfo that = (DynamicConfigInfo) o;
        return quickNfcTagSell == that.quickNfcTagSell && TextUtils.equals(ccSupportRange, that.ccSupportRange)
                && TextUtils.equals(supportHA, that.supportHA);
    }

    @Override
    public int hashCode() {
        return (quickNfcTagSell ? 1 : 0);
    }

    @Override
    public String toString() {
        return "DynamicConfigInfo{"
                + "quickNfcTagSell=" + quickNfcTagSell
                + ", ccSupportRange='" + ccSupportRange + '\''
                + ", supportHA='" + supportHA + '\''
                + '}';
    }
}

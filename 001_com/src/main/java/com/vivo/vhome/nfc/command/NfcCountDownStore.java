/*
 * Saves and restores a list of countdown entries as a JSON array string in shared preferences
 * under the key "countdown_time". saveCountdownList writes each NfcTime as an object with name,
 * hour, min and sec fields through putString3. loadCountdownList reads the same key through
 * getString4 and rebuilds NfcTime objects from those fields, so the field names in both methods
 * must stay in step.
 */
package com.vivo.vhome.nfc.command;

import android.text.TextUtils;

import com.vivo.vhome.nfc.model.NfcTime;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NfcCountDownStore {
    public static void saveCountdownList(ArrayList<NfcTime> mList) {
        JSONArray jsonArray = new JSONArray();
        for (int index = 0; index < mList.size(); ++index) {
            JSONObject jsonObject = new JSONObject();
            NfcTime clock = mList.get(index);
            try {
                jsonObject.put("name", clock.getName());
                jsonObject.put("hour", clock.getHourTime());
                jsonObject.put("min", clock.getMinTime());
                jsonObject.put("sec", clock.getSecTime());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                // An entry whose put fails is logged and left out while the rest are still saved;
                // the stored string replaces any earlier list.
                VHomeLog.logInfo("NfcCountDownUtils", "error " + e);
            }
        }
        SharedPreferencesUtils.putString3("countdown_time", jsonArray.toString());
    }

    public static ArrayList<NfcTime> loadCountdownList() {
        String data = SharedPreferencesUtils.getString4("countdown_time", "");
        // Nothing stored yet gives a new empty list, never null.
        if (TextUtils.isEmpty(data)) {
            return new ArrayList<>();
        }

        ArrayList<NfcTime> mList = new ArrayList<NfcTime>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int index = 0; index < jsonArray.length(); ++index) {
                NfcTime clock = new NfcTime();
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                clock.setName(jsonObject.getString("name"));
                clock.setHourTime(jsonObject.getString("hour"));
                clock.setMinTime(jsonObject.getString("min"));
                clock.setSecTime(jsonObject.getString("sec"));
                mList.add(clock);
            }
        } catch (JSONException e) {
            // A malformed string or a missing field stops the loop, and the entries read before it
            // are still returned.
            VHomeLog.logInfo("NfcCountDownUtils", "error =" + e);
        }
        return mList;
    }

}

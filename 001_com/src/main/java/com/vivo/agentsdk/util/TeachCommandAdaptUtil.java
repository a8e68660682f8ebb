/*
 * Converts a list of command strings to a JSON array string and back. Serialising a null or empty
 * list gives null. Parsing input the dispatcher judges invalid JSON yields a one-element list
 * holding the raw text.
 */
package com.vivo.agentsdk.util;

import com.google.gson.Gson;
import com.vivo.agentsdk.event.EventDispatcher;

import java.util.ArrayList;

public class TeachCommandAdaptUtil {

    public static String TAG = "TeachCommandAdaptUtil";

    public static String getJsonContent(ArrayList<String> stringArray) {
        if (stringArray != null && !stringArray.isEmpty()) {
            Gson gson = new Gson();
            String contents = gson.toJson(stringArray);
            return contents;
        }

        return null;
    }

    public static ArrayList<String> getContentsFromJson(String jsonStr) {
        ArrayList<String> contents = new ArrayList<String>();
        // convert
        boolean jsonValid = EventDispatcher.getInstance().isJsonValid(jsonStr);
        if (jsonValid) {
            Gson gson = new Gson();
            // With the raw ArrayList.class, Gson picks each element's type from the JSON, so
            // ["a","b"] gives two strings but a number element would arrive as a Double despite
            // the declared String type.
            contents.addAll(gson.fromJson(jsonStr, ArrayList.class));
        } else {
            contents.add(jsonStr);
        }

        return contents;
    }
}

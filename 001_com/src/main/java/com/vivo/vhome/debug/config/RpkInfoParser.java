package com.vivo.vhome.debug.config;

import com.vivo.vhome.debug.core.FileUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads an rpk (a zip) and parses its manifest.json. Null when the file is no rpk or its manifest
 * is missing or not JSON.
 */
public class RpkInfoParser {

    private static final String MANIFEST = "manifest.json";

    public static DebugAppInfo parse(String rpkPath) {
        try (ZipFile zip = new ZipFile(rpkPath)) {
            ZipEntry entry = zip.getEntry(MANIFEST);
            if (entry == null) {
                return null;
            }
            InputStream in = zip.getInputStream(entry);
            return DebugAppInfo.parse(new JSONObject(FileUtils2.readString(in, true)));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}

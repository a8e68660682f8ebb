/*
 * Stores downloaded address JSON in the app's files directory as "<version>.address" and reads
 * back the newest such file. saveToFile writes through a temp file. findLatestVersion picks the
 * highest version, deletes every other address file and records that version. loadData then uses
 * the recorded version to read and parse the file once per instance.
 */
package com.torviria.widget.address.dialog.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.torviria.widget.address.dialog.data.AddressItem;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import vivo.util.VLog;

public class LocalFileSource extends AddressSourceBase {

    public static final String FILE_EXTENSION = ".address";
    /**
     * Temp names do not end with ".address", so findLatestVersion neither counts nor deletes them.
     */
    public static final String FILE_EXTENSION_TEMP = ".addresstemp";

    public static void saveToFile(Context context, int version, String data) {
        // Nothing is written for null or empty data or for a version of -1.
        if (data == null || version == -1 || TextUtils.isEmpty(data)) {
            return;
        }

        // Written to a temp file first, then renamed over the final file.
        File temp = new File(context.getFilesDir().getAbsolutePath()
                + File.separator + version + FILE_EXTENSION_TEMP);
        try (PrintWriter printWriter = new PrintWriter(temp, StandardCharsets.UTF_8.name())) {
            printWriter.print(data);
        } catch (IOException e) {
            VLog.d("LocalFileSource", "saveFile error ", e);
            return;
        }
        File net = new File(context.getFilesDir().getAbsolutePath()
                + File.separator + version + FILE_EXTENSION);
        // Any existing file of the same version is deleted before the temp file is renamed onto
        // its name.
        if (net.exists()) {
            net.delete();
        }
        temp.renameTo(net);
    }

    // Finds the newest stored version and deletes all older address files.
    public int findLatestVersion(Context context) {
        String path = context.getFilesDir().getAbsolutePath() + File.separator;
        // An array, so the filter's anonymous class can update it while the directory is listed.
        final int[] latest = new int[]{-1};
        File directory = new File(path);
        String[] names = directory.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name.endsWith(FILE_EXTENSION)) {
                    int version = parseVersion(name);
                    // A matching name that fails to parse contributes -1 and so never wins over a
                    // real version.
                    latest[0] = Math.max(latest[0], version);
                    return true;
                }
                return false;
            }
        });

        // A missing directory gives a null list; both that case and no matches record -1.
        if (names == null || names.length == 0) {
            version = -1;
            return version;
        } else {
            version = latest[0];
        }

        String needFile = latest[0] + FILE_EXTENSION;

        // Keeps only the newest file; e.g. 3.address and 5.address leave 5.address and delete
        // 3.address.
        for (String name : names) {
            if (!needFile.equals(name)) {
                File file = new File(path + name);
                file.delete();
            }
        }


        return version;
    }

    public ArrayMap<String, List<AddressItem>> loadData(Context context) {
        if (cache == null || cache.size() == 0) {
            // Uses the version recorded by an earlier findLatestVersion and scans only when none
            // is known; returns null when no file exists.
            if (version == -1) {
                version = findLatestVersion(context);
            }
            if (version == -1) {
                return null;
            }
            File file = new File(context.getFilesDir().getAbsolutePath()
                    + File.separator + version + FILE_EXTENSION);
            StringBuilder data = new StringBuilder();
            try (Scanner scanner = new Scanner(file, StandardCharsets.UTF_8.name())) {
                while (scanner.hasNextLine()) {
                    // Line breaks are dropped when lines are joined, which JSON tolerates between
                    // tokens.
                    data.append(scanner.nextLine());
                }
            } catch (IOException e) {
                // A read error leaves only the text read so far, which then fails to parse into a
                // tree.
                VLog.d("LocalFileSource", "getData error ", e);
            }
            cache = parseAddressJson(data.toString());
        }

        return cache;
    }

}

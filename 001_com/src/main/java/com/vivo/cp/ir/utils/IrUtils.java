/*
 * Static helpers that join numbers or remote ids into comma-separated strings, and read a whole
 * assets file into one string.
 */
package com.vivo.cp.ir.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.seldeno.app.data.StbList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class IrUtils {
    /**
     * [1, 2, 3] gives "1,2,3", and an empty list gives "".
     */
    public static String joinIntegers(List<Integer> numbers) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < numbers.size(); i++) {
            sb.append(numbers.get(i));
            if (i < numbers.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public static String joinIntArray(int[] numbers) {
        // A null array gives "", the reverse of IntUtils.splitToInts, which returns null for "".
        if (numbers == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < numbers.length; i++) {
            sb.append(numbers[i]);
            if (i < numbers.length - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public static String joinRemoteIds(List<StbList.Remote> remotes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < remotes.size(); i++) {
            // Joins each remote's rid field in list order.
            sb.append(remotes.get(i).rid);
            if (i < remotes.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * 读取assets目录下的文件内容
     *
     * @param context
     * @param file    assets目录下的文件路径
     * @return file的内容
     */
    public static String readAssetString(Context context, String file) {
        InputStream in = null;
        String ret = "";
        AssetManager manager = context.getAssets();
        try {
            in = manager.open(file);
            ret = IrUtils.readStream(in);
        } catch (IOException ex) {
            VHomeLog.verbose("IrUtils", "[readAssertResource] ex:" + ex.getMessage());
        } finally {
            if (in != null) {
                try {
                    // Closes the asset stream even when reading fails. A close error is only
                    // logged.
                    in.close();
                } catch (Exception ex) {
                    VHomeLog.verbose("IrUtils", "[readAssertResource] ex:" + ex.getMessage());
                }
            }
        }
        return ret;
    }

    /**
     * Reads text with the platform default charset.
     */
    private static String readStream(InputStream in) {
        BufferedReader reader = null;
        StringBuilder buf = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String temp;
            while ((temp = reader.readLine()) != null) {
                // readLine strips line endings and nothing is put back, so "a\nb" becomes "ab".
                buf.append(temp);
            }
        } catch (IOException ex) {
            // A read error is logged and the lines read so far are returned.
            VHomeLog.verbose("IrUtils", "[streamToString] ex:" + ex.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                    VHomeLog.verbose("IrUtils", "[streamToString] ex:" + ex.getMessage());
                }
            }
        }
        return buf.toString();
    }
}

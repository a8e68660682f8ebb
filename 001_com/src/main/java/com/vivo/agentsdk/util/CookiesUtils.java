/*
 * Supplies device identifiers and a set of cookie field names. getUfsid reads a storage chip id
 * from sysfs, trying the eMMC cid file first and then the UFS id file, through the private
 * readTextFile helper. It caches the trimmed result in the static mUfsid so later calls skip the
 * file system. getImei asks the telephony service for the device id, and getValueForCookies
 * returns a fixed private string; the public VVC_* names are non-final and can be reassigned.
 */
package com.vivo.agentsdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CookiesUtils {

    /**
     * Empty means the id has not been read yet or every read failed. While it stays empty, each
     * getUfsid call tries the sysfs files again.
     */
    private static String mUfsid = "";
    /**
     * A zero-length array used only as the monitor object for the read in getUfsid.
     */
    private final static byte[] LOCK = new byte[0];
    public static String VVC_Q = "vvc_q";
    public static String VVC_PN = "vvc_pn";
    public static String VVC_APP_VERSION = "vvc_app_version";
    public static String VVC_OPENID = "vvc_openid";
    public static String VVC_ELAPSEDTIME = "vvc_elapsedtime";
    public static String VVC_IMEI = "vvc_imei";
    public static String VVC_P = "vvc_p";
    public static String VVC_R = "vvc_r";
    public static String VVC_K = "vvc_k";
    public static String VVC_S = "vvc_s";
    public static String VVC_HAS = "vvc_has";
    public static String VVC_AV = "vvc_av";
    public static String VVC_MODEL = "vvc_model";
    public static String VVC_STATUS = "vvc_status";
    public static String VVC_NET = "vvc_net";
    private static final String VALUEFORCOOKIES = "<VALUE_FOR_COOKIES>";

    public static String getImei(Context paramContext) {
        // "phone" is the string value of Context.TELEPHONY_SERVICE, and the cast assumes that
        // service. The id is returned as given, with no null check here.
        TelephonyManager localTelephonyManager = (TelephonyManager) paramContext.getSystemService("phone");
        String str = localTelephonyManager.getDeviceId();
        return str;
    }

    public static String getUfsid() {
        // Files are read only while the cache is empty; once a non-empty id is stored, every later
        // call returns it directly.
        if (TextUtils.isEmpty(mUfsid)) {
            synchronized (LOCK) {
                try {
                    // max 0 with a null ellipsis asks readTextFile for the whole file; trim
                    // removes surrounding whitespace such as a trailing newline.
                    mUfsid = readTextFile(new File("/sys/block/mmcblk0/device/cid"), 0, null).trim();
                } catch (IOException e1) { // MMC 取不到,则尝试着
                    try {   // 读取ufsid
                        // Fallback path for UFS storage. If this read also fails, the trace is
                        // printed, mUfsid keeps its previous value, and the call returns empty.
                        mUfsid = readTextFile(new File("/sys/ufs/ufsid"), 0, null).trim();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        return mUfsid;
    }

    /**
     * The sign of max selects the mode: positive keeps at most max bytes from the head, negative
     * keeps the last -max bytes, and zero reads the whole file. A non-null ellipsis marks a cut
     * result, and both streams are closed in finally on every path.
     */
    private static String readTextFile(File file, int max, String ellipsis)
    throws IOException {

        InputStream input = new FileInputStream(file);
        BufferedInputStream bufInput = new BufferedInputStream(input);
        try {
            long size = file.length();
            // Head mode also runs for max 0 when the reported length is positive. For example, a
            // 30-byte file with max 0 sets max to 30 and reads into a 31-byte buffer.
            if (max > 0 || (size > 0 && max == 0)) { // "head" mode: read the
                // first N bytes
                if (size > 0 && (max == 0 || size < max))
                    max = (int) size;
                // The extra byte tells a file of exactly max bytes from a longer one. Reading 31
                // bytes when max is 30 cuts the result to 30 and appends ellipsis if one is given.
                byte[] data = new byte[max + 1];
                int length = bufInput.read(data);
                if (length <= 0)
                    return "";
                if (length <= max)
                    return new String(data, 0, length);
                if (ellipsis == null)
                    return new String(data, 0, max);
                return new String(data, 0, max) + ellipsis;

            } else if (max < 0) { // "tail" mode: keep the last N
                int len = 0;
                boolean rolled = false;
                byte[] last = null;
                byte[] cur = null;
                while (true) {
                    if (last != null)
                        rolled = true;
                    byte[] tmp = last; // swap last <-> cur
                    last = cur;
                    cur = tmp;
                    if (cur == null)
                        cur = new byte[-max];
                    len = bufInput.read(cur);
                    if (len != cur.length)
                        break;
                }
                if (last == null && len <= 0)
                    return "";
                if (last == null)
                    return new String(cur, 0, len);
                if (len > 0) {
                    rolled = true;
                    // Shifts the kept tail of the previous chunk left by len, then appends the len
                    // new bytes, leaving exactly the -max most recent bytes.
                    System.arraycopy(last, len, last, 0, last.length - len);
                    System.arraycopy(cur, 0, last, last.length - len, len);
                }
                if (ellipsis == null || !rolled)
                    return new String(last);
                return ellipsis + new String(last);

            } else { // "cat" mode: size unknown, read it all in streaming
                // fashion
                ByteArrayOutputStream contents = new ByteArrayOutputStream();
                // Whole-file mode applies when max is 0 and the reported length is not positive.
                // It reads 1024-byte blocks until a read returns fewer; for example, reads of
                // 1024, 1024 and 452 give 2500 bytes.
                int len = 0;
                byte[] data = new byte[1024];
                do {
                    len = bufInput.read(data);
                    if (len > 0)
                        contents.write(data, 0, len);
                } while (len == data.length);
                // Decodes with the platform default charset, as the String constructors above do.
                return contents.toString();
            }
        } finally {
            bufInput.close();
            input.close();
        }
    }

    /**
     * Returns the same private constant string on every call.
     */
    public static String getValueForCookies(){
        return VALUEFORCOOKIES;
    }
}

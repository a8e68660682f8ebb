/*
 * Holds one upgrade response parsed from the server: version, APK and patch download data, sizes,
 * checksums and flags. Most fields are public and written directly; forceUpdate and localPath are
 * private and are exposed only through getters. Besides holding data, it formats the size for the
 * dialog text, picks the patch or APK size for downloading, and adds request parameters to
 * downloadUrl. toString and the nested PatchInfo share the static separator for log output.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.content.Context;

import com.vivo.upgradelibrary.netparams.NetRequestParams;
import com.vivo.upgradelibrary.netparams.UrlBuilder;
import com.vivo.upgradelibrary.system.rom.VersionUtil;

import java.util.Map;

/**
 * 解析到服务端返回的下载信息
 */
public class UpgradeInfo {

    /**
     * Shared with PatchInfo.toString, so changing it changes both log formats.
     */
    private static String separator = ", ";

    /**
     * 状态.
     */
    public int status;

    /**
     * 服务端返回额外的信息。
     */
    public String message;

    /**
     * 下载apk的名字。
     */
    public String fileName;

    /**
     * 远程的apk的versionCode
     */
    public int versionCode;

    /**
     * 远程apk versionName
     */
    public String versionName;

    /**
     * 下载地址
     */
    public String downloadUrl;

    /**
     * 下载补丁包的名字。
     */
    public String patchName;

    /**
     * patch meta info
     */
    public PatchInfo patchInfo;

    /**
     * 远程的apk的文件大小。
     */
    public int size;

    /**
     * 远程的apk的md5。
     */
    public String md5;

    /**
     * patch file size
     */
    public int patchSize;

    /**
     * patch file md5 string
     */
    public String patchMd5;

    /**
     * force update 等级
     */
    public int level;

    /**
     * 远程的apk的描述。
     */
    public String description;

    /**
     * 是否静默升级.
     */
    public boolean silent;

    /**
     * 是否强制升级
     */
    private boolean forceUpdate;

    /**
     * 下载保存路径
     */
    private String localPath;

    public UpgradeInfo() {
    }

    /**
     * 有补丁时返回补丁大小，否则返回apk大小
     */
    public long getEffectiveSize() {
        // Takes the size from patchInfo, not from the top-level patchSize field. For example, a
        // 30,000,000-byte APK with a 2,000,000-byte patch reports 2,000,000.
        if (this.patchInfo != null) {
            return this.patchInfo.patchSize;
        }
        return this.size;
    }

    /**
     * Joins two string resources, looked up by name, with versionName and the formatted full APK
     * size. For example, with base 1000, version 3.2 and 1,500,000 bytes give "<version label>:
     * 3.2    <size label>: 1.5M".
     */
    public String getDisplayText(final Context context) {
        String text = context.getString(VivoUpgradeActivityDialog.getResourceId(context, "string",
                "vivo_upgrade_update_dialog_version_text"));
        String size_text = formatSize(this.size);

        return text + ": " + this.versionName + "    " + context.getString(VivoUpgradeActivityDialog.getResourceId(
                context, "string", "vivo_upgrade_update_dialog_version_size")) + ": " + size_text;
    }

    /**
     * The byte threshold is 1024; the K, M and G thresholds follow getUnitBase. With base 1000,
     * 1,500,000 bytes gives 1.5M; with 1024 it gives 1.4M. Zero or negative sizes give
     * "size_error".
     */
    private String formatSize(final long size) {
        float unitNum = getUnitBase();
        if (size <= 0) {
            return "size_error";
        } else if (size < 1024L) {
            return String.format("%dB", size);
        } else {
            // Each branch divides by the base raised to that unit's power. With base 1024,
            // 3,145,728 bytes fails the K test (limit 1,048,576) and prints 3.0M.
            if (size < unitNum * unitNum) {
                return String.format("%.1fK", size / unitNum);
            } else if (size < unitNum * unitNum * unitNum) {
                return String.format("%.1fM", size / (unitNum * unitNum));
            } else {
                // Gigabytes keep two decimals: with base 1000, 2,000,000,000 bytes prints 2.00G.
                return String.format("%.2fG", size / (unitNum * unitNum * unitNum));
            }
        }
    }

    private float getUnitBase() {
        // Returns 1000 when VersionUtil.isVersion45OrAbove is true and 1024 otherwise, so the same
        // file can show different sizes on different devices.
        return VersionUtil.isVersion45OrAbove() ? 1000.0F : 1024.0F;
    }

    /**
     * Fetches the DownloadApk request parameters for this context and lets UrlBuilder combine them
     * with downloadUrl; the downloadUrl field itself is not reassigned.
     */
    public String buildDownloadUrl(final Context context) {
        Map params = NetRequestParams.getParams(NetRequestParams.RequestType.DownloadApk, context);
        String buildUrl = new UrlBuilder(this.downloadUrl, params).build();
        return buildUrl;
    }

    /**
     * Checks if is force update.
     *
     * @return true, if is force update
     */
    public final boolean isForceUpdate() {
        return this.forceUpdate;
    }

    public final String getLocalPath() {
        return this.localPath;
    }

    @Override
    public String toString() {
        // The capacity of 200 only presizes the buffer. forceUpdate and localPath are not written
        // to the output.
        StringBuilder sb = new StringBuilder(200);
        sb.append("[").append("stat:").append(this.status).append(separator).append("msg:").append(this.message)
                .append(separator).append("filename:").append(this.fileName).append(separator).append("vercode:")
                .append(this.versionCode).append(separator).append("vername:").append(this.versionName)
                .append(separator).append("durl:").append(this.downloadUrl).append(separator).append("patch:")
                .append(this.patchName).append(separator).append("patchProperties:").append(this.patchInfo)
                .append(separator).append("size:").append(this.size).append(separator).append("md5:").append(this.md5)
                .append(separator).append("patchSize:").append(this.patchSize).append(separator).append("patchMd5:")
                .append(this.patchMd5).append(separator).append("level:").append(this.level).append(separator)
                .append("description:").append(this.description).append(separator).append("isSlient:")
                .append(this.silent).append(separator).append("]");

        return sb.toString();
    }

    /**
     * patch 元信息
     */
    public static final class PatchInfo {
        /**
         * the target versioncode of patch file.
         */
        public int newVersionCode;

        /**
         * the old versioncode of patch file.
         */
        public int oldVersionCode;

        /**
         * patch file size
         */
        public long patchSize;

        /**
         * patch file md5 code.
         */
        public long patchMd5Hash;

        /**
         * old version apk md5 code.
         */
        public long oldMd5Hash;

        /**
         * Uses the same bracketed key:value layout as the outer toString, with a separator also
         * placed before the closing bracket.
         */
        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder(60);
            sb.append("[").append("newVersionCode:").append(this.newVersionCode).append(separator)
                    .append("oldVersionCode:").append(this.oldVersionCode).append(separator).append("patchSize:")
                    .append(this.patchSize).append(separator).append("patchMd5Hash:").append(this.patchMd5Hash)
                    .append(separator).append("oldMd5Hash:").append(this.oldMd5Hash).append(separator).append("]");
            return sb.toString();
        }
    }
}

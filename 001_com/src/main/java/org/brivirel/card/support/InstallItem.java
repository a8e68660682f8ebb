/*
 * Carries the data for one card package install: package name, download URI, target version,
 * minimum host platform version, background flag, an optional file descriptor, a result listener
 * and retry bookkeeping. All fields are mutable and most are public. Equality looks only at
 * package name and version code.
 */
package org.brivirel.card.support;

import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import org.brivirel.card.api.InstallListener;

/**
 * 安装前所需要的数据类
 */
public class InstallItem {
    public static final int RETRY_COUNT = 1; // 重试1次

    public String pkg; // 包名
    public String uri; // 下载url
    public int versionCode; // 版本号
    public int hostVersion; // 宿主最低支持平台版本号
    public boolean isBackground = false; // 是否为后台安装
    public ParcelFileDescriptor pfd; // 卡片的pfd
    public InstallListener listener; // 安装的结果监听器

    /**
     * Counts attempts made so far; compare it with RETRY_COUNT to decide whether another try is
     * allowed.
     */
    public int retryCount; // 重试次数
    public boolean isUpdate; // whether a lower version is installed
    public String taskId; // names the install task and its archive
    boolean busy = false;

    public InstallItem(String pkg, String uri, int versionCode, int hostVersion,
            boolean isBackground, InstallListener listener) {
        this.pkg = pkg;
        this.uri = uri;
        this.versionCode = versionCode;
        this.isBackground = isBackground;
        this.listener = listener;
        this.hostVersion = hostVersion;
    }

    /**
     * Leaves hostVersion at 0 and isUpdate at false.
     */
    public InstallItem(String pkg, String uri, int versionCode, boolean isBackground,
            InstallListener listener) {
        this.pkg = pkg;
        this.uri = uri;
        this.versionCode = versionCode;
        this.isBackground = isBackground;
        this.listener = listener;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when package name and version code match, whatever the URI, listener or flags, so
        // two requests for the same pkg at version 5 count as one. TextUtils.equals treats two
        // null names as equal. Any other kind of argument falls back to identity.
        if (o instanceof InstallItem) {
            return TextUtils.equals(pkg, ((InstallItem) o).pkg)
                    && versionCode == ((InstallItem) o).versionCode;
        }
        return super.equals(o);
    }

    @Override
    public String toString() {
        // The dump leaves out retryCount, isUpdate, taskId and busy.
        return "InstallItem:\n"
                + "    pkg = "
                + pkg
                + "\n"
                + "    uri = "
                + uri
                + "\n"
                + "    versionCode = "
                + versionCode
                + "\n"
                + "    hostVersionCode = "
                + hostVersion
                + "\n"
                + "    isBackground = "
                + isBackground
                + "\n"
                + "    pfd = "
                + pfd
                + "\n"
                + "    listener = "
                + listener
                + "\n";
    }
}

/*
 * Contract for turning a resource name, optionally scoped to a package, into a URI and for
 * reporting disk size.
 */
package org.brivirel.vcard.runtime.resource;

import android.content.Context;
import android.net.Uri;

/**
 * 负责管理应用的资源，包括icon，图片，音频等 1. 根据资源相对uri获取对应的本地uri，比如給要一个icon.png,返回icon.png在本地的路径 2.
 * 计算应用占用磁盘的大小
 **/
public interface ResourceManager {
    Uri getResource(String name);

    Uri getResource(String name, String pkg);

    long size(Context context);

}

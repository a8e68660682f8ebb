/*
 * Class with no members; each DownloadObserver creates one.
 */
package com.vivo.im.channel.download.cache;

public class DownloadCache {
}

/*
 * Loads message images into views and keeps device messages in step between the local database and
 * the server. syncDevice and fetchDeviceData post their database and request work to the shared
 * HeavyWorkerThread, while syncDeviceList runs on the caller's thread. refreshDevice first asks
 * the server for new messages, and only when that reports 200 does it go on into fetchDeviceData,
 * which gathers stored message ids and requests their content. In these two methods every failure
 * is reported to the optional callback as 9999.
 */
package com.vivo.vhome.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.server.RequestHelper;

import java.util.ArrayList;

public class ImageUtils {

    /**
     * 加载图片
     */
    public static void displayImage(final String imageUrl, final ImageView imageView) {
        if (imageUrl != null && imageView != null) {
            // A null or empty URL or a null view returns without starting any load.
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            ImageLoadingListener listener = new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // A recycled bitmap cannot be drawn, so it is dropped.
                    if (loadedImage == null || loadedImage.isRecycled()) {
                        return;
                    }

                    // The bitmap is set here only while the view still reports a width of 0. For a
                    // view with a nonzero width this listener leaves the view untouched.
                    if (imageView != null && imageView.getWidth() == 0) {
                        imageView.setImageBitmap(loadedImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            };

            ImageLoadUtils.loadMsgImage(imageUrl, imageView, listener);
        }
    }

    /**
     * 删除云端消息及缓存
     */
    public static void syncDeviceList(final String openId, final String authToken, ArrayList<Long> deletedDbIds,  ArrayList<Long> deletedLocalIds) {
        // The local rows are removed before the server delete is sent, and neither step checks the
        // network or the openId here.
        DbUtils.deleteMsgByDbId(openId, deletedDbIds, 1);
        RequestHelper.deleteMsgs(openId, authToken, deletedLocalIds, null);
    }

    /**
     * 删除本地已软删除消息的云端数据
     */
    public static void syncDevice(final String openId, final String authToken) {
        // Without an openId or a network connection the call returns silently, since there is no
        // callback to report to.
        if (TextUtils.isEmpty(openId) || !NetworkUtils2.isNetworkAvailable()) {
            return;
        }

        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Both the query for soft-deleted ids and the request to delete them run on the
                // worker thread, which keeps the database read off the caller's thread.
                long[] netIds = DbUtils.querySoftDelMsgNetIds(openId);
                RequestHelper.deleteMsg(openId, authToken, netIds, null);
            }
        });

    }

    /**
     * 刷新设备消息列表
     *
     * @param openId
     * @param authToken
     */
    public static void refreshDevice(final String openId, final String authToken, final RequestHelper.CodeCallback callback) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            if (callback != null) {
                // 9999 is the single code for every failure in this method: no network, an empty
                // openId, or a non-200 reply from queryNewMsgs.
                callback.onCode(9999);
            }

            return;
        }

        if (TextUtils.isEmpty(openId)) {
            if (callback != null) {
                callback.onCode(9999);
            }

            return;
        }

        RequestHelper.queryNewMsgs(1, openId, authToken, new RequestHelper.CodeCallback() {
            @Override
            public void onCode(int code) {
                if (code == 200) {
                    // fetchDeviceData checks the network and openId again, so a connection lost
                    // between the two requests is also reported as 9999.
                    fetchDeviceData(openId, authToken, callback);
                } else {
                    if (callback != null) {
                        callback.onCode(9999);
                    }
                }
            }
        });
    }

    /**
     * 获取设备消息数据
     *
     * @param openId
     * @param authToken
     * @param callback
     */
    public static void fetchDeviceData(final String openId, final String authToken, final RequestHelper.CodeCallback callback) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            if (callback != null) {
                callback.onCode(9999);
            }
            return;
        }

        if (TextUtils.isEmpty(openId)) {
            if (callback != null) {
                callback.onCode(9999);
            }
            return;
        }

        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ArrayList<Long> localMsgIds = new ArrayList<>();
                ArrayList<Long> dbMsgIds = new ArrayList<>();
                // The two lists start empty and are handed to queryMsgNetIds, and then the same
                // list objects go to queryMsgContent with whatever the query put in them.
                DbUtils.queryMsgNetIds(openId, localMsgIds, dbMsgIds);
                RequestHelper.queryMsgContent(openId, authToken, localMsgIds, dbMsgIds, callback);
            }
        });
    }
}

/*
 * Keeps local message storage and the server in step: it sends deleted message ids up, pulls
 * message content down and loads message images. uploadAndSyncMessages first asks RequestHelper
 * for product configs and only on code 200 continues into querySyncMessages. That method reads
 * local db ids and net ids on HeavyWorkerThread and hands both to queryMsgContent together with
 * the caller's callback. In both sync methods, each failed check reports 9999 to the callback when
 * one is given.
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

/**
 * 消息同步工具类
 */
public class MessageSyncUtils {
  /**
   * 加载图片
   *
   * @param url 图片url
   * @param imageView imageView
   */
  public static void displayImage(String url, final ImageView imageView) {
    if (url == null || imageView == null) {
      return;
    }
    if (TextUtils.isEmpty(url)) {
      return;
    }

    // Only completion is handled; start, failure and cancel are ignored here.
    ImageLoadUtils.loadMsgImage(url, imageView, new ImageLoadingListener() {
      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && !loadedImage.isRecycled() && imageView != null) {
          // The bitmap is set from this callback only when the view's width is 0; otherwise the
          // callback leaves the view unchanged.
          if (imageView.getWidth() == 0) {
            imageView.setImageBitmap(loadedImage);
          }
        }
      }

      @Override
      public void onLoadingStarted(String imageUri, View view) {
      }

      @Override
      public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
      }

      @Override
      public void onLoadingCancelled(String imageUri, View view) {
      }
    });
  }

  /**
   * 将本地标记为软删除状态的消息同步到服务端
   *
   * @param userId 用户id
   * @param token token
   */
  public static void syncSoftDeletedMessages(final String userId, final String token) {
    // Without a user id or a network this returns silently, and the soft-deleted marks stay in the
    // database for a later call.
    if (TextUtils.isEmpty(userId) || !NetworkUtils2.isNetworkConnected()) {
      return;
    }
    //查询软删除的消息netId，上传到服务端
    HeavyWorkerThread.INSTANCE.execute(new Runnable() {
      @Override
      public void run() {
        // The query and the delete request run on HeavyWorkerThread, off the calling thread. No
        // callback is passed, so the outcome is not reported.
        long[] longs = DbUtils.querySoftDelMsgNetIds(userId);
        RequestHelper.deleteMsg(userId, token, longs, null);
      }
    });
  }

  /**
   * 通过dbId删除消息，通过netId同步删除
   *
   * @param userId 用户id
   * @param token token
   * @param dbIdList 消息本地id集合
   * @param netIdList 消息服务端id集合
   */
  public static void deleteMessagesByIds(String userId, String token, ArrayList<Long> dbIdList, ArrayList<Long> netIdList) {
    // Both calls are made on the calling thread: local rows are removed by db id first, then the
    // server delete is sent by net id with no callback, so the local removal does not wait for the
    // server.
    DbUtils.deleteMsgByDbId(userId, dbIdList, 1);
    RequestHelper.deleteMsgs(userId, token, netIdList, null);
  }

  /**
   * 上传并拉取消息
   *
   * @param userId 用户ID
   * @param token  token
   * @param callback 操作结果回调，参见 {@link com.vivo.vhome.server.RequestHelper.CodeCallback}
   */
  public static void uploadAndSyncMessages(final String userId, final String token, final RequestHelper.CodeCallback callback) {
    if (!NetworkUtils2.isNetworkConnected()) {
      if (null != callback) {
        callback.onResponse(9999);
      }
      return;
    }
    if (TextUtils.isEmpty(userId)) {
      if (null != callback) {
        callback.onResponse(9999);
      }
      return;
    }
    RequestHelper.queryProductConfigs(userId, token, new RequestHelper.CodeCallback(){
      @Override
      public void onResponse(int code) {
        // Any code other than 200 is reported as 9999, so callers never see the config query's own
        // code.
        if (code == 200) {
          querySyncMessages(userId, token, callback);
        } else {
          if (null != callback) {
            callback.onResponse(9999);
          }
        }
      }
    });

  }

  /**
   *
   * 与服务端同步消息
   *
   * @param userId 用户ID
   * @param token  token
   * @param callback  操作结果回调，参见 {@link com.vivo.vhome.server.RequestHelper.CodeCallback}
   */
  public static void querySyncMessages(final String userId, final String token, final RequestHelper.CodeCallback callback) {
    if (!NetworkUtils2.isNetworkConnected()) {
      if (null != callback) {
        callback.onResponse(9999);
      }
      return;
    }
    if (TextUtils.isEmpty(userId)) {
      if (null != callback) {
        callback.onResponse(9999);
      }
      return;
    }
    // 查询本地的消息服务端id
    HeavyWorkerThread.INSTANCE.execute(new Runnable() {
      @Override
      public void run() {
        // Both lists start empty and are passed to DbUtils.queryMsgNetIds. The same two lists then
        // go to queryMsgContent along with the callback, which reports the final result.
        final ArrayList<Long> dbIds = new ArrayList<Long>();
        final ArrayList<Long> netIds = new ArrayList<Long>();
        DbUtils.queryMsgNetIds(userId, dbIds, netIds);
        RequestHelper.queryMsgContent(userId, token, dbIds, netIds, callback);
      }
    });
  }
}

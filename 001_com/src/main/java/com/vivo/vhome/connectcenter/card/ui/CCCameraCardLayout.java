/*
 * Shows a camera's live video inside a SurfaceView that another process fills, with a cached or
 * downloaded screenshot as the fallback. videoStart either asks the SDK to start the remote plugin
 * or, if a remote messenger is already held, sends VIDEO_START over it. mCameraReceiver takes the
 * binder that arrives by broadcast, links to its death and sends the host token, display and size,
 * with replyTo set. CameraCardHandler gets the surface package and play events back and switches
 * between video, screenshot, progress and error views. mHasStartVideo blocks repeated starts, and
 * the receiver lives from attach to detach.
 */
package com.vivo.vhome.connectcenter.card.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceControlViewHost;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.vivo.connect.center.utils.IntentUtils;
import com.vivo.connectcenter.ConnCenterCardSdk;
import com.vivo.connectcenter.IBundleMessageCallback;
import com.vivo.connectcenter.common.CommonConstant;
import com.vivo.vhome.R;
import com.vivo.vhome.connectcenter.card.CCConstant;
import com.vivo.vhome.connectcenter.card.CCUtils;
import com.vivo.vhome.connectcenter.card.bean.CCDeviceDispatch;
import com.vivo.vhome.connectcenter.card.utils.FileUtils;
import com.vivo.vhome.connectcenter.card.utils.RequestHelper;
import com.vivo.vhome.connectcenter.card.utils.VPluginLog;

import java.io.File;
import java.io.FileInputStream;

/**
 * Uses base-class fields such as mDeviceInfo, mDeviceProperty, mDeviceCardView and mContext;
 * getDeviceInfoLayout must run before updateView and the other methods, because it creates every
 * view they touch.
 */
public class CCCameraCardLayout extends CCBaseCardLayout {
    /**
     * Static and reassigned in getDeviceInfoLayout, so one value is shared by every instance of
     * this class.
     */
    private static String TAG = "CCCameraCardLayout";
    /**
     * Codes for the surface exchange: display info goes out and a surface package comes back.
     */
    private static final int MSG_SURFACE_DISPLAY = 0x01;
    private static final int MSG_SURFACE_PACKAGE = 0x02;
    /**
     * Queued after detach and cancelled in updateView; handleMessage checks for this code.
     */
    private static final int MSG_HIDE_SURFACE_VIEW = 0x03;
    /**
     * Player commands built by obtainPlayerMessage and sent over the remote messenger;
     * VIDEO_PLAY_EVENT is the reply that reports a playback result.
     */
    private static final int VIDEO_START = 0x03;
    private static final int VIDEO_STOP = 0x04;
    private static final int VIDEO_PAUSE = 0x06;
    private static final int VIDEO_CONTINUE = 0x05;
    private static final int VIDEO_PLAY_EVENT = 0x07;
    private SurfaceView mSurfaceView;
    private ImageView mScreenShotIv;
    private String mDeviceId;
    /**
     * Bound to the main looper, so replies from the remote process and the death callback's post
     * change views on the UI thread.
     */
    private CameraCardHandler mHandler = new CameraCardHandler(Looper.getMainLooper());
    /**
     * Sent as replyTo, so the remote side answers into CameraCardHandler.
     */
    private Messenger mHandleMessenger = new Messenger(mHandler);
    /**
     * Set only when the broadcast carrying the remote binder arrives, and cleared on binder death
     * and on detach; while it is null, videoStart falls back to startCameraScreen.
     */
    private Messenger mRemoteMessenger = null;
    /**
     * Cleared by setBackgroundLayerVisible(false); videoStart returns early while it is false.
     */
    private boolean mIsShowing = true;
    private View mScreenShotLayout;
    private View mProgressbar;
    private View mSleepTv;
    private View mErrorView;
    private View mRootView;
    /**
     * Registered in onAttachedToWindow with a sender permission, so only broadcasts from holders
     * of that permission reach it.
     */
    private BroadcastReceiver mCameraReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String action = intent.getAction();

            VPluginLog.i(TAG, "mCameraReceiver BroadcastReceiver " + mDeviceId + " action = " + action);
            if (bundle == null || !TextUtils.equals(action, "com.vivo.vhome.wja")) {
                VPluginLog.i(TAG, "bundle is null or action is not equals ");
                return;
            }
            String deviceId = bundle.getString("device_id");
            String fromPkg = bundle.getString("iot_app_from");
            // Each camera card registers for the same action, so both the device id and the load
            // type must match before this card takes the binder.
            if (TextUtils.equals(deviceId, mDeviceId) && TextUtils.equals(fromPkg, mDeviceCardView.mLoadType)) {
                IBinder iBinder = bundle.getBinder("binder");
                mRemoteMessenger = new Messenger(iBinder);
                // Gives the remote side what it needs to embed its content: this SurfaceView's
                // host token, its display id and its current pixel size.
                Message message = obtainSurfaceDisplay(mSurfaceView.getHostToken(),
                        mSurfaceView.getDisplay().getDisplayId(),
                        mSurfaceView.getWidth(),
                        mSurfaceView.getHeight());
                message.replyTo = mHandleMessenger;
                try {
                    // Drops the death link of any earlier binder, so only the newest one can reset
                    // this card.
                    unlinkRemoteDeath();
                    IBinder.DeathRecipient recipient = new IBinder.DeathRecipient() {
                        @Override
                        public void binderDied() {
                            // Runs off the UI thread, so only the flags are reset here; with the
                            // messenger cleared, the next videoStart restarts the plugin.
                            VPluginLog.i(TAG, "iBinder died " + mDeviceId);
                            mHasStartVideo = false;
                            mRemoteMessenger = null;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Shows the screenshot with the error view; tapping the error
                                    // view calls videoStart again.
                                    mScreenShotLayout.setVisibility(VISIBLE);

                                    mErrorView.setVisibility(VISIBLE);
                                    mSurfaceView.setVisibility(GONE);
                                    mProgressbar.setVisibility(GONE);

                                }
                            });
                        }
                    };
                    // linkToDeath throws RemoteException if the binder is already dead, which
                    // skips storing the binder and sending below.
                    iBinder.linkToDeath(recipient, 0);
                    mRemoteBinder = iBinder;
                    mDeathRecipient = recipient;
                    // The answer comes back as MSG_SURFACE_PACKAGE in CameraCardHandler.
                    mRemoteMessenger.send(message);
                } catch (RemoteException e) {
                    VPluginLog.e(TAG, "[onReceive], e = ", e);
                }
            } else {
                VPluginLog.i(TAG, "mCameraReceiver deviceId = " + deviceId + " ; from = " + fromPkg);
            }
        }
    };
    /**
     * True from videoStart until videoStop, binder death or a VIDEO_PLAY_EVENT reply; while true,
     * repeated starts return early.
     */
    private boolean mHasStartVideo;
    private IBinder mRemoteBinder;
    private IBinder.DeathRecipient mDeathRecipient;

    /**
     * Works with nothing linked, in which case it only clears both fields.
     */
    private void unlinkRemoteDeath() {
        if (mRemoteBinder != null && mDeathRecipient != null) {
            mRemoteBinder.unlinkToDeath(mDeathRecipient, 0);
        }
        mRemoteBinder = null;
        mDeathRecipient = null;
    }

    public CCCameraCardLayout(Context context) {
        this(context, null);
    }

    public CCCameraCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getDeviceInfoLayout() {
        // Adds the device id to the log tag when device info is already set.
        if (mDeviceInfo != null) {
            TAG = "CCCameraCardLayout" + mDeviceInfo.getDeviceId();
        }
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.cc_card_camera_layout, null);
        mScreenShotIv = mRootView.findViewById(R.id.screen_shot_iv);
        mScreenShotLayout = mRootView.findViewById(R.id.screen_shot_layout);
        // Opens the device page only while the device is off; while it is on, the surface view's
        // listener below does this.
        mScreenShotLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeviceProperty.powerOn) {
                    return;
                }
                Intent intent = new Intent();
                intent.setPackage("com.vivo.vhome");
                intent.setData(Uri.parse("vhome://www.vivo.com/innerJump?action=2&callingPkg=com.vivo.connbase.connectcenter&device_uid="
                        + CCUtils.getIotDeviceId(mDeviceInfo.getDeviceId())));

                IntentUtils.startActivitySafely(CommonConstant.HOST_CONTEXT, intent);
            }
        });
        mProgressbar = mRootView.findViewById(R.id.progressbar);
        mSleepTv = mRootView.findViewById(R.id.sleep_tv);
        mErrorView = mRootView.findViewById(R.id.error_view);
        // Retry: hides the error and tries to start video again, subject to the checks in
        // videoStart.
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorView.setVisibility(GONE);
                videoStart();
            }
        });
        mSurfaceView = mRootView.findViewById(R.id.client_surface_view);
        mSurfaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDeviceProperty.powerOn) {
                    return;
                }
                Intent intent = new Intent();
                intent.setPackage("com.vivo.vhome");
                intent.setData(Uri.parse("vhome://www.vivo.com/innerJump?action=2&callingPkg=com.vivo.connbase.connectcenter&device_uid="
                        + CCUtils.getIotDeviceId(mDeviceInfo.getDeviceId())));
                IntentUtils.startActivitySafely(CommonConstant.HOST_CONTEXT, intent);
            }
        });

        // The surface stays behind the window and uses a translucent pixel format; the callback
        // below does nothing.
        mSurfaceView.setZOrderOnTop(false);
        mSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        return mRootView;
    }

    @Override
    public void updateView() {

        // Without property data no view is touched, so each one keeps its previous state.
        if (mDeviceProperty == null) {
            return;
        }
        mDeviceId = mDeviceProperty.cpDeviceId;
        mErrorView.setVisibility(GONE);

        // The screenshot is refreshed only when a URL is present; otherwise the last image stays.
        if (!TextUtils.isEmpty(mDeviceProperty.cameraProperty.screenShotUrl)) {
            updateShotIv();
        }
        // Cancels a hide queued by an earlier detach, so it cannot hide the surface after the card
        // is shown again.
        getHandler().removeMessages(MSG_HIDE_SURFACE_VIEW);
        mScreenShotLayout.setVisibility(VISIBLE);
        // Powered on starts video with the screenshot still showing; powered off stops video and
        // shows the sleep text instead of the surface and progress.
        if (mDeviceProperty.powerOn) {
            mSleepTv.setVisibility(GONE);
            videoStart();
        } else {
            videoStop();
            mSurfaceView.setVisibility(GONE);
            mProgressbar.setVisibility(GONE);
            mSleepTv.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onHeaderClick(boolean isContentOpen) {
        if (mDeviceProperty == null) {
            return;
        }
        // Opening redraws through updateView, which may start video; collapsing shows the local
        // screenshot if one exists and stops the stream.
        if (isContentOpen) {
            updateView();
        } else {
            // 收起时若本地已有截图则展示截图
            String newImgPath = CCUtils.getCameraShotPath(CommonConstant.HOST_CONTEXT) + mDeviceProperty.cameraProperty.screenTime + ".png";
            File newFile = new File(newImgPath);
            if (newFile.exists()) {
                updateShotIvFromPath(newImgPath);
            }
            videoStop();

            mSurfaceView.setVisibility(GONE);
        }

    }

    @Override
    protected String createPowerDisPatchJson() {
        // Builds the power command from the current powerOn flag, so true gives option on and
        // false gives off, serialised as JSON.
        CCDeviceDispatch dispatch = new CCDeviceDispatch(mDeviceInfo);
        dispatch.serviceId = CCConstant.DISPATCH_ACTION.CAMERA_POWER;
        dispatch.option = mDeviceProperty.powerOn ? "on" : "off";

        return new Gson().toJson(dispatch);
    }

    private void updateShotIv() {
        // The name is screenTime plus .png, e.g. screenTime 42 gives 42.png in the camera shot
        // folder, so a new screenTime leads to a download.
        String newImgPath = CCUtils.getCameraShotPath(CommonConstant.HOST_CONTEXT) + mDeviceProperty.cameraProperty.screenTime + ".png";
        File newFile = new File(newImgPath);
        VPluginLog.i(TAG, "[updateShotIv], exists = " + newFile.exists());
        final String shotName = mDeviceProperty.cameraProperty.screenTime + ".png";
        if (newFile.exists()) {
            updateShotIvFromPath(newImgPath);
        } else {
            // The callback posts to this view, so saving the file and setting the image both run
            // on the UI thread.
            RequestHelper.downloadSplashFile(CommonConstant.HOST_CONTEXT,
                    mDeviceProperty.cameraProperty.screenShotUrl, new RequestHelper.IRequestResponseCallback<byte[]>() {
                        @Override
                        public void onResponse(final byte[] response) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    // A null response leaves the current image unchanged.
                                    if (response != null) {
                                        // 保存文件之前先删除照相路径下的所有文件
                                        FileUtils.deleteDirFiles(CCUtils.getCameraShotPath(CommonConstant.HOST_CONTEXT));
                                        FileUtils.saveFile(response, CCUtils.getCameraShotPath(CommonConstant.HOST_CONTEXT),
                                                shotName);
                                        // The file is saved and reopened under the screenTime read
                                        // when the download started, so both steps use the same name.
                                        String newImgPath = CCUtils.getCameraShotPath(CommonConstant.HOST_CONTEXT) + shotName;
                                        File newFile = new File(newImgPath);
                                        VPluginLog.i(TAG, "[updateShotIv], save exists = " + newFile.exists());
                                        // The shot is shown only if the save produced the file.
                                        if (newFile.exists()) {
                                            updateShotIvFromPath(newImgPath);
                                        }
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Reads the whole file with a single read sized by available() and then decodes it; any
     * exception, such as a missing file, is only logged, and bytes that do not decode give a null
     * bitmap.
     */
    private void updateShotIvFromPath(String newImgPath) {
        // Made visible before the read, even if the read then fails.
        mScreenShotIv.setVisibility(VISIBLE);
        // 使用bitmapFactory 来解码图片
        FileInputStream fileInputStream = null;
        try {

            File cameraFile = new File(newImgPath);
            fileInputStream = new FileInputStream(cameraFile);
            int size = fileInputStream.available();

            byte[] array = new byte[size];
            // 读数据
            fileInputStream.read(array);

            Bitmap newSplashScreen = BitmapFactory.decodeByteArray(array, 0, array.length);
            mScreenShotIv.setImageBitmap(newSplashScreen);

        } catch (Exception e) {
            VPluginLog.e(TAG, "[updateShotIvFromPath], e = ", e);
        } finally {
            FileUtils.closeSilently(fileInputStream);
        }
    }

    /**
     * Fills the message's own data bundle; device_id and iot_app_from let the other side match the
     * message to one card, as CameraCardHandler does with replies.
     */
    private Message obtainSurfaceDisplay(IBinder iBinder, int displayId, int width, int height) {
        Message message = Message.obtain();
        message.what = MSG_SURFACE_DISPLAY;
        Bundle bundle = message.getData();
        bundle.putBinder("host_token", iBinder);
        bundle.putInt("display_id", displayId);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putString("device_id", mDeviceId);
        bundle.putString("iot_app_from", mDeviceCardView.mLoadType);
        return message;
    }

    /**
     * Carries only the command code and the two matching keys.
     */
    private Message obtainPlayerMessage(int what) {
        Message message = Message.obtain();
        message.what = what;
        Bundle bundle = message.getData();
        bundle.putString("device_id", mDeviceId);
        bundle.putString("iot_app_from", mDeviceCardView.mLoadType);
        return message;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VPluginLog.i(TAG, "onAttachedToWindow ");

        // Attaching counts as visible again, so videoStart is allowed.
        mIsShowing = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.vivo.vhome.wja");
        // Paired with the unregister in onDetachedFromWindow.
        mContext.registerReceiver(mCameraReceiver, intentFilter, "com.vivo.vhome.permission.activity.ACCESS", null);
    }

    @Override
    protected void handleMessage(Message msg) {
        if (msg.what == MSG_HIDE_SURFACE_VIEW) {
            mSurfaceView.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VPluginLog.i(TAG, "onDetachedFromWindow ");
        // Must run before mRemoteMessenger is cleared below, or the stop command is never sent;
        // the surface is hidden 1000 ms later.
        videoStop();
        // 延时1s再隐藏surfaceView
        getHandler().removeMessages(MSG_HIDE_SURFACE_VIEW);
        getHandler().sendEmptyMessageDelayed(MSG_HIDE_SURFACE_VIEW, 1000);
        mContext.unregisterReceiver(mCameraReceiver);
        mRemoteMessenger = null;
        unlinkRemoteDeath();
    }

    /**
     * Asks the SDK to start the remote plugin for this device; the load type sent here is the one
     * the receiver matches later.
     */
    private void startCameraScreen() {
        if (mDeviceInfo == null) {
            VPluginLog.i(TAG, "mDeviceInfo is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("iot_app_from", mDeviceCardView.mLoadType);
        // Drops the first four characters of the device id, e.g. ab12xyz becomes xyz; an id
        // shorter than four characters throws.
        bundle.putString("vivo_device_id", mDeviceInfo.getDeviceId().substring(4));
        VPluginLog.i(TAG, "mSurfaceView height = " + mSurfaceView.getHeight());

        // The callback only logs the result code; playback results come later through the
        // broadcast and the handler.
        ConnCenterCardSdk.getUIHandle(mContext).bundleTransmit(mDeviceId, "start_plugin", bundle, new IBundleMessageCallback.Stub() {
            @Override
            public void onCallback(int i, Bundle bundle) throws RemoteException {
                VPluginLog.i(TAG, "bundleTransmit i " + i + " ; bundle = " + bundle);
            }
        });
    }

    /**
     * Starts only when the card is expanded, shown and not already starting; the screenshot and
     * progress stay visible until the remote side reports back.
     */
    private void videoStart() {
        if (!mDeviceCardView.isExpand()) {
            VPluginLog.i(TAG, "videoStart is not expand");
            return;
        }
        if (!mIsShowing) {
            VPluginLog.i(TAG, "videoStart is Showing false ");
            return;
        }
        if (mHasStartVideo) {
            return;
        }
        mHasStartVideo = true;
        mErrorView.setVisibility(GONE);
        mScreenShotLayout.setVisibility(VISIBLE);
        mProgressbar.setVisibility(VISIBLE);
        VPluginLog.e(TAG, "videoStart");

        // Read once into a local, so a clear from binderDied on another thread cannot null it
        // between the check and the send.
        Messenger remoteMessenger = mRemoteMessenger;
        if (remoteMessenger == null) {
            startCameraScreen();
        } else {
            try {
                remoteMessenger.send(obtainPlayerMessage(VIDEO_START));
            } catch (DeadObjectException dead) {
                VPluginLog.e(TAG, "[videoStart], DeadObjectException = " + dead);
                startCameraScreen();
            } catch (RemoteException e) {
                VPluginLog.e(TAG, "[videoStart], RemoteException = " + e);
            }
        }

    }

    /**
     * Clears the start flag and sends VIDEO_STOP; any exception from the send, including one when
     * no messenger is held, is logged and dropped.
     */
    private void videoStop() {
        mHasStartVideo = false;
        VPluginLog.e(TAG, "videoStop");
        try {
            mRemoteMessenger.send(obtainPlayerMessage(VIDEO_STOP));
        } catch (Exception e) {
            VPluginLog.e(TAG, " error = " + e);
        }
        mHasStartVideo = false;
    }

    @Override
    public void setBackgroundLayerVisible(boolean isVisible) {
        super.setBackgroundLayerVisible(isVisible);
        mIsShowing = isVisible;

        if (!isVisible) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSurfaceView.setVisibility(GONE);
                    videoStop();
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        VPluginLog.w(TAG, "onWindowFocusChanged = " + hasWindowFocus);
        if (hasWindowFocus) {
            if (mDeviceInfo == null || mDeviceProperty == null || !mDeviceProperty.powerOn) {
                return;
            }
            videoStart();
        } else {
            videoStop();
        }
    }

    /**
     * Receives replies through mHandleMessenger and ignores any message for another device id or
     * load type.
     */
    private class CameraCardHandler extends Handler {

        CameraCardHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String deviceId = bundle.getString("device_id");
            String from = bundle.getString("iot_app_from");
            VPluginLog.i(TAG, " CameraCardHandler what = " + msg.what + " deviceId = " + deviceId + " from = " + from);
            if (!TextUtils.equals(deviceId, mDeviceId) || !TextUtils.equals(mDeviceCardView.mLoadType, from)) {
                VPluginLog.i(TAG, "device is not equal or mLoadType is not equal ");
                return;
            }
            switch (msg.what) {
                case MSG_SURFACE_PACKAGE:
                    // Embeds the remote process's view hierarchy into mSurfaceView.
                    SurfaceControlViewHost.SurfacePackage surfacePackage = (SurfaceControlViewHost.SurfacePackage) bundle.getParcelable("surface_pkg");
                    mSurfaceView.setChildSurfacePackage(surfacePackage);
                    VPluginLog.i(TAG, "mSurfaceView Height = " + mSurfaceView.getHeight());
                    break;

                case VIDEO_PLAY_EVENT:
                    // Any play event ends the pending start, so a later videoStart can try again.
                    mHasStartVideo = false;
                    // If the device was turned off meanwhile, only the screenshot is shown.
                    if (!mDeviceProperty.powerOn) {
                        mScreenShotLayout.setVisibility(VISIBLE);
                        return;
                    }
                    int code = bundle.getInt("code");
                    String message = bundle.getString("message");
                    VPluginLog.i(TAG, "code = " + code + " ; message = " + message);
                    // 200 表示视频已开始播放
                    if (code == 200) {
                        mSurfaceView.setVisibility(VISIBLE);
                        mScreenShotLayout.setVisibility(GONE);
                        mProgressbar.setVisibility(GONE);
                    } else {
                        // Any other code shows the error view, which the user can tap to retry.
                        mScreenShotLayout.setVisibility(VISIBLE);
                        mErrorView.setVisibility(VISIBLE);
                        mSurfaceView.setVisibility(GONE);
                        mProgressbar.setVisibility(GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

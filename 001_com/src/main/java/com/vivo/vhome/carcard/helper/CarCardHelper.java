/*
 * Connects to the car link service through one shared CarKeyKit proxy and turns the JSON it
 * returns into IotCarCardBean cards for the home screen. initCarLinkSdk creates the proxy on
 * HeavyWorkerThread and installs a connection listener. onConnected sets serviceConnected,
 * registers a car state listener and posts NormalEvent 4211 so observers can load again. Until
 * then, every query only starts init or reconnection and answers with an empty list or false, so
 * callers see cards only on a later call. The static volatile flags are shared by every caller;
 * destroyCarCardSdk sets normalDisconnect so the disconnect callback does not schedule a
 * reconnect.
 */
package com.vivo.vhome.carcard.helper;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.car.common.CarKeyKit;
import com.vivo.car.common.ICarStateChangeListener;
import com.vivo.carlink.kit.listener.CarStateListener;
import com.vivo.vhome.R;
import com.vivo.vhome.carcard.callback.CarCardCallback;
import com.vivo.vhome.component.account.AccountManager;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.IotCarCardBean;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.List;

public class CarCardHelper {
    private static final String TAG = "CarCardHelper";

    /**
     * 车联sdk的proxy对象
     */
    private static volatile CarKeyKit proxy;

    /**
     * 车联sdk服务是否连接
     */
    private static volatile boolean serviceConnected = false;

    /**
     * 是否为主动正常断开
     */
    private static volatile boolean normalDisconnect = false;

    /**
     * 是否已注册车辆状态监听
     */
    private static volatile boolean carStateListening = false;

    private static final Gson gson = new Gson() ;

    /**
     * Runs the 500 ms reconnect attempts that onDisconnected schedules.
     */
    private static Handler handler = new Handler();

    private static int cachedVersion = -1;

    /**
     * Does nothing while VHomeUtils.isShowUserInstructions() is true. Otherwise the proxy is built
     * with AppContextHolder.context, while the caller's context is kept by connectService for the
     * version queries and retries made in later callbacks.
     */
    public static void initCarLinkSdk(final Context context) {
        VHomeLog.logDebug(TAG, "[initCarLinkSDK]");
        if (VHomeUtils.isShowUserInstructions()) {
            return;
        }
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // Repeated init calls reuse the existing kit; only the listener installation runs
                // again.
                if (proxy == null) {
                    proxy = CarKeyKit.createKit(AppContextHolder.context);
                }
                connectService(context);
            }
        });

    }

    /**
     * 获取车联卡bean
     * @param context
     * @param carCardCallback
     */
    public static void loadCarCards(final Context context, final CarCardCallback carCardCallback) {
        // Key cards come before screen cards in the list handed to the callback; either part may
        // be empty while the service is still connecting.
        VHomeLog.logInfo(TAG,"exec getCarCardInfoFromJoviIncar");
        if (VHomeUtils.isShowUserInstructions()) {
            // In this case the callback runs at once on the caller's thread; otherwise it runs
            // from inside the task handed to HeavyWorkerThread.
            carCardCallback.onCardsLoaded(new ArrayList<IotCarCardBean>());
            return;
        }
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                List<IotCarCardBean> carList = new ArrayList<>();
                List<IotCarCardBean> carKeyCardBeanList = getCarKeyInfo(context);
                List<IotCarCardBean> carScreenCardBeanList = getCarScreenInfo(context);
                if (carKeyCardBeanList != null) {
                    carList.addAll(carKeyCardBeanList);
                }
                if (carScreenCardBeanList != null) {
                    carList.addAll(carScreenCardBeanList);
                }
                // The cast holds because carList was created as an ArrayList.
                carCardCallback.onCardsLoaded((ArrayList<IotCarCardBean>) carList);
            }
        });
    }

    /**
     * 获取车屏数据
     * @param context
     * @return
     */
    public static List<IotCarCardBean> getCarScreenInfo(Context context) {
        // Builds at most one screen card from the last-week driving statistic JSON, or returns an
        // empty list while the proxy or the connection is not ready.
        VHomeLog.logInfo(TAG, "exec getCarScreenInfo");
        List<IotCarCardBean> screenCardBeanList = new ArrayList<>();
        // The first call only starts init and returns nothing; once onConnected posts event 4211,
        // a reload can fetch real data.
        if (proxy == null) {
            initCarLinkSdk(context);
            return new ArrayList<>();
        }
        try {
            if (serviceConnected) {
                String carScreenBeanJson = proxy.getLastWeekDrivingStatistic(context);
                VHomeLog.logInfo(TAG, "[getCarScreenInfo] carScreenBeanJson: " + carScreenBeanJson);
                // A null or empty JSON string yields no card.
                if (!TextUtils.isEmpty(carScreenBeanJson)) {
                    IotCarCardBean screenCardBean  = gson.fromJson(carScreenBeanJson, IotCarCardBean.class);
                    // The parsed bean's name, card type, item type and checkability are
                    // overwritten with fixed values, so the JSON cannot set them.
                    screenCardBean.setName(context.getResources().getString(R.string.home_car_screen_card_title));
                    screenCardBean.setCardType(-102);
                    screenCardBean.setItemType(22);
                    screenCardBean.setCanCheck(false);
                    // The hide flag key has the current openId appended, so each account keeps its
                    // own hidden state.
                    boolean isHide = SharedPreferencesUtils.getBoolean("key_is_car_card_car_screen_card_hide" + AccountManager.getInstance().getOpenId(), false);
                    screenCardBean.setHide(isHide);
                    // Each card makes its own isNewVersionNeedExpose remote call.
                    boolean needShowKonwUpdate = isNewVersionNeedExpose(context);
                    screenCardBean.setNeedShowKnowUpdate(needShowKonwUpdate);
                    VHomeLog.logInfo(TAG, "[getCarScreenInfo] screenCardBean: " + screenCardBean);
                    // A card is dropped when isNaverCast() returns true, even after all its fields
                    // were set.
                    if (!screenCardBean.isNaverCast()) {
                        screenCardBeanList.add(screenCardBean);
                    }
                }
            } else {
                // Installs the listener again instead of querying; this call still returns an
                // empty list.
                connectService(context);
            }
        } catch (RemoteException e) {
            // The add is the last step in the try, so a RemoteException leaves the list empty.
            VHomeLog.logErrorWithTag(TAG, "proxy.getCarCardBeanJson error:" + e);
        }
        return screenCardBeanList;
    }

    /**
     * 获取车钥匙数据
     * @param context
     * @return
     */
    public static List<IotCarCardBean> getCarKeyInfo(Context context) {
        // Same flow as getCarScreenInfo, but it keeps the name from the JSON, uses card type -101,
        // and keeps the card only when getCarTypeCode() is non-empty.
        VHomeLog.logInfo(TAG, "exec getCarKeyInfo");
        List<IotCarCardBean> carKeyCardList = new ArrayList<>();
        if (proxy == null) {
            initCarLinkSdk(context);
            return new ArrayList<>();
        }
        try {
            if (serviceConnected) {
                String carCardBeanJson = proxy.getCarCardBeanJson(context);
                if (!TextUtils.isEmpty(carCardBeanJson)) {
                    VHomeLog.logInfo(TAG, "getCarKeyInfo carCardBeanJson: " + carCardBeanJson);
                    IotCarCardBean carKeyCardBean  = gson.fromJson(carCardBeanJson, IotCarCardBean.class);
                    carKeyCardBean.setCardType(-101);
                    carKeyCardBean.setItemType(22);
                    carKeyCardBean.setCanCheck(false);
                    boolean isHide = SharedPreferencesUtils.getBoolean("key_is_car_card_car_key_card_hide" + AccountManager.getInstance().getOpenId(), false);
                    carKeyCardBean.setHide(isHide);
                    boolean needShowKonwUpdate = isNewVersionNeedExpose(context);
                    carKeyCardBean.setNeedShowKnowUpdate(needShowKonwUpdate);
                    VHomeLog.logInfo(TAG, "getCarKeyInfo: " + carKeyCardBean.toString());
                    if (!TextUtils.isEmpty(carKeyCardBean.getCarTypeCode())) {
                        carKeyCardList.add(carKeyCardBean);
                    }
                }
            } else {
                connectService(context);
            }
        } catch (RemoteException e) {
            VHomeLog.logErrorWithTag(TAG, "proxy.getCarCardBeanJson error:" + e);
        }
        return carKeyCardList;
    }

    /**
     * Each call replaces the service ready listener on the proxy, so the proxy must exist;
     * initCarLinkSdk creates it first and the getters return early while it is null.
     */
    private static void connectService(final Context context) {
        VHomeLog.logDebug(TAG, "connectService");
        proxy.setServiceReadyListener(new CarStateListener() {
            @Override
            public void onConnected() {
                super.onConnected();
                serviceConnected = true;
                // Clearing this after a reconnect lets a later unexpected drop trigger retries
                // again.
                normalDisconnect = false;
                VHomeLog.logDebug(TAG, "onServiceReady ");
                registerCarStateListener();
                RxBus.getInstance().post(new NormalEvent(4211));
                logCarCardSupport();
            }
            @Override
            public void onDisconnected() {
                super.onDisconnected();
                VHomeLog.logDebug(TAG, "onServiceDisconnect");
                serviceConnected = false;
                // A disconnect that follows destroyCarCardSdk has normalDisconnect set, so it is
                // not retried.
                if (!normalDisconnect) {
                    // 开启重试连接的机制
                    VHomeLog.logWarn(TAG, "resume connect");
                    // A positive service version means the service is still present, so
                    // connectService runs again 500 ms later, one retry per drop. Otherwise event
                    // 4211 is posted once so observers reload, and with serviceConnected false
                    // they get empty lists.
                    if (proxy.getCarCardServiceVersion(context) > 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                connectService(context);
                            }
                        }, 500);
                    } else {
                        RxBus.getInstance().post(new NormalEvent(4211));
                        VHomeLog.logInfo(TAG, "maybe Jovi Inncar apk is uninstall");
                    }
                }
            }
        });
    }

    /**
     * Each car state change posts event 4211 so card observers reload. carStateListening becomes
     * true only after registration succeeds, so destroyCarCardSdk skips unregistering when it
     * failed.
     */
    private static void registerCarStateListener() {
        try {
            proxy.registerCarStateListener(AppContextHolder.context, new ICarStateChangeListener.ICarStateChangeListenerStub() {
                @Override
                public void onCarStateChanged(String state) throws RemoteException {
                    VHomeLog.logDebug(TAG, "onCarStateChange");
                    RxBus.getInstance().post(new NormalEvent(4211));
                }
            });
            carStateListening = true;
        } catch (RemoteException e) {
            VHomeLog.logErrorWithTag(TAG, "registerCarStateChangeListener error:" + e);
        }
    }

    /**
     * Does nothing beyond resetting cachedVersion unless a car state listener was registered. The
     * proxy is kept, so a later initCarLinkSdk reuses it.
     */
    public static void destroyCarCardSdk(Context context) {
        CarCardHelper.resetCachedVersion();
        if (carStateListening) {
            if (proxy != null) {
                VHomeLog.logErrorWithTag(TAG, "destoryCarCardSdk");
                try {
                    proxy.unregisterCarStateListener(context);
                    if (serviceConnected) {
                        VHomeLog.logErrorWithTag(TAG, "destoryCarCardSdk: NormalDisconnect");
                        // Set before release so an onDisconnected that follows the release does
                        // not schedule a reconnect.
                        normalDisconnect = true;
                        proxy.release();
                    }
                    // Stays true when a RemoteException is thrown, so a later destroy call tries
                    // to unregister again.
                    carStateListening = false;
                } catch (RemoteException e) {
                    VHomeLog.logErrorWithThrowable(TAG,"unregisterCarStateChangeListener", e);
                }
            }
        }
    }

    public static boolean isNewVersionNeedExpose(Context context){
        boolean needExpose = false;
        // initCarLinkSdk works asynchronously, so the proxy checked below is non-null only if an
        // earlier call created it. When the proxy exists but is disconnected, init is started and
        // the query is still sent to the proxy.
        if (proxy == null || !serviceConnected) {
            initCarLinkSdk(context);
            if (proxy == null) {
                return needExpose;
            }
        }
        try {
            needExpose = proxy.isNewVersionNeedExpose(context);
            VHomeLog.logDebug(TAG, "isNewVersionNeedExpose = " + needExpose);
        } catch (RemoteException e) {
            VHomeLog.logErrorWithTag(TAG, "isNewVersionNeedExpose error:" + e);
        }

        return needExpose;
    }

    /**
     * Reports false until the service is connected, and the first such call starts init. Once
     * connected, any positive service version counts as support; 0 or a negative value gives
     * false.
     */
    public static boolean isSupportIotCard(Context context) {
        if (proxy == null || !serviceConnected) {
            VHomeLog.logDebug(TAG, "start initCarLinkSDK");
            initCarLinkSdk(context);
            return false;
        } else {
            int carCardServiceVersion = proxy.getCarCardServiceVersion(context);
            VHomeLog.logDebug(TAG, "isSupportIotCard version：" + carCardServiceVersion);
            if (carCardServiceVersion > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only logs, called from onConnected once the proxy is connected.
     */
    private static void logCarCardSupport() {
        String logSupport;
        if (proxy.getCarCardServiceVersion(AppContextHolder.context) <= 0) {
            logSupport = "current version hasnot support car card";
        }else {
            logSupport = "current version has been support car card";
        }
        VHomeLog.logDebug(TAG, logSupport);
    }

    public static void resetCachedVersion() {
        cachedVersion = -1;
    }
}

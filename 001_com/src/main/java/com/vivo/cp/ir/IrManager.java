/*
 * Serves as the entry point for IR features. It initialises KookongSDK once an IR emitter is
 * confirmed, then offers area, operator, brand, remote and key-code lookups plus image
 * recognition, converting SDK results into app beans. Each of these lookups needs sInitState == 1.
 * When the SDK is not ready, most lookups return without calling back, while getIrData reports a
 * failure and imageRecognize reports a null result. Emission goes through IrSender. Hardware
 * checks read a system property, ConsumerIrManager and FtFeature, and cache their answers in
 * static fields.
 */
package com.vivo.cp.ir;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.FtFeature;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.control.param.IrDataParam;
import com.hzy.tvmao.interf.IRequestResult;
import com.hzy.tvmao.recognize.MatchResult;
import com.hzy.tvmao.utils.callback.ProgressCallback;
import com.seldeno.app.data.BrandList;
import com.seldeno.app.data.IrData;
import com.seldeno.app.data.IrDataList;
import com.seldeno.app.data.RemoteList;
import com.seldeno.app.data.SpList;
import com.seldeno.app.data.StbList;
import com.vivo.cp.ir.model.KuKongBrand;
import com.vivo.cp.ir.model.KuKongBrandList;
import com.vivo.cp.ir.model.MatchResultBean;
import com.vivo.cp.ir.model.OperatorBean;
import com.vivo.cp.ir.utils.HeavyWorkerThread;
import com.vivo.cp.ir.utils.IrUtils;
import com.vivo.cp.ir.utils.VHomeLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vivo.util.VLog;

/**
 * 红外功能管理入口
 */
public class IrManager {

    /**
     * debug开关
     */
    private static boolean debug = false;

    /**
     * 仅支持的功能按键。
     */
    public static final String[] SUPPORTED_KEYS = new String[]{ "key_power", "key_model" };

    /**
     * 国际节目类型
     */
    public static final String[] PROGRAM_TYPES = new String[] { "1", "2" };

    // 初始化状态
    private static int sInitState = -1;

    // -1 未知， 0 无红外，1 有红外
    private static int sIrEmitterState = -1;

    /**
     * Main-looper handler used only to schedule the image-recognition timeout; a per-request token
     * lets each timeout be removed on its own.
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cached IR position attribute. An empty value means it has not been read or is not available,
     * so isBackInfrared queries FtFeature again while it stays empty.
     */
    private static String sPosition = "";

    /**
     * 图片识别结果中保留的设备类型
     */
    public static final Integer[] DEVICE_TYPE_IDS = new Integer[] {
            5, 1,
            2, 3,
            6, 8,
            10, 11,
            7, 4,
            12, 9
    };

    /**
     * The flag is also what checkIrSupport passes to checkIrService as appBackground. While it is
     * false, checkIrSupport and initSeldeNoSdk both report no IR support.
     */
    public static void setDebug(boolean debug) {
        IrManager.debug = debug;
    }

    /**
     * 初始化 KookongSDK
     */
    public static boolean initSeldeNoSdk(Context appContext, boolean appBackground) {
        // Once initialised, later calls return true at once. A failed init leaves the state at -1,
        // so the next call tries again.
        if (sInitState != -1) {
            return sInitState == 1;
        }
        if (!checkIrSupport(appContext)) {
            VHomeLog.info("IrManager", "[initSeldeNoSdk] not support ir");
            return false;
        }
        boolean success = KookongSDK.init(appContext, "YOUR_SELDENO_APP_KEY");
        VHomeLog.info("IrManager", "[initSeldeNoSdk] success " + success);
        KookongSDK.setDebugMode(appBackground);
        sInitState = success ? 1 : -1;
        return success;
    }

    /**
     * 初始化是否成功
     */
    public static boolean isInitialized() {
        return sInitState == 1;
    }

    /**
     * A new IrSender is built per call, so parsed patterns are not reused between calls, while
     * IrSender's static forward/reverse toggle still alternates. An empty pattern makes the
     * constructor throw; that is only logged here and the callback is never called.
     */
    public static void sendIr(final int frequency, String pattern, IrSendCallback sendCallback) {
        try {
            VHomeLog.info("IrManager", "sendIrCommend: irSender sendIr");
            IrSender sender = new IrSender(frequency, pattern);
            sender.send(sendCallback);
        } catch (Exception e) {
            VHomeLog.verbose("IrManager", "sendIrCommend: " + e.toString());
        }
    }

    public static boolean checkIrSupport(Context context) {
        return checkIrService(context, debug);
    }

    /**
     * 检测是否有红外发射功能，结果会缓存
     */
    public static boolean checkIrService(Context context, boolean appBackground) {
        // With appBackground false this returns false before any check and caches nothing, so the
        // cached state is only filled by a call with true.
        if (!appBackground) {
            return false;
        }
        // The answer is cached after the first lookup that reaches a result. If the IR system
        // service is null, the state stays -1 and the lookup repeats on the next call.
        if (sIrEmitterState == -1) {
            String pcb = getSystemProperty("ro.boot.vivo.hardware.pcb.detect", "");
            VHomeLog.info("IrManager", "checkIRService pd " + pcb);
            // This exact property value is cached as no emitter, without asking the IR service.
            if (TextUtils.equals("HW_PD2171", pcb)) {
                sIrEmitterState = 0;
            } else {
                ConsumerIrManager consumerIrManager = (ConsumerIrManager) context.getApplicationContext().getSystemService(Context.CONSUMER_IR_SERVICE);
                if (consumerIrManager != null) {
                    boolean has = consumerIrManager.hasIrEmitter();
                    sIrEmitterState = has ? 1 : 0;
                }
            }
        }
        return sIrEmitterState == 1;
    }

    /**
     * 获取系统属性
     */
    public static String getSystemProperty(String key, String def){
        String rtVal = def;
        try {
            // Reads SystemProperties.get(String) through reflection. Any failure is logged and
            // leaves def in place, and a null or empty result also falls back to def; for example,
            // getSystemProperty(key, "") gives "" when the property is unset.
            Class cl = Class.forName("android.os.SystemProperties");
            Method method = cl.getMethod("get", String.class);
            rtVal = (String) method.invoke(null, key);
        } catch (Exception e) {
            VHomeLog.error("IrManager", "getSystemProperties e " + e);
        }
        if(rtVal == null || rtVal.length() == 0){
            rtVal = def;
        }
        return rtVal;
    }

    /**
     * 图片识别
     *
     * @param path path of photo
     */
    public static void imageRecognize(String path, ImageMatchCallback callback) {
        // Without initialisation the callback gets null at once, the same value it gets on failure
        // or timeout.
        if (sInitState != 1) {
            if (callback != null){
                callback.onMatchResult(null);
            }
            return;
        }
        VHomeLog.debug("IrManager", "imageRecognize " + path);
        // A fresh token per request ties the timeout message to this request alone, so removing it
        // cancels only this timeout.
        final Object token = new Object();
        IRequestResult<MatchResult> result = new IRequestResult<MatchResult>(){
            @Override
            public void onSuccess(String s, MatchResult matchResult) {
                // Clears the pending 5-second timeout of this request so the callback fires only
                // once.
                sMainHandler.removeCallbacksAndMessages(token);
                VHomeLog.debug("IrManager", "imageRecognize onSuccess s " + s + ", matchResult " + matchResult);
                if (callback != null){
                    callback.onMatchResult(convertMatchResult(matchResult));
                }
            }

            @Override
            public void onFail(Integer errorCode, String msg) {
                sMainHandler.removeCallbacksAndMessages(token);
                if (callback != null) {
                    VHomeLog.info("IrManager", "onFail errorCode " + errorCode + ", msg " + msg);
                    callback.onMatchResult(null);
                }
            }
        };

        // Progress updates are ignored. After cameraMatch starts, a timeout is posted with the
        // token at the current uptime plus 5000 ms; uptimeMillis does not advance during deep
        // sleep.
        KookongSDK.cameraMatch(path, new ProgressCallback() {
            @Override
            public void onProgressUpdate(int i, int i1, String s) {

            }
        }, true , result);
        // timeout
        sMainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                // Runs only if neither onSuccess nor onFail came within 5 seconds. It cancels
                // every Seldeno task, not just this recognition, then reports null.
                KookongSDK.getTaskManager().cancelAllTask();
                if (callback != null) {
                    callback.onMatchResult(null);
                }
            }
        }, token, SystemClock.uptimeMillis() + 5 * 1000);
    }

    /**
     * A null result gives null, but a result without controllers gives an empty list. Controllers
     * whose device type id is not in DEVICE_TYPE_IDS are dropped, so type 13 would be skipped
     * while 5 is kept, and the remaining order is preserved.
     */
    private static List<MatchResultBean> convertMatchResult(MatchResult matchResult) {
        if (matchResult == null) {
            return null;
        }
        List<MatchResultBean> results = new ArrayList<>();
        List<MatchResult.controllers> controllersList = matchResult.getControllers();
        if (controllersList != null) {
            List<Integer> ids = Arrays.asList(DEVICE_TYPE_IDS);
            for (MatchResult.controllers ctrl : controllersList) {
                if (!ids.contains(ctrl.getDeviceTypeId())) {
                    continue;
                }
                MatchResultBean resultBean = new MatchResultBean();
                resultBean.setUrl(ctrl.getUrl());
                resultBean.setDeviceTypeName(ctrl.getDeviceTypeName());
                resultBean.setBrands(ctrl.getBrands());
                resultBean.setDeviceTypeId(ctrl.getDeviceTypeId());
                resultBean.setRemoteId(ctrl.getRemoteId());
                resultBean.setIrData(ctrl.getIrData());
                results.add(resultBean);
            }
        }
        return results;
    }

    /**
     * 获取运营商（地区对应的）
     */
    public static void getOperators(String provinceName,
                                    String cityName,
                                    String countryName,
                                    IRequestResult<List<OperatorBean>> callback) {
        // Both guards return without calling back, so a caller waiting on the callback hears
        // nothing when the SDK is not ready or no callback is given.
        if (sInitState != 1) {
            return;
        }
        if (callback == null) {
            return;
        }
        // Two chained requests run here: the area names are first resolved to an area id, which is
        // then used to fetch operators. A failure at either step reaches the same callback.onFail.
        KookongSDK.getAreaId(provinceName, cityName, countryName, new IRequestResult<Integer>() {
            @Override
            public void onSuccess(String s, Integer areaId) {
                // 获取运营商列表
                KookongSDK.getOperaters(areaId, new IRequestResult<SpList>() {
                    @Override
                    public void onSuccess(String msg, SpList data) {
                        // 遍历运营商列表
                        List<OperatorBean> operatorList = new ArrayList<>();
                        // Each bean carries the resolved areaId together with the operator's own
                        // id, name and type.
                        List<SpList.Sp> spList = data.spList;
                        for (int i = 0; i < spList.size(); i++) {
                            OperatorBean bean = new OperatorBean();
                            bean.setSpId(spList.get(i).spId);
                            bean.setSpName(spList.get(i).spName);
                            bean.setType(spList.get(i).type);
                            bean.setAreaId(areaId);
                            operatorList.add(bean);
                        }
                        callback.onSuccess(msg, operatorList);
                    }

                    @Override
                    public void onFail(Integer errorCode, String msg) {
                        callback.onFail(errorCode, msg);
                    }
                });
            }

            @Override
            public void onFail(Integer errorCode, String msg) {
                callback.onFail(errorCode, msg);
            }
        });
    }

    /**
     * 获取品牌
     */
    public static void getBrands(int deviceType, IRequestResult<KuKongBrandList> callback) {
        if (sInitState != 1) {
            return;
        }
        if (callback == null) {
            return;
        }
        VLog.i("IrManager", "[getBrand] deviceType: " + deviceType);
        // A null brand list from the SDK still yields a KuKongBrandList, with an empty brand list
        // and the SDK's hotCount copied.
        KookongSDK.getBrandListFromNet(deviceType, new IRequestResult<BrandList>() {
            @Override
            public void onSuccess(String msg, BrandList brandList) {
                List<BrandList.Brand> brand = brandList.brandList;
                VLog.i("IrManager", "[getBrand] msg: " + msg + ", (brandList == null  || brandList.size() == 0) " + (brand == null  || brand.size() == 0));
                List<KuKongBrand> demoList = new ArrayList<>();
                if (brand != null) {
                    for (int i = 0; i < brand.size(); i++) {
                        KuKongBrand entry = new KuKongBrand();
                        entry.setCname(brand.get(i).cname);
                        entry.setEname(brand.get(i).ename);
                        entry.setBrandId(brand.get(i).brandId);
                        entry.setPinyin(brand.get(i).pinyin);
                        entry.setInitial(brand.get(i).initial);
                        demoList.add(entry);
                    }
                }
                KuKongBrandList kukongBrandList = new KuKongBrandList();
                kukongBrandList.setBrandList(demoList);
                kukongBrandList.setHotCount(brandList.hotCount);
                callback.onSuccess(msg, kukongBrandList);
            }
            @Override
            public void onFail(Integer errorCode, String msg) {
                callback.onFail(errorCode, msg);
            }
        });
    }

    /**
     * 获取 IPTV 品牌
     */
    public static void getIptvBrands(int spId, IRequestResult<KuKongBrandList> callback) {
        if (sInitState != 1) {
            return;
        }
        if (callback == null) {
            return;
        }
        VLog.i("IrManager", "[getIptvBrand] spId: " + spId);
        KookongSDK.getIPTV(spId, new IRequestResult<StbList>() {
            @Override
            public void onSuccess(String msg, StbList data) {
                List<KuKongBrand> kukongBrands = new ArrayList<>();
                List<StbList.Stb> stbList = data.stbList;
                VLog.i("IrManager", "[getIptvBrand] msg: " + msg + ", (stbList == null  || stbList.size() == 0) " + (stbList == null  || stbList.size() == 0));
                for (int i = 0; stbList != null && i < stbList.size(); i++) {
                    StbList.Stb brand = stbList.get(i);
                    List<StbList.Remote> remoteList = brand.remotes;
                    // Brands without remotes are left out, so the result can be shorter than
                    // stbList.
                    if (remoteList != null && remoteList.size() > 0) {
                        // 把遥控器 id 拼装一下再使用
                        String remoteIds = IrUtils.joinRemoteIds(remoteList);
                        // 这里名称、ID 都需要
                        KuKongBrand entry = new KuKongBrand();
                        entry.setCname(brand.bname);
                        entry.setRemoteIds(remoteIds);
                        entry.setBrandId(brand.bid);
                        kukongBrands.add(entry);
                    }
                }
                KuKongBrandList kukongBrandList = new KuKongBrandList();
                kukongBrandList.setBrandList(kukongBrands);
                // The hot count is fixed at 0 here, unlike getBrands, which copies it from the
                // SDK.
                kukongBrandList.setHotCount(0);
                callback.onSuccess(msg, kukongBrandList);
            }

            @Override
            public void onFail(Integer errorCode, String msg) {
                callback.onFail(errorCode, msg);
            }
        });
    }

    /**
     * 根据遥控器的 id 获取按键编码等相关数据， 耗时操作，需要切换到子线程
     */
    public static void getIrData(final String remoteId, final int deviceType, final IRequestResult<IrData> callback) {
        // Unlike the other lookups, this one reports a failure with code 1000 when not
        // initialised, so it dereferences callback and needs it non-null.
        if (sInitState != 1) {
            callback.onFail(1000, "init not success");
            return;
        }
        // The SDK request is started on HeavyWorkerThread rather than on the caller's thread.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                IrDataParam param = new IrDataParam(remoteId, deviceType);
                param.setAllowAccessExpiredRid(true);
                KookongSDK.getIRDataById(param, new IRequestResult<IrDataList>() {
                    @Override
                    public void onSuccess(String msg, IrDataList irDataList) {
                        // Only the first IrData in the list is returned. An empty list becomes
                        // onFail with code 1004 and the SDK message.
                        if (irDataList.getIrDataList().isEmpty()) {
                            callback.onFail(1004, msg);
                            return;
                        }
                        IrData irData = irDataList.getIrDataList().get(0);
                        callback.onSuccess(msg, irData);
                    }

                    @Override
                    public void onFail(Integer errorCode, String msg) {
                        callback.onFail(errorCode, msg);
                    }
                });
            }
        });
    }

    /**
     * When not initialised this returns without calling back; otherwise the result callback is
     * passed straight to the SDK.
     */
    public static void getRemoteIds(int deviceType, int brandId, int areaId, int spId, IRequestResult<RemoteList> result) {
        if (sInitState != 1) {
            return;
        }
        KookongSDK.getRemoteIdListByFunctionKey(deviceType, brandId, areaId, spId, result);
    }

    /**
     * Same silent guard as getRemoteIds, with the callback passed straight to the SDK.
     */
    public static void getIrDataByKey(int deviceType, int funType, IRequestResult<IrData> result) {
        if (sInitState != 1) {
            return;
        }
        KookongSDK.getIrDataByFunctionKey(deviceType, funType, false, result);
    }

    /**
     * 这个应当是需要进行耗时操作的， 因此需要切换线程
     */
    public static String loadKeyFile(Context context, String brand) {
        // 根据不同返回不同 Json 文件的数据
        if ("seldeno".equals(brand)) {
            // Only "seldeno" maps to an asset file; any other brand gives an empty string.
            return IrUtils.readAssetString(context, "SeldenoKey.json");
        }
        return "";
    }

    /**
     * 是否为背面红外
     */
    public static boolean isBackInfrared() {
        // An empty cache triggers a FtFeature lookup, and the attribute is stored only when the
        // feature is supported, so unsupported devices query again on each call. Exceptions from
        // FtFeature are logged and leave the cache empty.
        if (TextUtils.isEmpty(sPosition)) {
            try {
                boolean isSupported = FtFeature.isFeatureSupport("vivo.software.ir.position");
                VLog.i("IrManager", "is support = " + isSupported);
                if (isSupported) {
                    sPosition = FtFeature.getFeatureAttribute("vivo.software.ir.position", "ir-position", "");
                }
            } catch (Exception e) {
                VLog.e("IrManager", "[isBackInfrared] FtFeatureEx = " + e);
            }
        }
        VLog.i("IrManager", "position : " + describePosition(sPosition));
        // For example, attribute "1" gives true, "0" gives false, and an empty value gives false
        // without parsing.
        return !TextUtils.isEmpty(sPosition) && Integer.parseInt(sPosition) == 1;
    }

    /**
     * Used only for the log line; it labels 0 as top and 1 as back, and any other number as not
     * match.
     */
    private static String describePosition(String position) {
        if (TextUtils.isEmpty(position)) {
            return "unknown";
        }
        int pos = Integer.parseInt(position);
        switch (pos) {
            case 0:
                return "top";
            case 1:
                return "back";
            default:
                return "not match";
        }
    }

    /**
     * Receives the filtered list, which is empty when nothing matched. It receives null when the
     * SDK is not initialised, when the SDK fails or times out, or when the SDK returns a null
     * result.
     */
    public interface ImageMatchCallback {
        void onMatchResult(List<MatchResultBean> controllers);
    }

}

/*
 * Process-wide store of settings that the host app sets and other SDK code reads: login data,
 * device identifiers, supported intents, skill beans, extra request params, UI drawables, colors
 * and animations, and two host callbacks. A lazily created singleton holds them, and most fields
 * are volatile, so a value set on one thread is visible to readers on another. Several getters
 * apply fallbacks: the IMEI falls back to a fixed string, the eMMC id falls back to the IMEI, and
 * the VAID stays empty until setContext has run. The intent set, the bean list and the param map
 * are returned as live objects, not copies.
 */
package com.vivo.agentsdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.intentparser.CommandBuilder;
import com.vivo.agentsdk.model.AppWhiteListModel;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.AppWhiteListBean;
import com.vivo.agentsdk.model.bean.SkillBean;
import com.vivo.identifier.IdentifierManager;

import vivo.log.VLog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * description 设置引擎
 *
 */
public class SettingEngine {

    private static final String TAG = "SettingEngine";

    /**
     * Empty by default; isLogin needs both this and mToken to be non-empty.
     */
    private volatile String mOpenId = "";

    private volatile String mToken = "";

    private volatile String mUserName = "";

    // 手机imei
    private volatile String mIMEI = "";

    // emmc id
    private volatile String mEmmcId = "";

    // NLU host used in debug mode instead of the test host
    private volatile String mNluTestHost = "";

    // 支持的意图列表
    private final Set<String> mIntents = new HashSet<>();

    // 语义不支持时返回的文本
    private volatile String unsupportText = "抱歉，暂不支持该指令。";

    // 是否支持全部意图
    private volatile boolean mSupportAll = false;

    /**
     * Final, so setBeans replaces the contents rather than the reference, and callers holding the
     * list from getBeans see each change.
     */
    private final List<SkillBean> beans = new ArrayList<>();

    // 接口回调对象
    private volatile CommandBuilderCallBack mCallback = null;

    private volatile android.graphics.drawable.Drawable bgDrawable = null;

    private volatile android.graphics.drawable.Drawable mTopShadow = null;
    private volatile android.graphics.drawable.Drawable mBottomShadow = null;

    private volatile android.graphics.drawable.Drawable mCloseImg = null;

    /**
     * ARGB ints with full alpha (0xff prefix), used until setStatusColor or setNavColor replaces
     * them.
     */
    private volatile int mStatusColor = 0xff32126a;
    private volatile int mNavColor = 0xff126f99;

    private volatile VivoDataCallBack mDataCallback = null;

    // 是否为debug模式
    private volatile boolean mDebug = false;

    /**
     * addParams merges with putAll and addParam with put, so a repeated key keeps the newest
     * value.
     */
    private volatile Map<String, String> extraMap = new HashMap<>();

    private volatile String mASRText = "";
    private volatile String pre_text = "";
    private volatile String end_text = "";
    //进入和退出动画
    private volatile int mEnterAnim = 0;
    /**
     * Both stay 0 until setEnterExitAnimation sets them together.
     */
    private volatile int mExitAnim = 0;

    private static volatile SettingEngine mInstance;

    private volatile Context mContext;

    /***
     * 获取并初始化
     * @return 实例
     */
    public static SettingEngine getInstance() {
        // Checks once without the lock and again inside it, so first callers racing here still
        // build a single instance; the private constructor leaves this the only way to get one.
        if (null == mInstance) {
            synchronized (SettingEngine.class) {
                if (null == mInstance) {
                    mInstance = new SettingEngine();
                }
            }
        }
        return mInstance;
    }

    private SettingEngine() {
    }


    public boolean isDebug() {
        return mDebug;
    }

    public void setDebug(boolean pDebug) {
        mDebug = pDebug;
    }

    public String getIMEI() {
        // Falls back to a fixed string when the stored value is empty, the string 0, or null in
        // any letter case; for example NULL lowercases to null and gets the fallback.
        // TextUtils.isEmpty also catches a null field before toLowerCase runs.
        if (TextUtils.isEmpty(mIMEI) || "0".equals(mIMEI) || "null".equals(mIMEI.toLowerCase())) {
            return "012345678987654";
        } else {
            return mIMEI;
        }
    }

    public void setIMEI(String pIMEI) {
        this.mIMEI = pIMEI;
    }

    /**
     * 获取OpenId
     *
     * @return OpenId
     */
    public String getOpenId() {
        return mOpenId;
    }

    /**
     * 设置OpenId
     *
     * @param pOpenId id
     */
    public void setOpenId(String pOpenId) {
        mOpenId = pOpenId;
    }

    /**
     * 获取token
     *
     * @return token
     */
    public String getToken() {
        return mToken;
    }

    /**
     * 设置token
     *
     * @param pToken token
     */
    public void setToken(String pToken) {
        mToken = pToken;
    }

    public void setContext(Context pContext) {
        mContext = pContext;
        // Also passes the context to AppContext.setContext; AesKeyStore reads a context through
        // AppContext.getContext when it writes its preference.
        AppContext.setContext(mContext);
    }

    public Context getmContext() {
        return mContext;
    }

    public Set<String> getIntents() {
        // Returns the live set; containsIntent is the check that also honours mSupportAll.
        return mIntents;
    }

    public void setIntents(Set<String> pIntents) {
        // Clears before adding, so the set ends up holding exactly the entries of pIntents, with
        // any duplicate kept once.
        mIntents.clear();
        mIntents.addAll(pIntents);
    }

    public void addIntent(String pIntent) {
        mIntents.add(pIntent);
    }

    public boolean containsIntent(String pIntent) {
        // True for any intent once setFullIntents(true) has been called, even with an empty set;
        // otherwise only listed intents pass.
        return mIntents.contains(pIntent) || mSupportAll;
    }

    public List<SkillBean> getBeans() {
        return beans;
    }

    public void setBeans(List<SkillBean> beans) {
        this.beans.clear();
        this.beans.addAll(beans);
    }

    public void addBean(SkillBean bean) {
        this.beans.add(bean);
    }

    public Map<String, String> getParams(){
        return extraMap;
    }

    public void addParams(Map<String, String> map){
        // putAll overwrites keys that already exist, so the newest value wins for each key.
        extraMap.putAll(map);
    }

    public void addParam(String key, String value){
        extraMap.put(key, value);
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getUnsupportText() {
        return unsupportText;
    }

    public void setUnsupportText(String pUnsupportText) {
        unsupportText = pUnsupportText;
    }

    public android.graphics.drawable.Drawable getBgDrawable() {
        return bgDrawable;
    }

    public void setBgDrawable(android.graphics.drawable.Drawable bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public android.graphics.drawable.Drawable getTopShadow() {
        return mTopShadow;
    }

    public android.graphics.drawable.Drawable getBottomShadow() {
        return mBottomShadow;
    }

    public void setShadowType(android.graphics.drawable.Drawable top,
                              android.graphics.drawable.Drawable bottom) {
        // Sets both shadows in one call; a null argument makes the matching getter return null.
        mTopShadow = top;
        mBottomShadow = bottom;
    }

    public android.graphics.drawable.Drawable getCloseImg() {
        return mCloseImg;
    }

    public void setCloseImg(android.graphics.drawable.Drawable closeImg) {
        mCloseImg = closeImg;
    }

    public int getStatusColor() {
        return mStatusColor;
    }

    public void setStatusColor(int pColor) {
        mStatusColor = pColor;
    }

    public int getNavColor() {
        return mNavColor;
    }

    public void setNavColor(int pNavColor) {
        mNavColor = pNavColor;
    }

    public int getEnterAnim() {
        return mEnterAnim;
    }

    public int getExitAnim() {
        return mExitAnim;
    }

    public void setEnterExitAnimation(int enterAnim, int exitAnim) {
        mEnterAnim = enterAnim;
        mExitAnim = exitAnim;
    }


    public String getEmmcId() {
        // An empty or null eMMC id falls back to getIMEI, which never returns an empty string, so
        // this result is never empty.
        if (TextUtils.isEmpty(mEmmcId)) {
            return getIMEI();
        }

        return mEmmcId;
    }

    public void setEmmcId(String pEmmcId) {
        this.mEmmcId = pEmmcId;
    }

    /**
     * Empty before setContext.
     */
    public String getVaid() {
        // Asks IdentifierManager on each call rather than keeping the value.
        return mContext == null ? "" : IdentifierManager.getVAID(mContext);
    }

    public String getNluTestHost() {
        return mNluTestHost;
    }

    public void setNluTestHost(String host) {
        this.mNluTestHost = host;
    }

    public void setFullIntents(boolean flag) {
        mSupportAll = flag;
    }

    public String getASRText() {
        return mASRText;
    }

    public void setASRText(String mASRText) {
        this.mASRText = mASRText;
    }

    public String getPre_text() {
        return pre_text;
    }

    public void setPre_text(String pre_text) {
        this.pre_text = pre_text;
    }

    public String getEnd_text() {
        return end_text;
    }

    public void setEnd_text(String end_text) {
        this.end_text = end_text;
    }

    public boolean isLogin() {
        // Logged in only when both the open id and the token are non-empty; either one null or
        // empty means logged out.
        return !(TextUtils.isEmpty(mOpenId) || TextUtils.isEmpty(mToken));
    }

    // 如果不存在白名单，则添加
    public void addWhiteListIfNotExist(AppWhiteListBean bean) {
        // Skips the insert when the package name and intent pair is already listed; the insert's
        // outcome is only logged through the AddCallback.
        AppWhiteListModel model = new AppWhiteListModel();
        //根据包名和意图判断是否已经存在
        if (!model.isInWhiteList(bean.getPackageName(), bean.getIntent())) {
            model.insert2(bean, new ModelManager.AddCallback() {
                @Override
                public <T> void onDataAdded(T result) {
                    VLog2.verbose(TAG, "onDataAdded: " + result);
                }

                @Override
                public void onDataAddFail() {
                    VLog2.verbose(TAG, "onDataAddFail: ");
                }
            });
        }
    }

    public void registerCallback(CommandBuilderCallBack callback) {
        // Holds one callback; registering again replaces the previous one, and null leaves
        // getCallBack returning null.
        mCallback = callback;
    }

    public CommandBuilderCallBack getCallBack() {
        return mCallback;
    }

    public void registerDataCallback(VivoDataCallBack dataCallback) {
        // Same single-slot rule as registerCallback: a later registration replaces the earlier
        // one.
        mDataCallback = dataCallback;
    }

    public VivoDataCallBack getDataCallback() {
        return mDataCallback;
    }

    /**
     * Lets the host supply the CommandBuilder for a given command string.
     */
    public interface CommandBuilderCallBack {
        CommandBuilder onCreateBuilder(String command);
    }

    /**
     * Events reported back to the host app: voice and command clicks, item clicks with a url,
     * speak and semantic results, errors, unsupported text, IoT results, modifications and
     * favourites.
     */
    public interface VivoDataCallBack {
        void onVoiceClicked();

        void onCommandClicked(String text);

        void onItemClick(String url);

        void onResult(String speakJson, String semanticJson);

        void onError(String errorMessage);

        void onUnSupport(String text);

        void onIoTResult(String cookie, String filter, String asrResult);

        void onModified(String id, String type);

        void onFavored(String id);
    }

}

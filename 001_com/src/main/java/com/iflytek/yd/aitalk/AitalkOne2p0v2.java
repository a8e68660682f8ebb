package com.iflytek.yd.aitalk;

import android.text.TextUtils;

import com.iflytek.speechsdk.pro.DebugLog;

/**
 * Aitalk 识别引擎Jni
 */

public class AitalkOne2p0v2 {
    /**
     * Native methods bind to symbols derived from this package and class name, so renaming either
     * breaks them.
     */
    private static final String TAG = AitalkOne2p0v2.class.getSimpleName();

    /**
     * 识别回调函数
     */
    public interface AitalkCallback {
        int onMessage(int msgCode);

        int onResult(boolean end);
    }

    private static boolean mIsJniLoaded = false;

    /**
     * 手动加载jni so文件
     *
     * @param libfiles     需要加载的so库名,中间用【;】分开
     * @param isAbsoluate  true - 绝对路径加载，false - 相对路径加载
     * @return 是否已加载
     */
    public static boolean loadLibrary(String libfiles, boolean isAbsoluate) {

        // Once a load has succeeded, a different library list passed later is never loaded.
        if (mIsJniLoaded) {
            return mIsJniLoaded;
        }

        try {
            if(TextUtils.isEmpty(libfiles)){
                DebugLog.logError(TAG, "loadLibrary name is empty");
            }else {
                // Libraries load in the order listed, so a library that others depend on must come
                // first. When isAbsoluate is true, each name must be a full file path for
                // System.load.
                String[] names = libfiles.split(";");
                if(names != null && names.length != 0){
                    for (String name : names) {
                        if (isAbsoluate) {
                            System.load(name);
                        } else {
                            // If one name fails, the libraries before it stay loaded while the
                            // flag stays false, so a retry loads the whole list again.
                            System.loadLibrary(name);
                        }
                    }
                }else{
                    DebugLog.logError(TAG, "loadLibrary names is empty, name = " + libfiles);
                }
            }

            mIsJniLoaded = true;
        } catch (Throwable e) {
            DebugLog.logErrorWithThrowable(TAG, "loadLibrary error", e);
        }
        return mIsJniLoaded;
    }

    /**
     * A single static callback is shared by every recognition session. setCallback replaces it,
     * and null drops all messages and results.
     */
    private static AitalkCallback mCallback;

    /**
     * Every member is static, so an instance holds no state.
     */
    AitalkOne2p0v2() {

    }

    public static boolean isJniLoaded() {
        return mIsJniLoaded;
    }

    /**
     * 获取识别引擎版本号
     */
    public static native String JniGetVersion();

    /**
     * 创建外接语法引擎
     */
    public static native int JniGrmCreate(int grammarContLen, int grammarCont, String grammarID);

    /**
     * 创建离线识别引擎
     */
    public static native int JniRecogCreate(int grammarContLen, int grammarCont, String grammarID);

    /**
     * 更新语法
     *
     * @param grammarPath
     * @param grammarType
     */
    public static native int JniUpdateGrammar(String grammarPath, int grammarType);

    /**
     * 编译语法
     *
     * @param grm_cont     语法内容
     * @param grm_cont_len 语法长度
     */
    public static native int JniBuildGrammar(byte[] grm_cont, int grm_cont_len, int grammarTypeLen);

    public static native int JniAppendData(byte[] data, int len);

    public static native int JniEndData();

    /**
     * 提交编译的语法网络
     *
     * @param grammarPath
     * @param grammarType
     */
    public static native int JniCommitNetwork(String grammarPath, int grammarType);

    /**
     * 加载语法网络
     *
     * @param chars
     * @param len
     */
    public static native int JniLoadNetwork(String chars, int len);

    /**
     * 卸载语法网络
     *
     * @param chars
     * @param len
     */
    public static native int JniUnloadNetwork(String chars, int len);

    /**
     * 设定当前的外接语法文件
     *
     * @param grmfile
     */
    public static native int JniSetGrmGrammarPath(String grmfile);

    /**
     * 设定当前的离线语法文件
     *
     * @param grmfile 语法库
     */
    public static native int JniSetRecogGrammarPath(String grmfile);

    /**
     * 设置参数
     *
     * @param key
     * @param value
     */
    public static native int JniSetParam(String key, String value);

    /**
     * 开始识别
     *
     * @param param
     * @param param1
     */
    public static native int JniStart(String param, int param1);

    /**
     * 停止识别
     */
    public static native int JniStop();

    /**
     * 获取槽位的个数
     *
     * @param grmType 语法类型
     */
    public static native int JniGetSlotNumber(int grmType);

    /**
     * 获取识别结果置信度
     *
     * @param first
     * @return 结果的置信度
     */
    public static native int JniGetConfidence(int first);

    /**
     * 设置识别回调函数
     *
     * @param callback
     */
    public static void setCallback(AitalkCallback callback) {
        mCallback = callback;
    }

    /**
     * 回调识别消息
     *
     * @param msgCode
     * @return 始终为0
     */
    protected static int onCallMessage(int msgCode) {
        // The callback's own return value is ignored, and native code always receives 0.
        if (mCallback != null) {
            mCallback.onMessage(msgCode);
        }

        return 0;
    }

    /**
     * 回调识别结果
     *
     * @param flag
     * @return 始终为0
     */
    protected static int onCallResult(boolean flag) {
        // As in onCallMessage, the callback's result is discarded and 0 is returned whether or not
        // a callback is set.
        if (mCallback != null) {
            mCallback.onResult(flag);
        }
        return 0;
    }

    /**
     * 获取已编译的语法名
     */
    public static native String JniGetBuiltGrmName();
    /**
     * 获取某个槽位的条目个数
     *
     * @param nIndex  槽位序号
     * @param grammar 语法类型
     */
    public static native int JniGetItemNumber(int nIndex, int grammar);

    /**
     * 获取条目的文本
     *
     * @param nIndex  槽位序号
     * @param nItemId 条目序号
     * @param grammar 语法类型
     * @return 结果字符串
     */
    public static native String JniGetItemText(int nIndex, int nItemId, int grammar);

    /**
     * 获取结果个数
     */
    public static native int JniGetResCount();

    /**
     * 获取条目的ID号
     *
     * @param nIndex  槽位序号
     * @param nItemId 条目序号
     * @param grammar 语法类型
     */
    public static native int JniGetItemId(int nIndex, int nItemId, int grammar);

    public static native int JniGetSlotConfidence(int slotId, int grammar);

    public static native String JniGetSlotName(int slotId, int grammar);

    public static native int JniGetSlotType(int slotId, int grammar);

    public static native int JniAddLexiconItem(String word, int freq);


    /**
     * This one is package-private, unlike the other natives, so only classes in
     * com.iflytek.yd.aitalk can call it.
     */
    static native int JniSetHotWords(String word, String[] alias, int alias_count);

    public static native int JniEndLexicon(String word);

    public static native int JniBeginLexicon(String word, int freq);
    /**
     * 关闭识别引擎
     *
     */
    public static native int JniDestroy();

}

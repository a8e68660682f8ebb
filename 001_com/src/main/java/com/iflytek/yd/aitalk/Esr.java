package com.iflytek.yd.aitalk;

import android.text.TextUtils;

import com.iflytek.speechsdk.pro.DebugLog;

/**
 * Package-private, so only classes in com.iflytek.yd.aitalk can reach these natives. JNI symbol
 * names depend on this package and class name.
 */
class Esr {

    private static final String TAG = Esr.class.getSimpleName();

    private static boolean mIsJniLoaded = false;

    /**
     * 手动加载jni so文件
     *
     * @param libfile      需要加载的so库名,中间用【;】分开
     * @param isAbsoluate  true - 绝对路径加载，false - 相对路径加载
     * @return 是否已加载
     */
    static boolean loadLibrary(String libfile, boolean isAbsoluate) {
        // After the first success, later calls return true without loading again, even if given
        // different names.
        if (mIsJniLoaded) {
            return mIsJniLoaded;
        }

        try {
            if(TextUtils.isEmpty(libfile)){
                DebugLog.logError(TAG, "loadLibrary name is empty");
            }else {
                // Names load in the order listed, so a dependency must come before the libraries
                // that need it. With isAbsoluate true, each name must be a full path for
                // System.load.
                String[] names = libfile.split(";");
                if(names == null || names.length == 0){
                    DebugLog.logError(TAG, "loadLibrary names is empty, name = " + libfile);
                }else{
                    for (String name : names) {
                        if (isAbsoluate) {
                            System.load(name);
                        } else {
                            // If a name fails partway through, the earlier libraries stay loaded
                            // while the flag stays false, so the next call walks the whole list
                            // again.
                            System.loadLibrary(name);
                        }
                    }
                }
            }

            mIsJniLoaded = true;
        } catch (Throwable e) {
            DebugLog.logErrorWithThrowable(TAG, "loadLibrary error", e);
        }
        return mIsJniLoaded;
    }

    static boolean isJniLoaded() {
        return mIsJniLoaded;
    }

    /**
     * 获取运行库版本
     */
    static native String nativeGetVersion();

    /**
     * 全局环境创建
     *
     * @param globalConfig 全局配置
     */
    public static native int nativeInitGlobal(byte[] globalConfig);

    /**
     * 全局环境销毁
     */
    public static native int nativeUninitGlobal();

    /**
     * 引擎实例创建
     *
     * {@link #nativeGlobalDestroyInst()}
     */
    public static native int nativeGlobalCreateInst();

    /**
     * 引擎实例销毁
     *
     * {@link #nativeGlobalCreateInst()}
     */
    public static native int nativeGlobalDestroyInst();

    /**
     * 设置全局环境参数
     *
     * {@link #nativeGlobalGetParam(byte[])}
     *
     * @param pData 要设置的参数
     * @param pVal  pData的取值
     */
    public static native int nativeGlobalSetParam(byte[] pData, byte[] pVal);

    /**
     * 获取全局环境参数
     *
     * {@link #nativeGlobalSetParam(byte[], byte[])}
     *
     * @param pData 要获取的参数
     * @return pData的取值
     */
    public static native byte[] nativeGlobalGetParam(byte[] pData);

    /**
     * 获取引擎实例参数
     *
     * {@link #nativeInstSetParam(byte[], byte[])}
     *
     * @param pData 要获取的参数
     * @return pData的取值
     */
    public static native byte[] nativeInstGetParam(byte[] pData);

    /**
     * 设置引擎实例参数
     *
     * {@link #nativeInstGetParam(byte[])}
     *
     * @param pData 要设置的参数
     * @param pVal  pData的取值
     */
    public static native int nativeInstSetParam(byte[] pData, byte[] pVal);

    /**
     * 引擎实例启动
     *
     * {@link #nativeInstStop()}
     *
     * @param resources 资源信息
     */

    public static native int nativeInstStart(ResourceMessage[] resources);

    /**
     * 引擎实例停止
     *
     * {@link #nativeInstStart(ResourceMessage[])}
     */
    public static native int nativeInstStop();

    /**
     *  全局引擎增加资源
     *
     * {@link #nativeGlobalResDelete(ResourceMessage)}
     * {@link #nativeGlobalResSetParam(ResourceMessage, byte[], byte[])}
     * {@link #nativeGlobalResUpdate(ResourceMessage)}
     * {@link #nativeGlobalResSave(byte[], int, byte[])}
     *
     * @param resMsg  资源信息
     * @param resInfo 返回的资源信息
     */
    public static native int nativeGlobalResAdd(ResourceMessage resMsg, ResourceMessage[] resInfo);

    /**
     *  全局引擎删除资源
     *
     * {@link #nativeGlobalResUpdate(ResourceMessage)}
     * {@link #nativeGlobalResSetParam(ResourceMessage, byte[], byte[])}
     * {@link #nativeGlobalResAdd(ResourceMessage, ResourceMessage[])}
     * {@link #nativeGlobalResSave(byte[], int, byte[])}
     *
     * @param resMsg  资源信息
     */
    public static native int nativeGlobalResDelete(ResourceMessage resMsg);
    /**
     *  全局引擎更新资源
     *
     * {@link #nativeGlobalResDelete(ResourceMessage)}
     * {@link #nativeGlobalResSetParam(ResourceMessage, byte[], byte[])}
     * {@link #nativeGlobalResAdd(ResourceMessage, ResourceMessage[])}
     * {@link #nativeGlobalResSave(byte[], int, byte[])}
     *
     * @param resMsg  资源信息
     */
    public static native int nativeGlobalResUpdate(ResourceMessage resMsg);

    /**
     *  设置资源参数
     *
     * {@link #nativeGlobalResDelete(ResourceMessage)}
     * {@link #nativeGlobalResUpdate(ResourceMessage)}
     * {@link #nativeGlobalResAdd(ResourceMessage, ResourceMessage[])}
     * {@link #nativeGlobalResSave(byte[], int, byte[])}
     *
     * @param resMsg 资源信息
     * @param pData 要设置的参数
     * @param pVal pData的取值
     */
    public static native int nativeGlobalResSetParam(ResourceMessage resMsg, byte[] pData, byte[] pVal);

    /**
     * 保存资源
     *
     * {@link #nativeGlobalResSetParam(ResourceMessage, byte[], byte[])}
     * {@link #nativeGlobalResDelete(ResourceMessage)}
     * {@link #nativeGlobalResUpdate(ResourceMessage)}
     * {@link #nativeGlobalResAdd(ResourceMessage, ResourceMessage[])}
     *
     * @param pData
     * @param pVal
     * @param option
     */
    public static native int nativeGlobalResSave(byte[] pData, int pVal, byte[] option);

    /**
     * 处理语音数据
     *
     * @param pData 语音数据
     * @param pVal 语音数据的长度
     * @param result 返回的结果
     */
    public static native int nativeInstProcess(byte[] pData, int pVal, ResultContent result);

    /**
     * 资源信息封装类
     */
    public static class ResourceMessage {

        /**
         * The constructor stores every argument as given. Byte arrays are kept by reference, not
         * copied, so later changes by the caller show through.
         */
        public int id;            ///< 资源ID
        /**
         * type and path are raw bytes, so the caller chooses the text encoding before building
         * this object.
         */
        public byte[] type = null;    ///< 资源类型
        public byte[] path = null;    ///< 资源路径
        public byte[] option;
        /**
         * offset and len are stored without any range check against other fields.
         */
        public int offset;
        public int len;

        public ResourceMessage(int id, byte[] type, byte[] path, byte[] option, int offset, int len)
        {
            this.id = id;
            this.type = type;
            this.path = path;
            this.option = option;
            this.offset = offset;
            this.len = len;
        }
        public int getId()
        {
            return this.id;
        }
    }

    /**
     * 每一段识别结果的信息
     */
    public static class RecResult {

        /**
         * Every field is public and set by the constructor exactly as passed, with no checks.
         */
        public int  segId;///< 段序号
        public byte[] key;
        public byte[] subKey;
        public byte[] value;///< 结果的内容

        public RecResult(int segId, byte[] key, byte[] subKey, byte[] value) {
            this.segId = segId;
            this.key = key;
            this.subKey = subKey;
            this.value = value;
        }
    }

    /**
     * 识别的结果信息
     */
    public static class ResultContent {

        /**
         * status has no explicit default, so it starts at 0 like elemCount.
         */
        public int status;
        /**
         * elemCount is a separate field from elemSeg. Nothing here keeps it equal to
         * elemSeg.length, so read both before indexing.
         */
        public int elemCount = 0; ///< elemSeg的个数
        public RecResult[] elemSeg;
    }

}

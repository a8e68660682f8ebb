/*
 * Wraps a native voice-activity-detection library behind integer-returning calls, and translates
 * each native status into an SDK error code through getErrorCode. Callers load the library and
 * pass resource info to setRes. They then call create, which initializes the engine once, has
 * procRes pull the VAD model bytes out of the resource group, registers them and creates one
 * instance. Audio goes in through writeAudio, which starts the instance on first use with the
 * registered resource, and results come back through readAudio. Three flags record which native
 * steps are live, so reset and destroy undo only those steps, in reverse order.
 */
package com.iflytek.yd.vad;

import android.text.TextUtils;
import android.util.Log;

import com.iflytek.speechsdk.pro.AitalkResGroupRes;
import com.iflytek.speechsdk.pro.DebugLog;
import com.iflytek.speechsdk.pro.ResourceLoader;
import com.iflytek.speechsdk.pro.SpeechSuiteLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EVadAccessor {
    private static final String TAG = "EVadAccessor";
    private static final String VAD_RES_NAME = "evad_16k.irf";
    
    //sdk错误
    private static final int ERROR_CLASS_NOT_FIND = 1001;
    private static final int ERROR_FIELD_NOT_FIND = 1002;
    private static final int ERROR_GET_NO_MEMORY_SPACE = 1003;
    private static final int ERROR_NOT_SUPPORT = 1004;
    private static final int ERROR_CREATE_DECODER = 1005;
    private static final int ERROR_DECODE_AUDIO = 1006;
    
    //vad错误
    private static final int ERROR_W_VAD = 10000;
    private static final int ERROR_W_MLP = 30000;
    private static final int ERROR_RESMGR = 20000;//resmgr error 
    
    private static final int VAD_ERROR_GENERAL = 10001; 
    private static final int VAD_ERROR_ALREADY_INIT = 10002; 
    private static final int VAD_ERROR_NOT_INIT = 10003; // not init
    private static final int VAD_ERROR_ALREADY_START = 10004; // already start
    private static final int VAD_ERROR_NOT_START = 10005; // not started
    private static final int VAD_ERROR_INVALID_PARA = 10006; // invalid parameter
    private static final int VAD_ERROR_INVALID_PARA_VALUE = 10007; // invalid value
    private static final int VAD_ERROR_NULL_HANDLE = 10008; // null input handle
    private static final int VAD_ERROR_INVALID_HANDLE = 10009; // invalid handle
    private static final int VAD_ERROR_NO_ENOUGH_BUFFER = 10010; // buffer size not enough
    private static final int VAD_ERROR_CONTINUE_WRITE_REDAD_WHEN_FINISH = 10011;
    
    private static final int RES_MGR_ERROR_RESOURCE_NOT_EXIST = 20001;
    private static final int RES_MGR_ERROR_RESOURCE_ALREADY_EXIST = 20002;
    private static final int RES_MGR_ERROR_LOAD_FILE = 20003;
	private static final int RES_MGR_ERROR_INVALID_PARA = 20004;
	private static final int RES_MGR_ERROR_INVALID_PARA_VALUE = 20005;
	private static final int RES_MGR_ERROR_FILE_MAPPING_EXCEPTION = 20006;
	private static final int RES_MGR_ERROR_NULL_HANDLE = 20007;
	private static final int RES_MGR_ERROR_DONNT_SUPPORT = 20008;
	private static final int RES_MGR_ERROR_RESOURCE_TOO_OLD = 20010;
	private static final int RES_MGR_ERROR_RESOURCE_ADD = 20011;  //resource add failed
	private static final int RES_MGR_ERROR_RESOURCE_DELETE = 20012;
	private static final int RES_MGR_ERROR_MD5MATCH_DATA = 20013;
	private static final int RES_MGR_ERROR_RES_TYPE = 20014;
	private static final int RES_MGR_ERROR_BUILD_WFST_FAILED = 20015;
	private static final int RES_MGR_ERROR_RES_DAMAGED = 20016;
	private static final int RES_MGR_ERROR_WRITE_LOCK_FAIL = 20017;
	private static final int RES_MGR_ERROR_READ_LOCK_FAIL = 20018;
	private static final int RES_MGR_ERROR_UPDATE_FAIL = 20019;
	private static final int RES_MGR_ERROR_SAVE_FAIL = 20020;
	//LoadLibrary失败
	private static final int RES_MGR_ERROR_LOAD_LIBRARY = 2009;
	
	private static final int SUCCESS = 0;
	
	private static final String AUTHORIZATION = "dwyue";// 授权码
	private static final String FILE_LOAD = "FILE_LOAD";
	private static final String MEM_LOAD = "MEM_LOAD";
	private static final String MLP_RES_UBRNN = "MLP_RES_UBRNN";
	private static final String MLP_VAD = "MLP_VAD";
	/**
	 * Native parameter names passed to nativeSetParameter; callers reach the first three only
	 * through the PARAM_MAP keys below.
	 */
	private static final String KEY_SPEECH_END =			"wvad_param_vad_speechend";
	private static final String KEY_RESPONSE_TIMEOUT = 		"wvad_param_vad_responsetimeout";
	private static final String KEY_FORCE_VAD_SEGMENT =     "wvad_param_vad_forcevadsegment";
	private static final String KEY_IS_LOG_VAD_FILE_OUT = 	"wvad_param_isLogVadFileOut";
	private static final String KEY_SAMPLE_RATE = 			"wvad_param_sampleRate";
	private static final String KEY_END_GAP = 				"wvad_param_nEndGap";
	private static final String KEY_ENERGY_THRESHOLD = 		"wvad_param_nEnergyThreshold";
	private static final String KEY_DEBUG_ON = 				"wvad_param_isDebugOn";
	private static final String KEY_THRESHOLD = 		    "wvad_param_vad_threshold";
	//其他
	private final String KEY_VAD_WAV_ENABLE = 				"vad_wav_enable";
    private final String KEY_IS_USE_SECRET_CODEC = 			"is_use_secret_codec";
    private final String KEY_LOG_LVL = 						"log_lvl";

	/**
	 * Maps the keys callers pass to setParam onto native parameter names. setParam rejects any key
	 * missing here with 20012, so supporting a new parameter starts with an entry in this map.
	 */
	private final Map<String, String> PARAM_MAP = new HashMap<String, String>() {
        {
            put("vad_front_time", 	KEY_RESPONSE_TIMEOUT);
            put("vad_end_time", 	KEY_SPEECH_END);
            put("vad_time_out", 	KEY_FORCE_VAD_SEGMENT);
            put(KEY_VAD_WAV_ENABLE, 	KEY_VAD_WAV_ENABLE);
            put(KEY_IS_USE_SECRET_CODEC, 	KEY_IS_USE_SECRET_CODEC);
            put(KEY_LOG_LVL, 	KEY_LOG_LVL);

        }
    };
    
    /**
     * Translates native status codes into SDK codes. The already-initialized and already-started
     * statuses map to 0, so callers treat them as success. getErrorCode turns any status not
     * listed here into 20999.
     */
    private final HashMap<Integer, Integer> mHashMap = new HashMap<Integer, Integer>(){
		
		{
			put(SUCCESS, 0);
			
			put(ERROR_W_VAD, 22003);
			put(ERROR_W_MLP, 22003);
			put(ERROR_RESMGR, 22003);
			put(RES_MGR_ERROR_BUILD_WFST_FAILED, 22003);
			put(RES_MGR_ERROR_WRITE_LOCK_FAIL, 22003);
			put(RES_MGR_ERROR_READ_LOCK_FAIL, 22003);
			put(VAD_ERROR_GENERAL, 22003);
			put(VAD_ERROR_ALREADY_INIT, 0); // just do nothing
			put(VAD_ERROR_NOT_INIT, 22001);
			put(VAD_ERROR_ALREADY_START, 0); // just do nothing
			put(VAD_ERROR_NOT_START, 21004);
			put(VAD_ERROR_INVALID_PARA, 20012);
			put(VAD_ERROR_INVALID_PARA_VALUE, 20012);
			put(VAD_ERROR_NULL_HANDLE, 22001);
			put(VAD_ERROR_NO_ENOUGH_BUFFER, 10117);
			put(VAD_ERROR_CONTINUE_WRITE_REDAD_WHEN_FINISH, 21004);
			put(RES_MGR_ERROR_LOAD_FILE, 20010);
			put(RES_MGR_ERROR_INVALID_PARA, 20012);
			put(RES_MGR_ERROR_INVALID_PARA_VALUE, 20012);
			put(RES_MGR_ERROR_FILE_MAPPING_EXCEPTION, 20012);
			put(RES_MGR_ERROR_NULL_HANDLE, 22001);
			put(RES_MGR_ERROR_DONNT_SUPPORT, 10103);
			put(RES_MGR_ERROR_LOAD_LIBRARY, 21003);
			put(VAD_ERROR_INVALID_HANDLE, 21003);
			put(ERROR_CLASS_NOT_FIND, 21003);
			put(ERROR_FIELD_NOT_FIND, 21003);
			put(ERROR_GET_NO_MEMORY_SPACE, 10101);
			put(RES_MGR_ERROR_RESOURCE_NOT_EXIST, 22002);
			put(RES_MGR_ERROR_RESOURCE_ALREADY_EXIST, 22002);
			put(RES_MGR_ERROR_RESOURCE_TOO_OLD, 22002);
			put(RES_MGR_ERROR_RESOURCE_ADD, 22002);
			put(RES_MGR_ERROR_RESOURCE_DELETE, 22002);
			put(RES_MGR_ERROR_RES_TYPE, 22002);
			put(RES_MGR_ERROR_RES_DAMAGED, 22002);
			put(RES_MGR_ERROR_UPDATE_FAIL, 22002);
			put(RES_MGR_ERROR_SAVE_FAIL, 22002);
			put(RES_MGR_ERROR_MD5MATCH_DATA, 22002);
			put(ERROR_NOT_SUPPORT, 10103);
			put(ERROR_CREATE_DECODER, 22003);
			put(ERROR_DECODE_AUDIO, 22003);
		}
		
	};
  
    /**
     * Each flag is set after its native step succeeds and cleared by destroy (or by reset for the
     * started flag). Because of this, repeated create calls skip global init and instance
     * creation, and teardown releases only what exists.
     */
    private boolean mIsInitGlobal = false;
    private boolean mIsCreateInst = false;
    private boolean mIsInstStart = false;
    
    /**
     * Resource group description stored by setRes and parsed by procRes during create, so setRes
     * must come before create.
     */
    private String mResInfo = null;
    /**
     * In-memory VAD resource built by procRes, registered in create, passed to nativeStart in
     * writeAudio and deleted in destroy.
     */
    private EVad.Resource mAddedRes = null;
    
    /**
     * Loads the native library by name. Only on success does it push the current SDK log level to
     * the engine, and it logs the returned status without acting on it.
     */
    public boolean loadLibrary() {
    	boolean isloadLibSuccess = EVad.loadLibrary("evad", false);
    	if (isloadLibSuccess) {
    		String name = KEY_LOG_LVL;
    		String value = "" + SpeechSuiteLog.getLogLevel();
    	    int ret = EVad.nativeSetParameter(name, value);
    	    DebugLog.logDebug(TAG, "nativeSetParam key = " + name + ", value = " + value + ", status = " + ret);
    	}
    	return isloadLibSuccess;
    }
    
    public boolean isJniLoaded() {
        return EVad.isJniLoaded();
    }
    
    /**
     * Only stores the string. It is parsed later in create, so a malformed value shows up as a
     * create failure, not here.
     */
    public int setRes(String resInfo) {
    	if (!isJniLoaded()) {
    		DebugLog.logError(TAG, "setRes | lib not load");
			return 21003;
		}
    	
    	if (TextUtils.isEmpty(resInfo)) {
    		DebugLog.logError(TAG, "setRes | resInfo is empty");
			return 20012;
		}
    	
    	mResInfo = resInfo;
    	
    	return 0;
    }
    
    public int create() {
    	if (!isJniLoaded()) {
    		DebugLog.logError(TAG, "create | lib not load");
			return 21003;
		}
    	
    	int ret = 0;
    	if (mIsInitGlobal) {
    		DebugLog.logDebug(TAG, "create | already init global");
		} else {
	    	// Global init runs once per accessor until destroy clears mIsInitGlobal.
	    	int status = EVad.nativeInit("/");
	    	ret = getErrorCode(status);
	        if (ret != 0) {
	        	DebugLog.logError(TAG, "create | nativeInit fail, errorCode = " + ret + ", status = " + status);
	            return ret;
	        }
	        
	        DebugLog.logInfo(TAG, "create | nativeInit ok");
    		mIsInitGlobal = true;
		}
    	
    	// procRes must succeed before the resource can be added, because it is what sets
    	// mAddedRes.
    	ret = procRes();
    	if (ret != 0) {
    		DebugLog.logInfo(TAG, "create | procRes fail, errorCode = " + ret);
            return ret;
		}
    	
    	int status = EVad.nativeAddResource(mAddedRes);
    	mAddedRes.resUri = null;
        ret = getErrorCode(status);
        if (ret != 0) {
            DebugLog.logError(TAG, "nativeAddResource error，status is : " + status + ", error code is : " + ret);
            return ret;
        }
        
        DebugLog.logInfo(TAG, "create | nativeAddResource ok");
        
        // A second create reuses the existing instance, but it still re-runs procRes and adds a
        // fresh resource above.
        if (mIsCreateInst) {
        	 DebugLog.logDebug(TAG, "create | already create inst");
		} else {
			// 创建一个Vad实例
	        ret = getErrorCode(EVad.nativeCreateInst());
	        if (ret != 0) {
	            DebugLog.logError(TAG, "create | nativeCreateInst failerror code is : " + ret);
	            return ret;
	        }
	        
	        DebugLog.logInfo(TAG, "create | nativeCreateInst ok");
	        mIsCreateInst = true;
		}
        
        return ret;
    }

    /**
     * Tears down in the reverse order of create and writeAudio: stop, destroy the instance, delete
     * the resource, uninit. Native statuses are ignored and each step is guarded by its flag, so a
     * second call does nothing. It returns 0 whenever the library is loaded.
     */
    public int destroy() {
    	if (!isJniLoaded()) {
    		DebugLog.logError(TAG, "destroy | lib not load");
			return 21003;
		}
    	
    	if (mIsInstStart) {
    		EVad.nativeStop();
    		mIsInstStart = false;
		}
    	
    	if (mIsCreateInst) {
    		EVad.nativeDestroyInst();
    		mIsCreateInst = false;
		}
    	
    	if (mAddedRes != null) {
    		EVad.nativeDeleteResource(mAddedRes);
    		mAddedRes = null;
		}
    	
    	if (mIsInitGlobal) {
    		// 反注册
    		EVad.nativeUninit();
    		mIsInitGlobal = false;
		}
        
        return 0;
    }

    public int reset() {
        if (!isJniLoaded()) {
			return 21003;
		}
    	
    	int ret = 0;
    	if (mIsInstStart) {
    		
    		// 终止本次Vad过程
    		int status = EVad.nativeStop();
    		// The started flag is cleared before the status is checked, so even after a failed
    		// stop the next writeAudio calls nativeStart again.
    		mIsInstStart = false;
    		ret = getErrorCode(status);
    		if (ret != 0) {
                DebugLog.logError(TAG, "reset | nativeStop error, status is : " + status + ", error code is : " + ret);
                return ret;
            }
		}
        
        return ret;
    }

    public int setParam(String key, String value) {
    	if (!isJniLoaded()) {
			return 21003;
		}
    	
    	String keyWV = PARAM_MAP.get(key);
    	if (keyWV == null) {
    		DebugLog.logError(TAG, "unknow key = " + key);
    		return 20012;
		}
    	
    	Log.d(TAG, "setParam | key is : " + keyWV + " ,value is : " + value);
    	
    	// The three timing values are divided by 10 with integer division; for example,
    	// vad_end_time "805" becomes "80". A non-numeric value makes Integer.valueOf throw
    	// NumberFormatException, which is not caught here. For the other keys, "true" and "false"
    	// in any letter case become "1" and "0", and any other value passes through unchanged.
    	if (KEY_RESPONSE_TIMEOUT.equals(keyWV) || KEY_SPEECH_END.equals(keyWV) || KEY_FORCE_VAD_SEGMENT.equals(keyWV)) {
    		value = "" + Integer.valueOf(value) / 10;
		} else if ("true".equalsIgnoreCase(value)) {
			value = "1";
		}  else if ("false".equalsIgnoreCase(value)) {
			value = "0";
		}
    	
    	int status = EVad.nativeSetParameter(keyWV, value);
        int ret = getErrorCode(status);
        if (ret != 0) {
            DebugLog.logError(TAG, "setParam error，status is : " + status + ", error code is : " + ret);
            return ret;
        }
        
    	return getErrorCode(status);
    }

    public int writeAudio(byte[] data, int size) {
    	if (!isJniLoaded()) {
    		return 21003;
		}
    	
        int status = 0;
        int ret = 0;
                
        // The instance is started lazily on the first write after create or reset. The energy
        // threshold is set to 11 just before start, and that call's status is only logged.
        if (!mIsInstStart) {
			status = EVad.nativeSetParameter(KEY_ENERGY_THRESHOLD, "11");
	    	DebugLog.logDebug(TAG, "nativeSetParameter status = " + status + ", inKey = " + KEY_ENERGY_THRESHOLD + " inValue = 11");
			
			// 启动本次VAD运算过程
			status = EVad.nativeStart(mAddedRes);//获取init时addResource进来的Resource res 
	        ret = getErrorCode(status);
	        if (ret != 0) {
	            DebugLog.logError(TAG, "processAudioData | nativeStart error，status is : " + status + ", error code is : " + ret);
	            return ret;
	        }
	        
	        mIsInstStart = true;
		}
        
        
        // A nonzero write status goes through getErrorCode; for example, status 10005 (not
        // started) returns 21004.
        status = EVad.nativeWriteAudio(data, size);
        if (status != 0) {
        	ret = getErrorCode(status);
            DebugLog.logError(TAG, "processAudioData | nativeWriteAudio error，status is : " + status + ", error code is : " + ret);
            return ret;
		}
                
        return getErrorCode(status);
    }

    /**
     * The caller's readStatus goes straight to nativeRead. A nonzero status is logged and returned
     * as its mapped code.
     */
    public int readAudio(EVad.ReadStatus readStatus) {
    	if (!isJniLoaded()) {
    		return 21003;
		}
    	
    	int status = EVad.nativeRead(readStatus);
        if (status != 0) {
            int ret = getErrorCode(status);
            DebugLog.logError(TAG, "nativeRead error，status is : " + status + ", error code is : " + ret);
            return ret;
        }
    	
        return getErrorCode(status);
    }
    
    public int flush() {
    	if (!isJniLoaded()) {
    		return 21003;
		}
    	
    	int status = EVad.nativeFlush();
        if (status != 0) {
            int ret = getErrorCode(status);
            DebugLog.logError(TAG, "nativeFlush error，status is : " + status + ", error code is : " + ret);
            return ret;
        }
    	
        return getErrorCode(status);
   }
   
    /**
     * Unlike the other calls, this returns the native volume value directly. It returns 0 if the
     * native call throws anything, and 21003 when the library is not loaded, so a 0 does not tell
     * failure from silence.
     */
    public int calcVol(byte[] data, int size) {
    	if (!isJniLoaded()) {
    		return 21003;
		}
    	
        int vol = 0;
        try {
        	vol = EVad.nativeCalcVol(data, size);
		} catch (Throwable e) {
			DebugLog.logErrorWithThrowable(TAG, "", e);
		}

        return vol;
    }
    
    /**
     * Returns a fixed string without asking the native library.
     */
    public String getVersion() {
        return "2004";
    }
    
	/**
	 * Looks the status up in mHashMap. For example, status 10003 gives 22001, status 0 gives 0,
	 * and an unlisted status such as 12345 gives 20999.
	 */
	private int getErrorCode(int status) {
		Integer errCode = mHashMap.get(status);
		
		if (null == errCode) {
			return 20999;
		} else {
			return errCode;
		}
	}
	
	/**
	 * Parses mResInfo, finds the part labelled VAD_RES_NAME, reads its bytes into memory and wraps
	 * them in a MEM_LOAD resource of type MLP_VAD with id 101 for create to register. It returns
	 * the loader's own error code if parsing fails, and 22002 if the part is missing or the read
	 * throws.
	 */
	private int procRes() {
		AitalkResGroupRes resMan = new AitalkResGroupRes();
		int errorCode = resMan.loadResInfo(mResInfo);
		if (errorCode != 0) {
			DebugLog.logError(TAG, "setResInfo fail, errorCode = " + errorCode);
			return errorCode;
		}
		
		ResourceLoader.ResPart vadResItem = null;
		ArrayList<ResourceLoader.ResPart> resList = resMan.getResList();
		// Only the first part with a matching label is used.
		for (ResourceLoader.ResPart resItem : resList) {
			if (VAD_RES_NAME.equals(resItem.label)) {
				vadResItem = resItem;
				break;
			}
		}
		
		if (vadResItem == null) {
			resMan.close();
			DebugLog.logError(TAG, "vadResItem = null");
			return 22002;
		}
		
	    int kind = vadResItem.kind;
	    // The part's start value, narrowed to int, is passed as the read length from offset 0. A
	    // value above 2147483647 would wrap.
	    int sublen = (int) (long) vadResItem.start;
		byte[] vadWorkArea = null;
		try {
			vadWorkArea = resMan.readFile(kind, 0, sublen);
		} catch (IOException e) {
			DebugLog.logErrorWithThrowable(TAG, "", e);
			return 22002;
		} finally {
			// The loader is closed whether or not the read succeeds.
			resMan.close();
		}
		
		mAddedRes = new EVad.Resource(101, "MLP_VAD", "MEM_LOAD", vadWorkArea, AUTHORIZATION);
		
		return 0;
	}
	
}

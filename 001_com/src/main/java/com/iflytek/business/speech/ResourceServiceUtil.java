/*
 * Wraps a bound connection to a resource service in a fixed external package, through which
 * callers list and download resources and read or set parameters. The constructor binds, and once
 * connected the service is initialised with the construction-time Bundle and listener. Later
 * events reach the caller through that listener. Each public operation is synchronized, returns
 * the preset code 800025 while no service binder is held, injects the init res_type into its
 * parameters, and rebinds if the remote call throws. On disconnect the listener is told, and the
 * binding is dropped and requested again.
 */
package com.iflytek.business.speech;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

public class ResourceServiceUtil {

    private final String TAG = "ResourceServiceUtil";

	private final String ACTION_RESOURCE_SERVICE = "com.iflytek.speechsuite.ResourceService";
	
	/**
	 * Stamped into the init Bundle under KEY_SDK_VERSION_CODE before the Bundle is handed to the
	 * service.
	 */
	public static final int SDK_VERSION_CODE = 1001;
	
	public static final String KEY_SDK_VERSION_CODE = "sdk_version_code";
	
	public static final int EVENT_SERVICE_CONNECTED = 10001;
	
	public static final int EVENT_SERVICE_DISCONNECTED = 10002;
	
	public static final int EVENT_GET_LIST_OK = 10101;
	
	public static final int EVENT_GET_LIST_ERROR = 10102;
	
	public static final int EVENT_DOWNLOAD_ERROR = 10201;
	
	public static final int EVENT_DOWNLOAD_START = 10202;
	
	public static final int EVENT_DOWNLOAD_PROGRESS = 10203;
	
	public static final int EVENT_DOWNLOAD_FINISH = 10204;
	
	public static final String KEY_OUT_KEY = "out_key";
	
	public static final String KEY_IN_KEY = "in_key";
	
	public static final String KEY_RES_TYPE = "res_type";
	
	public static final String KEY_SUB_RES_TYPE = "sub_res_type";
	
	public static final String KEY_CURRENT_BYTES = "current_bytes";
	
	public static final String KEY_SIZE = "size";
	
	public static final String KEY_ID = "id";
	
	public static final String KEY_KEY = "key";
	
	public static final String KEY_DESC = "desc";
	
	public static final String KEY_IS_CACHED = "is_cached";
	
	public static final String KEY_ACCENT = "accent";
	
	public static final String KEY_LISTEN_SIZE = "listen_size";
	
	public static final String KEY_FILE_PATHS = "file_paths";
	
	public static final String KEY_RESOURCE_SIZE = "resource_size";
	
	public static final String KEY_IS_CHECK_FILE = "is_check_file";
	
	public static final String KEY_ACTIVITY_NAME = "activity_name";
	
	public static final String KEY_TITLE = "title";
	
	public static final String KEY_NAME = "name";
	
	public static final String KEY_VALUE = "value";
	
	public static final String KEY_ERROR_DETAIL = "error_detail";
	
	public static final String KEY_LIST_DATA = "list_data";
   
	public static final String KEY_TIMEOUT = "timeout";
	
	public static final String RESOURCE = "resource";
	
	public static final String IS_RESOURCE_EXIST = "is_resource_exist";
   
	/**
	 * 记录默认发音人
	 */
	public static final String SELECTED_SPEAKER_NAME = "selected_speaker_name";
	
	public static final String TTS = "tts";
   
	public static final String ASR = "asr";
   
	public static final String LISTEN = "listen";
	
	public static final String KEY_VERSION_CODE = "version_code";
	
	public static final String KEY_VERSION_NAME = "version_name";
	
	public static final String RES_KEY_VALUES = "res_key_values";
	
    private Context mCtx;
    /**
     * The listener and the init params are passed to initService on every connection and to
     * disconnect in destroy. destroy sets the listener to null.
     */
    private IResourceServiceListener mListener = null;
    /**
     * Set only in onServiceConnected and null until the first connection completes, so calls made
     * right after construction return 800025.
     */
    private IResourceService mService = null;
	private Bundle mInitParams = null;

    private final ServiceConnection mConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
			Logging.i(TAG, "onServiceConnected | name = " + name + ", service = " + service);
        	try {
				// mService is assigned before initService, so if initService throws, the binder is
				// still kept and later calls go through it.
				mService = IResourceService.Stub.asInterface(service);
				mService.initService(mInitParams, mListener);
			} catch (Throwable t) {
				Logging.e(TAG, "", t);
			}
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
			Logging.i(TAG, "onServiceDisconnected | name = " + name);

			// Sent with arguments 0 and 0 and no extras.
			if (mListener != null) {
				try {
					mListener.onEvent(EVENT_SERVICE_DISCONNECTED, 0, 0, null);
				} catch (Throwable t) {
					Logging.e(TAG, "", t);
				}
			}

			// Unbinding and then binding again with the same connection requests the service anew.
			// If the bind succeeds, onServiceConnected runs again and repeats initService.
			stopResourceService();
			startResourceService();
        }

    };    

    public ResourceServiceUtil(Context context, Bundle initParams, IResourceServiceListener listener) {
		Logging.d(TAG, "create begin");

		// Using the application context keeps the binding independent of whatever activity or
		// service context the caller passed.
		mCtx = context.getApplicationContext();

		mInitParams = initParams;
		if (mInitParams != null) {
			// This writes into the caller's own Bundle object, so the caller sees the added key as
			// well.
			mInitParams.putInt(KEY_SDK_VERSION_CODE, SDK_VERSION_CODE);
		}

		mListener = listener;

		// When bindService returns false, the listener gets EVENT_SERVICE_CONNECTED with 800027 as
		// its first argument. When it returns true, nothing is sent here, and the next step comes
		// from onServiceConnected.
		if (!startResourceService() && mListener != null) {
			try {
				mListener.onEvent(EVENT_SERVICE_CONNECTED, 800027, 0, null);
			} catch (Throwable t) {
				Logging.e(TAG, "", t);
			}			
		}
		
        Logging.d(TAG, "create end");		
    }
    
    /**
     * Always returns 0. A failing disconnect is only logged, and unbinding still happens.
     * Afterwards mService is null, so every operation on this object returns 800025.
     */
    public synchronized int destroy() {
		Logging.d(TAG, "destroy");
        int err = 0;

        if (mService != null) {
            try {
                mService.disconnect(mInitParams, mListener);
                Logging.d(TAG, "after disconnect");
            } catch (Throwable t) {
				Logging.w(TAG, t);
            }
        }

        stopResourceService();

        mService = null;
        mListener = null;
        
        return err;
    }
    
    public synchronized int getList(Bundle params) {
    	Logging.d(TAG, "getList");
    	// This value is kept if mService is null or the call throws. Otherwise the service's
    	// return value is passed back.
    	int err = 800025;
        if (mService != null) {
            try {
            	// A null params is replaced so that supplyParams always has a Bundle to write
            	// into.
            	if (params == null) {
            		params = new Bundle();
            	}
            	supplyParams(params);
                err = mService.getList(params, mListener);
            } catch (Throwable t) {
				Logging.w(TAG, t);
				// Requests a new binding after a failed call. This call still returns 800025.
				startResourceService();
            }
        }

        return err;
    }
    
    public synchronized int cancelGetList(Bundle params) {
    	Logging.d(TAG, "cancelGetList");
    	int err = 800025;
        if (mService != null) {
            try {
            	if (params == null) {
            		params = new Bundle();
            	}
            	supplyParams(params);
                err = mService.cancelGetList(params, mListener);
            } catch (Throwable t) {
				Logging.w(TAG, t);
				startResourceService();
            }
        }

        return err;
    }
    
    public synchronized int download(Bundle params) {
    	Logging.d(TAG, "download");
    	int err = 800025;
        if (mService != null) {
            try {
            	if (params == null) {
            		params = new Bundle();
            	}
            	supplyParams(params);
                err = mService.download(params, mListener);
            } catch (Throwable t) {
				Logging.w(TAG, t);
				startResourceService();
            }
        }

        return err;
    }

    public synchronized int cancelDownload(Bundle params) {
    	Logging.d(TAG, "cancelDownload");
    	int err = 800025;
        if (mService != null) {
            try {
            	if (params == null) {
            		params = new Bundle();
            	}
            	supplyParams(params);
                err = mService.cancelDownload(params, mListener);
            } catch (Throwable t) {
				Logging.w(TAG, t);
				startResourceService();
            }
        }

        return err;
    }
    
    /**
     * inParams is supplemented like the other calls, while outParams goes to the service as given,
     * possibly null.
     */
    public synchronized int getParam(Bundle inParams, Bundle outParams) {
    	Logging.d(TAG, "getParam");
        int err = 800025;

        if (mService != null) {
            try {
		    	if (inParams == null) {
            		inParams = new Bundle();
            	}
            	supplyParams(inParams);     
				err = mService.getParam(inParams, outParams);
            } catch (Throwable t) {
				Logging.w(TAG, t);
				startResourceService();
            }
        }

        return err;
    }
    
    public synchronized int setParam(Bundle inParams) {
    	Logging.d(TAG, "setParam");
        int err = 800025;

        if (mService != null) {
            try {
		    	if (inParams == null) {
            		inParams = new Bundle();
            	}
            	supplyParams(inParams);  
				err = mService.setParam(inParams);
            } catch (Throwable t) {
				Logging.w(TAG, t);
				startResourceService();
            }
        }

        return err;
    }

    private synchronized boolean startResourceService() {
	    Logging.d(TAG, "startResourceService");
	    Intent intent = new Intent(ACTION_RESOURCE_SERVICE);
	    intent.setPackage("com.iflytek.speechsuite");
	    // BIND_AUTO_CREATE lets the system start the service if needed. The boolean only says
	    // whether the bind request was accepted; the binder arrives later in onServiceConnected.
	    return mCtx.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
    }

    private synchronized void stopResourceService() {
	    Logging.d(TAG, "stopResourceService");
    	try {
    		// unbindService throws IllegalArgumentException when the connection is not registered.
    		// That is caught and logged here, so a second call only logs a warning.
    		mCtx.unbindService(mConn);
		} catch (Throwable t) {
			Logging.w(TAG, t);
		}
    }
    
    /**
     * If the init Bundle has a non-empty res_type, it overwrites any res_type in params: init
     * "tts" with params "asr" sends "tts". With null init params or an empty res_type, params is
     * left as given.
     */
    private void supplyParams(Bundle params) {
    	if (params != null && mInitParams != null) {
    		String resType = mInitParams.getString(KEY_RES_TYPE);
    		if (!TextUtils.isEmpty(resType)) {
    			params.putString(KEY_RES_TYPE, resType);
    		}
    	}
    }
}

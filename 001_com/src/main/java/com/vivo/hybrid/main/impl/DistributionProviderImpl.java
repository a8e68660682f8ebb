/*
 * Resolves app details for a package, validates them, stores the resulting AppItem and builds a
 * distribution meta, then opens the package or subpackage download stream and reports how each
 * step ended. getAppDistributionMeta first follows any chain of replacement packages. It then
 * reuses a load result saved earlier by getPreviewInfo, or fetches one from the detail endpoint,
 * and passes it through checkAndUpdateRpkItem before getMetaFromAppItem works out which
 * subpackages still need downloading. fetch then opens the stream, through the connection
 * preloader when it is enabled and through HttpURLConnection otherwise, and a
 * PackageDownloadListener created for that call reports the outcome and timing. mAppItemMap is
 * shared: getAppDistributionMeta puts the validated item in it, and getPreviewInfo removes it,
 * fetching from the server when no entry is present.
 */
package com.vivo.hybrid.main.impl;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.hybrid.common.DistributionParser;
import com.vivo.hybrid.common.HybridPerformance;
import com.vivo.hybrid.common.HybridPerformanceManager;
import com.vivo.hybrid.common.LoadResultManager;
import com.vivo.hybrid.common.analytics.ReportFailMessageHelper;
import com.vivo.hybrid.common.loader.DataLoader;
import com.vivo.hybrid.common.loader.LoadResult;
import com.vivo.hybrid.common.loader.RequestParams;
import com.vivo.hybrid.common.loader.RetryNetDataLoader;
import com.vivo.hybrid.common.loader.RpkConnectionPreLoader;
import com.vivo.hybrid.common.utils.NetworkUtils;
import com.vivo.hybrid.distribution.VivoAppDistributionMeta;
import com.vivo.hybrid.distribution.VivoPreviewInfo;
import com.vivo.hybrid.main.LaunchDispatcher;
import com.vivo.hybrid.main.analytics.ReportHelper;
import com.vivo.hybrid.main.analytics.RpkUpgradeStatsHelper;
import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.vlog.LogUtils;
import com.vivo.vhome.device.DeviceInfoStore;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;

import org.brivirel.cache.CacheException;
import org.brivirel.cache.CacheStorage;
import org.brivirel.common.net.NetworkReportManager;
import org.brivirel.distribution.AppDistributionMeta;
import org.brivirel.distribution.DistributionManager;
import org.brivirel.distribution.DistributionProvider;
import org.brivirel.distribution.InstalledSubpackageManager;
import org.brivirel.distribution.PreviewInfo;
import org.brivirel.distribution.ServerSettings;
import org.brivirel.model.SubpackageInfo;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFunnelProvider;
import org.brivirel.utils.SystemController;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * distribution provider 实现
 */
public class DistributionProviderImpl implements DistributionProvider {
    private static final String TAG = "DistributionProviderImpl";
    /**
     * Source key sent to NetworkReportManager together with every download URL this provider
     * opens.
     */
    private static final String KEY_NETWORK_REPORT_SOURCE = "downloadRpkStream";
    /**
     * Upper bound on the message length of the CacheException thrown when getAppDistributionMeta
     * cannot build an AppItem.
     */
    private static final int EXCEPTION_STRING_LIMIT_LENGTH = 512;
    private Context               mContext;
    /**
     * Items keyed by the requested package name. Each is put by getAppDistributionMeta and removed
     * by getPreviewInfo, so a stored item is handed out at most once. The concurrent map lets put
     * and remove run without extra locking.
     */
    private ConcurrentHashMap<String, AppItem> mAppItemMap;

    public DistributionProviderImpl(Context context) {
        // Keeps the application context rather than the one passed in, so this provider does not
        // hold a shorter-lived context.
        mContext = context.getApplicationContext();
        mAppItemMap = new ConcurrentHashMap<>();
    }

    /**
     * Follows the newPackageName links in AppManager recursively and returns the last package in
     * the chain, or the input when no item redirects it. The first matching item with a non-empty
     * new name decides each step. Example: if a points to b and b has no new name, the call for a
     * returns b.
     */
    private String findNewPackage(String packageName) {
        List<AppItem> appItems = AppManager.getInstance().getAppItems();
        for (AppItem appItem : appItems) {
            if (appItem.getPackageName().equals(packageName) && !TextUtils.isEmpty(appItem.getNewPackageName())) {
                return findNewPackage(appItem.getNewPackageName());
            }
        }
        return packageName;
    }

    @Override
    public int download(String s, int i) {
        // Unsupported entry point: always returns -1 and downloads nothing.
        return -1;
    }

    @Override
    public int fetch(AppDistributionMeta appDistributionMeta, String s, String s1) {
        // Unsupported entry point: always returns 0 and does nothing.
        return 0;
    }

    @Override
    public InputStream fetch(AppDistributionMeta distributionMeta, String subpackage)
            throws CacheException {
        // Only VivoAppDistributionMeta carries the start times and update flag that the listener
        // needs for its timing report, so any other meta type gets null and no stream.
        if (distributionMeta == null || !(distributionMeta instanceof VivoAppDistributionMeta)) {
            LogUtils.e(TAG, "distributionMeta is null or not vivo instance");
            return null;
        }
        VivoAppDistributionMeta vivoDistributionMeta = (VivoAppDistributionMeta) distributionMeta;
        // A new listener for each call keeps success and status state separate between concurrent
        // downloads.
        RpkDownloadListener listener = new PackageDownloadListener(
                vivoDistributionMeta.getStartTime(), vivoDistributionMeta.getRealStartTime(),
                vivoDistributionMeta.isUpdate());
        return downloadRpkStream(distributionMeta, subpackage, listener);
    }

    /**
     * Reports the start of the download, resolves the URL, opens it and returns the body stream
     * for any 2xx status. On every failure path onDownloadFailed is called before a CacheException
     * is thrown, so the listener sees each outcome exactly once.
     */
    private InputStream downloadRpkStream(AppDistributionMeta distributionMeta, String subpackage, RpkDownloadListener listener)
            throws CacheException {
        // The update flag used in the start reports comes from the cache entry for the package,
        // not from the meta.
        boolean isUpdate = CacheStorage.getInstance(mContext).getCache(distributionMeta.getPackage()).isUpdate();
        String pkgName = distributionMeta.getPackage();
        // With no subpackage list, a whole-package download report is sent. With subpackages, only
        // the "base" subpackage sends the activation report, and other subpackages report nothing
        // here.
        if (distributionMeta.getSubpackageInfos() == null || distributionMeta.getSubpackageInfos().isEmpty()) {
            ReportHelper.reportDownload(pkgName, DistributionManager.getInstance().getInstallSource(pkgName), isUpdate);
        } else if ("base".equals(subpackage)){
            ReportHelper.reportSubpackageActive(pkgName, DistributionManager.getInstance().getInstallSource(pkgName), isUpdate, distributionMeta);
        }

        HttpURLConnection conn = null;
        // Stays -1 when no response was obtained, and that value then reaches the listener from
        // the failure block below.
        int responseCode = -1;

        try {
            URL url;
            // An empty subpackage name means the whole package, whose URL comes from
            // getDownloadUrl(null). A named subpackage without a URL throws 100000013, which the
            // CacheException catch below passes to the listener and rethrows.
            if (!TextUtils.isEmpty(subpackage)) {
                String subpackageDownloadUrl = distributionMeta.getDownloadUrl(subpackage);
                if (subpackageDownloadUrl == null) {
                    throw new CacheException(100000013,
                            "subpackage info not found for: pkg=" + pkgName + ", subpackage=" + subpackage);
                }
                url = new URL(subpackageDownloadUrl);
            } else {
                url = new URL(distributionMeta.getDownloadUrl(null));
            }
            NetworkReportManager.getInstance().reportNetwork(KEY_NETWORK_REPORT_SOURCE, url.toString());
            InputStream is=null;
            // Preloader path: a stream is returned only for a successful response with a body.
            // Otherwise execution falls through to the failure block with conn still null, so the
            // message there becomes "Null of HttpURLConnection".
            if (RpkConnectionPreLoader.isEnable()) {
                Response response = RpkConnectionPreLoader.execute(url.toString());
                responseCode=response.code();
                if (response.isSuccessful()) {
					 is = response.body().byteStream();
                }
				if(is!=null){
					listener.onDownloadSucceed(pkgName,subpackage);
					return is;
				}
            } else {
                // The connection is not closed on success, because the caller reads the returned
                // stream from it.
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(10 * 1000);

                responseCode = conn.getResponseCode();
                // Only 200 to 299 are accepted. Example: a 304 leaves is null, so the failure
                // block reports status 304 with the server's response message and throws 10000004.
                if (responseCode < HttpURLConnection.HTTP_MULT_CHOICE
                        && responseCode >= HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                }
                if(is!=null){
                    listener.onDownloadSucceed(pkgName,subpackage);
                    return is;
                }
            }
        } catch (MalformedURLException e) {
            LogUtils.e(TAG, "url connection failed.", e);
            listener.onDownloadFailed(pkgName, subpackage, 10000009,
                    e.toString());
            throw new CacheException(10000009, "malformed url.");
        } catch (IOException e) {
            LogUtils.e(TAG, "io failed.", e);
            listener.onDownloadFailed(pkgName, subpackage, 100000010,
                    e.toString());
            throw new CacheException(100000010, "io exception.");
        } catch (CacheException e) {
            LogUtils.e(TAG, "download failed for cache exception", e);
            listener.onDownloadFailed(pkgName, subpackage, e.getErrorCode(), e.getMessage());
            throw e;
        } catch (Exception e) {
            LogUtils.e(TAG, "download rpk stream failed", e);
            listener.onDownloadFailed(pkgName, subpackage,
                    100000011, e.toString());
            CacheException newE = new CacheException(
                    100000011, e.getMessage());
            reportDownloadFailMessage(pkgName, 100000011,
                    newE);
            throw newE;
        }
        // Reached only when no stream was returned. The surrounding try exists because
        // getResponseMessage can throw IOException. The CacheException thrown inside is not an
        // IOException, so it propagates unchanged.
        try {
            String errMsg;
            if (conn != null) {
                errMsg = conn.getResponseMessage();
            } else {
                errMsg = "Null of HttpURLConnection";
            }
            listener.onDownloadFailed(pkgName, subpackage, responseCode, errMsg);
            CacheException cacheException =
                    new CacheException(10000004, errMsg);
            reportDownloadFailMessage(pkgName,
                    10000004, cacheException);
            throw cacheException;
        } catch (IOException e) {
            LogUtils.e(TAG, "getResponseMessage failed!");
            listener.onDownloadFailed(pkgName, subpackage, 100000012,
                    e.toString());
            throw new CacheException(100000012, e.getMessage());
        }
    }

    /**
     * True only for an installed item that has an update, a replacement package, or a version
     * below the minimum SystemController allows. An unknown package gives false. Example:
     * installed at version 5 with a minimum of 7 gives true.
     */
    @Override
    public boolean needUpdate(String pkgName) {
        final AppItem item = AppManager.getInstance().getAppItem(pkgName);
        boolean needUpdate = false;
        if (item != null) {
            boolean isInstalled = item.isInstalled();
            boolean hasUpdate = item.hasUpdate();
            String newPackage = item.getNewPackageName();
            boolean isVersionAvailable =
                    item.getVersion() >= SystemController.getInstance().getMinAppVersion(pkgName);
            LogUtils.d(TAG, "needUpdate, isInstalled = " + isInstalled + ", hasUpdate = "
                    + hasUpdate + ", newPackage = " + newPackage + ", isVersionValid = "
                    + isVersionAvailable);
            needUpdate = isInstalled && (hasUpdate || !TextUtils.isEmpty(newPackage)
            		|| !isVersionAvailable);
        }
        return needUpdate;
    }

    /**
     * Prefers the item cached by getAppDistributionMeta and removes it. Without one, it fetches
     * details remotely. When the fetched JSON cannot be parsed, or yields no AppItem, the method
     * returns null.
     */
    @Override
    public PreviewInfo getPreviewInfo(String pkg) throws CacheException {
    	AppItem appItem = mAppItemMap.remove(pkg);
    	VivoPreviewInfo previewInfo = new VivoPreviewInfo();
        previewInfo.setId(pkg);
    	LoadResult<String> loadResult = null;
    	if (null == appItem) {
    		loadResult = fetchAppInfoFromRemote(pkg);
    		try {
    		    JSONObject jsonObject = new JSONObject(loadResult.getData());
                // A missing appType counts as 1. Types other than 1 and 3 save the raw result as
                // type 2, for getAppDistributionMeta to consume, and return only the id, type and
                // game flag, with no name or icon.
                int appType = jsonObject.optInt("appType", 1);
                previewInfo.setAppType(appType);
                if (1 != appType && 3 != appType) {
                    LoadResultManager.getInstance().saveLoadResult(pkg, loadResult);
                    LoadResultManager.getInstance().saveResultType(pkg, 2);
                    previewInfo.setIsGame(true);
                    return previewInfo;
                }
    			appItem = AppItem.generateAppItem(jsonObject);
    		} catch (JSONException e) {
    			LogUtils.e(TAG, " ", e);
    		}
    		if (appItem == null) {
    			LogUtils.e(TAG,"fetch App Info fail");
    			return null;
    		}
    		// The fetched result goes in the serverResult slot with no cached result, so
    		// validation checks the fetched data and may throw before the preview is filled in.
    		checkAndUpdateRpkItem(pkg, null, appItem, loadResult);
    	}
    	previewInfo.setIconUrl(appItem.getServerIconUrl());
    	previewInfo.setName(appItem.getAppName());
    	return previewInfo;
    }

    /**
     * True when the package is known but the subpackage is not recorded as installed for the
     * item's current version. An unknown package gives false.
     */
    @Override
    public boolean needSubpackageUpdate(String pkg, String subpackage) {
        boolean needUpdate = false;
        AppItem item = AppManager.getInstance().getAppItem(pkg);
        if (item != null) {
            boolean subpackageUninstalled = !InstalledSubpackageManager.checkInstalled(mContext, pkg,
                    subpackage, item.getVersion());
            needUpdate = subpackageUninstalled;
        }

        return needUpdate;
    }

    @Override
    public ServerSettings getServerSettings(String s) {
        // No settings are provided; always returns null.
        return null;
    }

    @Override
    public AppDistributionMeta getAppDistributionMeta(String packageName, int updateTrigger)
            throws CacheException {
    	// These defaults describe success. Only the CacheException catch overwrites them, and the
    	// finally block always sends them to the launch-funnel provider under "detail".
    	String result = "1";
    	String statusCode = "0";
    	String statusDesc = "";
    	// Wall-clock time is kept for reports, while elapsedRealtime is kept so the listener can
    	// measure the download duration on a clock that does not jump.
    	long startTime = System.currentTimeMillis();
    	long realStartTime = SystemClock.elapsedRealtime();
        try {
            // check a new pkg should be download
            String newPackageName = findNewPackage(packageName);
            if (!TextUtils.isEmpty(newPackageName) && !packageName.equals(newPackageName)) {
                LogUtils.i(TAG, "find new pkg, pkg " + packageName + " has new pkg updated, newPackageName = " + newPackageName);
                LaunchDispatcher.launch(mContext, packageName, newPackageName, "", DistributionManager.getInstance().getInstallSource(packageName),null, false);
                // The launch has already been redirected to the replacement package, so this
                // request ends with 10000007.
                throw new CacheException(10000007, "find new package.");
            } else if (com.vivo.network.okhttp3.vivo.utils.NetworkUtils.getConnectionType(mContext) <= 0) {
                // network unavailable
                throw new CacheException(300,
                        "network unavailable.");
            } else {
            	AppItem appItem = null;
            	// A result saved by getPreviewInfo is consumed here instead of contacting the
            	// server again.
            	LoadResult<String> loadResult = LoadResultManager.getInstance().getLoadResult(packageName);
            	LoadResult<String> serverResult = null;
            	if (null == loadResult) {
    		    	HybridPerformance hybridPerformance = HybridPerformanceManager.getDefault().getHybridPerformanceByPkgName(packageName);
    		    	hybridPerformance.fsRPKUpdateReqStart = System.currentTimeMillis();
    		    	serverResult = fetchAppInfoFromRemote(packageName);
    				try {
    					JSONObject jsonObject = new JSONObject(serverResult.getData());
                        int appType = jsonObject.optInt("appType", 1);
                        appItem = AppItem.generateAppItem(jsonObject);
                        // An appType of 2 saves the result as type 2 and returns a meta with an
                        // empty URL and no subpackages, skipping validation, storage and the end
                        // timestamp below.
                        if (2 == appType) {
                            LoadResultManager.getInstance().saveLoadResult(packageName, serverResult);
                            LoadResultManager.getInstance().saveResultType(packageName, 2);
                            return new VivoAppDistributionMeta(appItem.getPackageName(), appItem.getVersion(), "", null, null);
                        }
    				} catch (JSONException e) {
    					// Parse errors are only logged here. appItem stays null and is handled by
    					// the check below.
    					LogUtils.e(TAG, " ", e);
    				} catch (Exception e) {
                        LogUtils.e(TAG, " ", e);
                    }
    				hybridPerformance.fsRPKUpdateReqEnd = System.currentTimeMillis();
            	} else {
            		// The saved result is removed before parsing, so a bad one is not reused. If
            		// it cannot be parsed, this request ends with 10000008.
            		LoadResultManager.getInstance().removeLoadResult(packageName);
            		try {
    					JSONObject jsonObject = new JSONObject(loadResult.getData());
    					appItem=AppItem.generateAppItem(jsonObject);
    				} catch (JSONException e) {
    					LogUtils.e(TAG, " ", e);
    					throw new CacheException(10000008,
    	                        "get appItem  error.");
    				} 
            	}
            	if (appItem == null) {
            		String errorMsg = "fetch app info failed.maybe server url error.";
            		StringBuilder stringBuilder=new StringBuilder(errorMsg);
            		if(null!=serverResult){
            			stringBuilder.append(" loadResultCode:").append(serverResult.getResultCode())
                    	.append(" loadString:").append(serverResult.getOriginData())
                    	.append(" exception").append(serverResult.getException());
            		}
            		if(null!=loadResult){           			
            			stringBuilder.append(" cacheResultCode:").append(loadResult.getResultCode())
                    	.append(" cacheLoadString:").append(loadResult.getOriginData())
                    	.append(" exception").append(loadResult.getException());
            		}
                	errorMsg=stringBuilder.toString();
                    LogUtils.e(TAG, errorMsg);
                    // The code is 100000000 plus the server result code, or plus 0 on the cached
                    // path. Example: a server result code of 5 gives 100000005. The message is cut
                    // to 512 characters.
                    int loadResultCode = 0;
                    if(null==serverResult){
                    	loadResultCode=0;
                    }else{
                    	loadResultCode=serverResult.getResultCode();
                    }
                    throw new CacheException(100000000 + loadResultCode, errorMsg.substring(0, Math.min(EXCEPTION_STRING_LIMIT_LENGTH, errorMsg.length())));
                }
            	// The item is stored before validation, so the entry stays in the map even if the
            	// checks below throw.
            	mAppItemMap.put(packageName, appItem);
                checkAndUpdateRpkItem(packageName, loadResult, appItem, serverResult);
                // Starts the download timer that PackageDownloadListener stops once the whole
                // package or the base subpackage succeeds.
                HybridPerformanceManager.getDefault().getHybridPerformanceByPkgName(packageName).fsRPKDownloadTimeStart = System.currentTimeMillis();
                RpkUpgradeStatsHelper.getDefault().onPreviewInfo(packageName);
                return getMetaFromAppItem(appItem).setStartTime(startTime).setRealStartTime(realStartTime).setUpdateFlag(appItem);
            }
        } catch (CacheException e) {
        	result = "0";
        	statusCode = e.getErrorCode() + "";
            statusDesc = "" + e.getMessage();
            throw e;
        }finally{
        	LaunchFunnelProvider launchFunnelStatisticsProvider = (LaunchFunnelProvider) ProviderManager
                    .getDefault().getProvider("launch_funnel_statistics");
            if (launchFunnelStatisticsProvider != null) {
            	launchFunnelStatisticsProvider.processRecord("detail",packageName,result,statusCode,statusDesc,null);
            }
        }
    }

    /**
     * Validates whichever result is present, preferring the cached one. Identity checks run before
     * the item is stored and status or URL checks after, so an item rejected for status -1 or -2,
     * or for a missing URL, has already been stored.
     */
    private void checkAndUpdateRpkItem(String packageName,LoadResult<String> loadResult,AppItem appItem,LoadResult<String> serverResult)
            throws CacheException {
    	if(null!=loadResult){
    		checkStringRpkLoadError(packageName, loadResult);
    	}else{
    		checkStringRpkLoadError(packageName, serverResult);
    	}
    	AppItem storeItem = AppManager.getInstance().updateAppItem(appItem);

        // A null from updateAppItem is treated as a missing package, code 10000008.
        if (storeItem == null) {
            LogUtils.e(TAG, "appItem is null! packageName = " + packageName);
            throw new CacheException(10000008,
                    "appItem not exist!");
        }
        // check update and download url
        if(null!=loadResult){
        	checkStringRpkInfoError(packageName, loadResult);
    	}else{
    		checkStringRpkInfoError(packageName, serverResult);
    	}
    }
    /**
     * Builds the detail request: rpkPkg, rpkId (-1 when the package is not stored), rpkVersion
     * only for a stored item, a request id and the account name. It loads synchronously through a
     * retrying loader with DistributionParser.
     */
    private LoadResult<String> fetchAppInfoFromRemote(String packageName){
    	AppItem storeItem = AppManager.getInstance().getAppItem(packageName);
    	DataLoader loader = new RetryNetDataLoader<>(mContext);

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("rpkPkg", packageName);
        paramMap.put("rpkId", String.valueOf(storeItem == null ? -1L : storeItem.getId()));
        if (null != storeItem) {
            paramMap.put("rpkVersion", String.valueOf(storeItem.getVersion()));
        }
        Map<String, String> reportParams = NetworkUtils.addRequestId(paramMap, TAG);

        reportParams.put("vivoOpenId", DeviceInfoStore.getInstance().getAccountName());

        return loader.loadSync(RequestParams.URL_DETAIL,reportParams, new DistributionParser());
    }
    /**
     * A JSON failure is only logged and leaves updateItem null, which checkRpkLoadError turns into
     * 100000000 plus the result code. checkStringRpkInfoError instead throws 301.
     */
    public void checkStringRpkLoadError(String packageName, LoadResult<String> loadResult)
            throws CacheException {
        AppItem updateItem=null;
    	try {
			JSONObject jsonObject = new JSONObject(loadResult.getData());
			updateItem = AppItem.generateAppItem(jsonObject);
		} catch (JSONException e) {
			LogUtils.e(TAG,"fetchRpkInputStream error ",e);
		}
        checkRpkLoadError(packageName, loadResult,updateItem);
    }
    /**
     * Same identity checks for a result that already holds a parsed AppItem.
     */
    public void checkAppItemRpkLoadError(String packageName, LoadResult<AppItem> loadResult)
            throws CacheException {
    	checkRpkLoadError(packageName, loadResult,loadResult.getData());
    }
    /**
     * Checks run in order and the first match throws: null item gives 100000000 plus the result
     * code; an empty package or server status -3 gives 10000008; a replacement package is stored
     * and launched, then gives 10000007; a different package name is reported, then gives
     * 10000001. Returning normally means the result names the requested package. Example: null
     * with result code 2 gives 100000002.
     */
    private void checkRpkLoadError(String packageName, LoadResult loadResult,AppItem updateItem)
            throws CacheException {
        // 如果返回失败
       	if (updateItem==null) {
            LogUtils.e(TAG, "fetch failed, result is null! packageName = "
                            + packageName + ", result code = "
                            + loadResult.getResultCode());
            throw new CacheException(100000000
                    + loadResult.getResultCode(),
                    "fetch rpk download info failed.");
        } // 返回pkg为空或者服务端状态为-3
        else if (TextUtils.isEmpty(updateItem.getPackageName())
                || updateItem.getServerStatus() == -3) {
            LogUtils.e(TAG, "fetch failed, server tells package not exist! packageName = "
                            + packageName);
            throw new CacheException(10000008,
                    "package not exist on server!" + packageName);
        } // 返回新pkg的处理逻辑
        else if (!TextUtils.isEmpty(updateItem.getNewPackageName())) {
            LogUtils.i(TAG, "download new pkg, pkg " + packageName
                            + " has new pkg updated, newPackageName = "
                            + updateItem.getNewPackageName());
            // store update storeItem
            AppManager.getInstance().updateAppItem(updateItem);
            // The redirect launches the replacement for the requested name, using that name's
            // install source.
            LaunchDispatcher.launch(mContext, packageName, updateItem.getNewPackageName(), "", DistributionManager
                    .getInstance().getInstallSource(packageName), null, false);

            throw new CacheException(10000007,
                    "download new package.");
        } // 返回的packageName 不一致，丢弃
        else if (!packageName.equals(updateItem.getPackageName())) {
            LogUtils.e(TAG, "fetch failed, pkg mismatched! packageName = "
                            + packageName + ", resultPkg = "
                            + updateItem.getPackageName());
            // If toJson fails, the report is skipped but the mismatch is still thrown.
            try {
				ReportFailMessageHelper.reportLoadRpkInfoFailed(mContext,
						10000001, packageName, updateItem.toJson(), loadResult, null);
			} catch (JSONException e) {
				LogUtils.e(TAG, "app toJson error result:" + updateItem );
			}
            throw new CacheException(10000001,
                    "pkg mismatched");
        }
    }

    /**
     * Unlike the load check, unparseable data here is an error of its own, code 301, so
     * checkRpkInfoError never receives an item from failed parsing.
     */
    private void checkStringRpkInfoError(String packageName, LoadResult<String> loadResult)
            throws CacheException {
        AppItem updateItem=null;
    	try {
			JSONObject jsonObject = new JSONObject(loadResult.getData());
			updateItem = AppItem.generateAppItem(jsonObject);
		} catch (JSONException e) {
			LogUtils.e(TAG,"fetchRpkInputStream error ",e);
			throw new CacheException(301,
	                "package unavailable. packageName:"+packageName);
		}
        checkRpkInfoError(packageName, loadResult,updateItem);
    }
    /**
     * Same status and URL checks for a result that already holds a parsed AppItem.
     */
    private void checkAppItemRpkInfoError(String packageName, LoadResult<AppItem> loadResult)
            throws CacheException {
    	checkRpkInfoError(packageName, loadResult,loadResult.getData());
    }
    /**
     * Precondition: updateItem is non-null. checkAndUpdateRpkItem runs the load check on the same
     * data first, and that check throws for a null item. Status -2 gives 111 and -1 gives 301. Any
     * other status passes only with a non-empty download URL, otherwise the failure is reported
     * and 10000003 is thrown.
     */
    private void checkRpkInfoError(String packageName, LoadResult loadResult,AppItem updateItem)
            throws CacheException {
    	int code = updateItem.getServerStatus();
        if (code == -2) {
            LogUtils.e(TAG, "fetch failed, server tells platform not compat! packageName = "
                            + packageName);
            throw new CacheException(111,
                    "package incompatible.");
        }
        else if (code == -1) {
            LogUtils.e(TAG, "fetch failed, pkg is sold out! packageName = "
                            + packageName);
            throw new CacheException(301,
                    "package unavailable.packageName:"+packageName);
        } // 下载地址为空
        else if (TextUtils.isEmpty(updateItem.getDownloadUrl())) {
            LogUtils.e(TAG, "fetch failed, download url is null! packageName = " + packageName);
            try {
				ReportFailMessageHelper.reportLoadRpkInfoFailed(mContext,
						10000003, packageName, updateItem.toJson(), loadResult, null);
			} catch (JSONException e) {
				LogUtils.e(TAG, "app toJson error result:" + updateItem );
			}
            throw new CacheException(10000003,
                    "download url is null");
        }
    }


    /**
     * Sends an install/download failure report of type 3, including the stored item's JSON, or an
     * empty string when the package is unknown. A toJson failure drops the report and is only
     * logged.
     */
    public void reportDownloadFailMessage(String pkgName, int code, CacheException e){
    	AppItem appItem =AppManager.getInstance().getAppItem(pkgName);
    	try {
			String itemJson=null;
			if(null!=appItem){
				itemJson=appItem.toJson();
			}else{
				itemJson="";
			}
			ReportFailMessageHelper.reportAppInstallOrDownloadFailed(mContext, 3, code, pkgName, "", itemJson, e);
		} catch (JSONException e1) {
			LogUtils.e(TAG, "app toJson error packageName:" + pkgName );
		}
    }

    /**
     * Holds the per-download state. Events with an empty subpackage concern the whole package:
     * they set the success and status fields and send one monitor report. Events for a named
     * subpackage are reported per subpackage instead.
     */
    private static class PackageDownloadListener implements RpkDownloadListener {
        private boolean mDownloadSuccess = false;
        /**
         * Stays 0 on success, since only the pause and failure callbacks assign it.
         */
        private int mFinalStatus;
        private long mStartTime;
        private long mRealStartTime;
        private boolean mIsUpdate;

        private PackageDownloadListener(long startTime, long realStartTime, boolean isUpdate) {
            mStartTime = startTime;
            mRealStartTime = realStartTime;
            mIsUpdate = isUpdate;
        }
        @Override
        public void onDownloadSucceed(String pkg, String subpackage) {
            LogUtils.i(TAG, "onDownloadSucceed, pkgName = " + pkg + ", subpackageName = " + subpackage);
            if (!TextUtils.isEmpty(subpackage)) {
                ReportHelper.reportSubpackageDownload(pkg, subpackage, true, 0, "", mIsUpdate, DistributionManager.getInstance().getInstallSource(pkg));
                // Only the base subpackage stops the download timer, so other subpackages leave
                // the recorded end time unchanged.
                if ("base".equals(subpackage)) {
                    // RPK下载计时结束
                    HybridPerformanceManager.getDefault().getHybridPerformanceByPkgName(pkg).fsRPKDownloadTimeEnd = System.currentTimeMillis();
                } else {
                    LogUtils.d(TAG, "skip other subpackage download time");
                }
            } else {
                // Set before the report because reportDownloadResult reads it.
                mDownloadSuccess = true;
                reportDownloadResult(pkg);
                // RPK下载计时结束
                HybridPerformanceManager.getDefault().getHybridPerformanceByPkgName(pkg).fsRPKDownloadTimeEnd = System.currentTimeMillis();
            }
        }

        @Override
        public void onDownloadPaused(String pkg, String subpackage, int statusCode) {
            LogUtils.e(TAG, "onDownloadPaused, pkgName = " + pkg + ", subpackageName = " + subpackage + " , finalStatus = " + statusCode);
            if (!TextUtils.isEmpty(subpackage)) {
                ReportHelper.reportSubpackageDownload(pkg, subpackage, false, statusCode, "download paused", mIsUpdate, DistributionManager.getInstance().getInstallSource(pkg));
            } else {
                mDownloadSuccess = false;
                mFinalStatus = statusCode;
                reportDownloadResult(pkg);
            }
        }

        @Override
        public void onDownloadFailed(String pkg, String subpackage, int statusCode, String errMsg) {
            LogUtils.e(TAG, "onDownloadFailed, pkgName = " + pkg + ", subpackageName = " + subpackage + " , finalStatus = " + statusCode + " message = " + errMsg);
            if (!TextUtils.isEmpty(subpackage)) {
                ReportHelper.reportSubpackageDownload(pkg, subpackage, false, statusCode, errMsg, mIsUpdate, DistributionManager.getInstance().getInstallSource(pkg));
            } else {
                mDownloadSuccess = false;
                mFinalStatus = statusCode;
                reportDownloadResult(pkg);
            }
        }

        private void reportDownloadResult(String pkg) {
            // Duration on the monotonic clock since the start captured in getAppDistributionMeta.
            // Example: start 1000 and now 4500 give 3500 ms.
            long duration = SystemClock.elapsedRealtime() - mRealStartTime;
            ReportHelper.reportMonitorDownloadResult(pkg,
                    DistributionManager.getInstance().getInstallSource(pkg), mIsUpdate,
                    mDownloadSuccess, mFinalStatus, mStartTime, duration);
            LogUtils.d("ReportHelper", "mIsupdate = " + mIsUpdate + " mDownloadSuccess = "
                    + mDownloadSuccess + " mFinalStatus = " + mFinalStatus + " mStartTime = "
                    + mStartTime + " mRealStartTime = " + mRealStartTime + " duration = "
                    + duration);
        }
    }

    /**
     * Download outcome callbacks. An empty subpackage name means the whole package rather than one
     * subpackage.
     */
    public interface RpkDownloadListener {
        void onDownloadSucceed(String pkgName, String subpackage);

        void onDownloadPaused(String pkgName, String subpackage, int finalStatus);

        void onDownloadFailed(String pkgName, String subpackage, int finalStatus, String message);
    }
    /**
     * Computes the subpackages still to fetch. None recorded as installed means all of them.
     * Install records with no cache entry are cleared and again mean all of them. Otherwise the
     * list holds those whose name is not recorded. Example: base, a and b with base installed and
     * cached give a and b. Without subpackages the list is empty.
     */
    private VivoAppDistributionMeta getMetaFromAppItem(AppItem item) {
        List<SubpackageInfo> subpackages = item.getSubpackageInfo();
        List<SubpackageInfo> subpackagesToDownload = new ArrayList<>();
        if (subpackages != null && !subpackages.isEmpty()) {
            LogUtils.d(TAG, "pkg:" + item.getPackageName() + " subpackages size = : " + subpackages.size());
            List<String> installed = InstalledSubpackageManager.queryInstallList(mContext, item.getPackageName(), item.getVersion());
            if (installed == null || installed.isEmpty()) {
                subpackagesToDownload.addAll(subpackages);
            } else if (!CacheStorage.getInstance(mContext).hasCache(item.getPackageName())){
                // 有分包安装记录但没有缓存时，清空分包安装记录并重新下载全部分包
                LogUtils.d(TAG, "pkg:" + item.getPackageName() + " no clear subpackage install info when uninstall");
                InstalledSubpackageManager.clearSubpackages(mContext, item.getPackageName());
                subpackagesToDownload.addAll(subpackages);
            } else {
                for (SubpackageInfo info : subpackages) {
                    if (!installed.contains(info.getName())) {
                        subpackagesToDownload.add(info);
                    } else {
                        LogUtils.d(TAG, "pkg:" + item.getPackageName() + " has installed subpackage : " + info.getName());
                    }
                }
            }
        }
        // Both the full list and the pending list are passed, so the meta knows every subpackage
        // as well as those to download.
        return new VivoAppDistributionMeta(item.getPackageName(), item.getVersion(), item.getDownloadUrl(), subpackages, subpackagesToDownload);
    }
}

/*
 * Holds the upgrade library's settings as mutable static fields with defaults, which the nested
 * Builder overwrites one setter at a time, each setter returning the same builder for chaining.
 * Because the fields are static, every Builder instance writes the same global state and the last
 * write wins; other code reads the fields directly. shouldGuideVFun combines three V-Fun fields to
 * decide whether guiding applies, building a tagged guide URL along the way. Setting the ignore
 * days through the builder also flips a flag in UpgradeConfig.
 */
package com.vivo.upgradelibrary;

import android.os.Environment;
import android.text.TextUtils;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.appdialog.DialogListener;

/**
 * 可配置的属性
 */
public class UpgradeModleBuilder {
	/**
	 * The default is computed once, when the class is first loaded, from the external storage
	 * root; setDownloadFilePath replaces the whole string.
	 */
	public static String sDownloadPath =  Environment.getExternalStorageDirectory().getPath() +"/Download/upgrade/";
	
	// 无更多提醒，多少天后忽略时长（天）
	public static int sIgnoreDays = 7;
	// 提示框XML布局，如有修改需保证和官方提供的布局保持一致的id
	public static String sDialoglayoutXml = "vivo_upgrade_dialog_message";
	//自定义对话框回调
	public static DialogListener sDialogListener = null;
	//自定义dialog样式
	public static String sCustomDialogStyle = "vivo_upgrade_dialog_sytle";
	//是否自定义布局,默认值false
	public static boolean sIsCustomLayout = false;
	//是否使用vivo风格Dialog
	public static boolean sIsVivoStyleDialog = true;
	// 上报统计是否开启
	public static boolean sBuridPointEnabled = true;
	//是否开启toast提示
	public static boolean sToastEnabled = true;
	//是否强制使用文件Authority
	public static boolean sForceUseFileAuthority = false;
	// 设置通知栏更新提示步骤，默认是10%的进度间隔更新一次
    public static int sNotifyProgressGap = 10;
    public static boolean isSupportNightMode = true;
    /**
     * Unlike most fields here, this one has no Builder setter, so it only changes by direct
     * assignment.
     */
    public static boolean sIsDialogGravityCenter = false;


    /**
     * V-Fun - Start
     */
	// 是否支持V-Fun版本，默认false
	public static boolean sIsSupportVFunCardFeature = false;
	// 当前升级包是否为V-Fun版本，默认false
	public static boolean sIsVFunCard = false;
	// V-Fun is not installed, guide page url, default null
	public static String sVFunGuideUrl;
	// Is default guide to vivo browser, default true
	public static boolean sIsDefaultGuideToVivoBrowser = true;
	// V-Fun - End

	public static boolean sIsReportBuried = true;

	/**
	 * Set through setInstallIgnoreUnknownSource, which, like setSupportReportOverSea, stores its
	 * value without logging it.
	 */
	public static boolean sIsInstallIgnoreUnknown = false;

	/**
	 * Returns true only when V-Fun support is on, the current package is not a V-Fun card, and
	 * sVFunGuideUrl is non-empty. The tagged URL built here is only logged, never stored or
	 * returned, so the result depends on those three fields alone.
	 */
	public static boolean shouldGuideVFun() {
		if (sIsSupportVFunCardFeature && !sIsVFunCard) {
			String vfunGuideUrl = sVFunGuideUrl;
			if(!TextUtils.isEmpty(vfunGuideUrl)){
				LogPrinter.print("UpgradeModleBuilder", "vfun guide origin url: " + vfunGuideUrl);
				vfunGuideUrl = addUrlParameter(vfunGuideUrl, "from", "appupgrade");
				// Before a context is available the source parameter is skipped, and only
				// from=appupgrade is added.
				if(UpgrageModleHelper.getContext() != null) {
					vfunGuideUrl = addUrlParameter(vfunGuideUrl, "source", UpgrageModleHelper.getContext().getPackageName());
				}
				LogPrinter.print("UpgradeModleBuilder", "vfun guide final url: " + vfunGuideUrl);
			}
			if(!TextUtils.isEmpty(vfunGuideUrl)) {
				return true;
			}
		}
		return false;
	}

	private static String addUrlParameter(String url, String key, String value) {
		if (url.contains(key + "=")) {
			// Only the first key= match is rewritten; its value runs up to the next '&' or the end
			// of the string.
			return url.replaceFirst("(" + key + "=[^&]*)", key + "=" + value);
		} else {
			String frameUrl = "";
			int position = url.indexOf("#");
			// The fragment is cut off first and appended again at the end, so the new parameter
			// goes into the query and not after '#'. A '#' at index 0 is not split off.
			if (position > 0) {
				frameUrl = url.substring(position);
				url = url.substring(0, position);
			}
			StringBuilder sb = new StringBuilder(url);
			if (url.contains("?")) {
				sb.append("&" + key + "=" + value);
			} else {
				// With no query yet, "?&" is used, so the added parameter always follows an '&'.
				sb.append("?&" + key + "=" + value);
			}
			if (!TextUtils.isEmpty(frameUrl)) {
				sb.append(frameUrl);
			}
			return sb.toString();
		}
	}

	/**
	 * Holds no state of its own; every setter writes a static field of the enclosing class, so
	 * settings apply globally as soon as each call returns.
	 */
	public static class Builder {
		public Builder setCustomDialogStyleXml(String style) {
			LogPrinter.print("UpgradeModleBuilder", "=============", "setCustomDialogStyleXml :",style, "=============");
			sCustomDialogStyle = style;
			return this;
		}
		
		public Builder setDialoglayoutXml(String dialoglayoutXml) {
			LogPrinter.print("UpgradeModleBuilder", "=============", "setDialoglayoutXml :",dialoglayoutXml, "=============");
			sDialoglayoutXml = dialoglayoutXml;
			return this;
		}
		
		public Builder setDialogListener(DialogListener dialogListener) {
			LogPrinter.print("UpgradeModleBuilder", "=============", "setDialogListener :",dialogListener, "=============");
			sDialogListener = dialogListener;
			return this;
		}

		/**
		 * The gap is stored as given, with no range check.
		 */
		public Builder setNotifyProgressGap (int gap) {
            LogPrinter.print("UpgradeModleBuilder", "=============", "setNotifyProgressGap :",gap, "=============");
            sNotifyProgressGap = gap;
            return this;
        }

		public Builder setVivoStyleDialog(boolean isShow) {
			LogPrinter.print("UpgradeModleBuilder", "=============", "setVivoStyleDialog :",isShow, "=============");
			sIsVivoStyleDialog = isShow;
			return this;
		}

		public Builder setDownloadFilePath(String path) {
			LogPrinter.print("UpgradeModleBuilder", "=============", "setDownloadFilePath :",path, "=============");
			sDownloadPath = path;
			return this;
		}

		/**
		 * Despite the parameter name, this controls sBuridPointEnabled, the statistics reporting
		 * switch.
		 */
		public Builder setBuriedPointEnabled(boolean isPopup) {
			LogPrinter.print("UpgradeModleBuilder", "=============", "setBuriedPointEnabled :",isPopup, "=============");
			sBuridPointEnabled = isPopup;
			return this;
		}

		public Builder setIgnoreDays(int days) {
			LogPrinter.print("UpgradeModleBuilder", "=============", "setIgnoreDays :",days, "=============");
			sIgnoreDays = days;
			// This flag is only ever set to true here, so after one call to setIgnoreDays it stays
			// on even if the days are later set back to 7.
			UpgradeConfig.customIgnoreDaysEnabled = true;
			return this;
		}

		public Builder setIsForceUseFileAuthority(boolean isForceUse) {
			LogPrinter.print("UpgradeModleBuilder", "=============", "setIsForceUseFileAuthority :",isForceUse, "=============");
			sForceUseFileAuthority = isForceUse;
			return this;
		}
		
		public Builder setIsCustomLayout(boolean isCustomLayout) {
			LogPrinter.print("UpgradeModleBuilder", "=============", "setIsCustomLayout :",isCustomLayout, "=============");
			sIsCustomLayout = isCustomLayout;
			return this;
		}
		
		/**
		 * Set whether to enable Toast display of failure information, success prompt or more.
		 */
		public Builder setIsToastEnabled(boolean isEnable) {
			LogPrinter.print("UpgradeModleBuilder", "=============", "setIsToastEnabled :",isEnable, "=============");
			sToastEnabled = isEnable;
			return this;
		}

		/**
		 * Set whether to support the V-Fun card feature.
		 * 
		 * @param isSupport
		 *            true is support, false is not support, default false
		 */
		public Builder setIsSupportVFunCardFeature(boolean isSupport) {
			LogPrinter.print("UpgradeModleBuilder", "=============", "setIsSupportVFunCardFeature :", isSupport,
					"=============");
			sIsSupportVFunCardFeature = isSupport;
			return this;
		}

		/**
		 * Current upgrade package whether is V-Fun version card
		 * 
		 * @param isVFunCard
		 *            default false
		 */
		public Builder setIsVFunCard(boolean isVFunCard) {
			LogPrinter.print("UpgradeModleBuilder", "=============", "setIsVFunCard :", isVFunCard, "=============");
			sIsVFunCard = isVFunCard;
			return this;
		}

		/**
		 * Guide page url used when V-Fun is not installed. The parameters
		 * from=appupgrade and source=(application package name) are added to it.
		 */
		public Builder setVFunGuideUrl(String url) {
			LogPrinter.print("UpgradeModleBuilder", "=============", "setVFunGuideUrl :", url, "=============");
			sVFunGuideUrl = url;
			return this;
		}

		/**
		 * When not installed V-Fun, default guide to vivo browser, true is to
		 * jump to vivo browser, false is to native browser, default true
		 */
		public Builder setIsDefaultGuideToVivoBrowser(boolean isDefaultGuideToVivoBrowser) {
			LogPrinter.print("UpgradeModleBuilder", "=============", "setIsDefaultGuideToVivoBrowser :",
					isDefaultGuideToVivoBrowser, "=============");
			sIsDefaultGuideToVivoBrowser = isDefaultGuideToVivoBrowser;
			return this;
		}
		public Builder setSupportNightMode(boolean mIsSupportNightMode){
			LogPrinter.print("UpgradeModleBuilder", "=============", "setSupportNightMode :", mIsSupportNightMode,
					"=============");
			isSupportNightMode = mIsSupportNightMode;
			return this;
		}

		/**
		 * 设置是否上报埋点
		 */
		public Builder setSupportReportOverSea(boolean isReportBuried){
			// This writes sIsReportBuried, a separate flag from the sBuridPointEnabled field that
			// setBuriedPointEnabled sets.
			sIsReportBuried = isReportBuried;
			return this;
		}

		/**
		 * 设置安装时是否忽略未知来源，默认为false
		 */
		public Builder setInstallIgnoreUnknownSource(boolean isInstallIgnoreUnknown){
			sIsInstallIgnoreUnknown = isInstallIgnoreUnknown;
			return this;
		}
	}
}

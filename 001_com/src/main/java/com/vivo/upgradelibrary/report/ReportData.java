/*
 * Plain holder for the fields of one report, filled through a chained Builder;
 * ReportImpl.buildParams turns it into query parameters.
 */
package com.vivo.upgradelibrary.report;

import com.vivo.upgradelibrary.upmode.appdialog.UpgradeInfo;

public final class ReportData {
    /**
     * Selects the extra parameters: 14 adds wlanUpgrade; 105 adds failed_type, reason and
     * request_url; 106 adds the same with download_url instead; 107 adds only failed_type and
     * reason.
     */
    public int origin;
    public int targetVerCode;
    public int level;
    public boolean manual;
    public String failedType;
    public String reason;
    public String requestUrl;
    public String downloadUrl;
    public String wlanUpgrade = "";

	public static final class  Builder  {
		/**
		 * build returns this same instance, so setter calls made after build still change the
		 * returned object.
		 */
		ReportData data= new  ReportData();
		
		public final Builder  setOrigin(  int  origin )  {
			this .data.origin  = origin;
			return   this ;
		}
		
	    public final Builder setTargetVerCode(int targetVerCode) {
	        data.targetVerCode = targetVerCode;
	        return this;
	    }
	    
	    public final Builder setLevel(int level) {
	        data.level = level;
	        return this;
	    }
	    
	    public final Builder setManual(boolean manual) {
	        data.manual = manual;
	        return this;
	    }
	    
	    public final Builder setFailedType(String failedType) {
	        data.failedType = failedType;
	        return this;
	    }
	    
	    public final Builder setReason(String reason) {
	        data.reason = reason;
	        return this;
	    }
	    
	    public final Builder setDownloadUrl(String downloadUrl) {
	        data.downloadUrl = downloadUrl;
	        return this;
	    }
	    
	    /**
	     * A null UpgradeInfo sets both the target version code and the level to -1.
	     */
	    public final Builder fromUpgradeInfo(UpgradeInfo upgradeInfo)  {
	    	int code = -1;
	    	int level = -1;
	    	if (upgradeInfo != null) {
	    		code = upgradeInfo.versionCode;
	    		level = upgradeInfo.level;
	    	}
	    	
	        return setTargetVerCode(code).setLevel(level);
	    }
		
	    public final ReportData build()  {
			return  data;
		}		
	}
}

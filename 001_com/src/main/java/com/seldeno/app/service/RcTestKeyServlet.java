/*
 * Produces remote key lists for test flows by delegating to RemoteCodeRepository. Each entry point
 * creates an empty result object, lets the repository fill it, and returns it. Every public path
 * passes codeType 0 to the repository.
 */
package com.seldeno.app.service;

import com.seldeno.app.data.RcTestRemoteKeyList;
import com.seldeno.app.data.RcTestRemoteKeyListV3;
import com.seldeno.sdk.db.DbUtils;

import peace.org.remotedb.RemoteCodeRepository;

public class RcTestKeyServlet {

	public RcTestRemoteKeyList serviceImpl(DbUtils dsi, int testMode, int brandId, int areaId, int cityId, int deviceType, String country, String lang, String keyword, String stbName, String testVersion) throws Exception {
		
		RcTestRemoteKeyList rl = new RcTestRemoteKeyList();
		
		// testMode 0 fills by remotes. testMode 1 fills by area and city only when stbName is
		// "CN". Every other case fills by brand, including testMode 1 with any other stbName.
		// brandId, areaId and cityId are read only on the branch that uses them.
		if (testMode == 0) {
			RemoteCodeRepository.getInstance().fillKeysByRemotes(dsi, testMode, country, lang, deviceType, keyword, testVersion, rl, 0);
		}else if (testMode == 1 && "CN".equals(stbName)) {
			RemoteCodeRepository.getInstance().fillKeysByArea(dsi, areaId, cityId, country, lang, deviceType, keyword, testVersion, rl, 0);
		}else {
			RemoteCodeRepository.getInstance().fillKeysByBrand(dsi, brandId, testMode, country, lang, deviceType, keyword, rl, stbName, testVersion, 0);
		}
		
		return rl;
	}
	
	/**
	 * Delegates to the private overload with codeType 0, which passes testMode through to
	 * fillKeysByRemotes whatever its value.
	 */
	public RcTestRemoteKeyList serviceImpl(DbUtils dsi, int testMode, int deviceType, String country, String lang, String keyword, String testVersion) throws Exception {
		return serviceImpl(dsi, testMode, deviceType, country, lang, keyword, testVersion, 0);
	}
	
	
	/**
	 * Fills the V3 key list for a single remote id rid, with codeType fixed at 0.
	 */
	public RcTestRemoteKeyListV3 serviceImplV3(DbUtils dsi, int testMode, int rid, String country, String lang, boolean isIR) throws Exception {
		return serviceImplV3(dsi, testMode, rid, country, lang, 0, isIR);
	}
	
	private RcTestRemoteKeyListV3 serviceImplV3(DbUtils dsi, int testMode, int rid, String country, String lang, int codeType, boolean isIR) throws Exception {
		RcTestRemoteKeyListV3 rl = new RcTestRemoteKeyListV3();
		RemoteCodeRepository.getInstance().fillKeysV3(dsi, testMode, rid, country, lang, rl, codeType, isIR);
		return rl;
	}
	
	/**
	 * Unlike the public eleven-argument overload, this path calls fillKeysByRemotes for any
	 * testMode.
	 */
	private RcTestRemoteKeyList serviceImpl(DbUtils dsi, int testMode, int deviceType, String country, String lang, String keyword, String testVersion, int codeType) throws Exception {
		RcTestRemoteKeyList rl = new RcTestRemoteKeyList();
		RemoteCodeRepository.getInstance().fillKeysByRemotes(dsi, testMode, country, lang, deviceType, keyword, testVersion, rl, codeType);
		return rl;
	}
}

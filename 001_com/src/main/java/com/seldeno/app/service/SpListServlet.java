/*
 * Lists the service providers for an area. It returns null for a non-positive area id or when no
 * provider ids are found. Otherwise each provider id is resolved to its record, and the id and
 * name are decrypted for output.
 */
package com.seldeno.app.service;

import com.seldeno.app.data.SpList;
import com.seldeno.sdk.db.DbUtils;

import java.util.ArrayList;

import peace.org.remotedb.CountryService;
import peace.org.remotedb.RemoteCodeRepository;
import peace.org.remotedb.ServiceProviderService;
import peace.org.db.dto.SpServiceProvider;
import peace.org.util.CryptoUtil;

public class SpListServlet {
	
	public SpList serviceImpl(DbUtils dsi, int areaId) throws Exception {
		
		if (areaId <= 0) {
			return null;
		}
		
		CountryService.getInstance();
		// The lookup uses CountryService.normalizeCityCode(areaId) rather than the raw id.
		areaId = CountryService.normalizeCityCode(areaId);
		
		ArrayList<String> spIds = RemoteCodeRepository.getInstance().findSpIds(dsi, areaId);
		if (spIds.size() <= 0) {
			return null;
		}

		SpList spList = new SpList();
		
		for (String spId : spIds) {
			SpServiceProvider sp = ServiceProviderService.getInstance().queryServiceProvider(dsi, spId);

			SpList.Sp spr = new SpList.Sp();
			// spId stays encrypted for the provider query above and is decrypted only for the
			// result.
			spr.spId = CryptoUtil.decryptToInt(spId);
			spr.type = sp.getType();
			spr.spName = CryptoUtil.decrypt(sp.getSpName());
			
			spList.spList.add(spr);
		}

		return spList;
	}

}

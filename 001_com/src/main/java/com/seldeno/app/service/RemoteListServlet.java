/*
 * Produces an ordered, duplicate-free list of remote ids for a device type and brand. For CN with
 * device type 1 and cross false, ids come from service-provider maps ranked by area. Every other
 * CN request uses the brand-remote maps for CN. Other countries merge three sources in this order:
 * the CN brand maps, the given country's brand maps, then country-independent brand maps, keeping
 * each id's first position.
 */
package com.seldeno.app.service;

import com.seldeno.app.data.RemoteList;
import com.seldeno.sdk.db.DbUtils;
import com.seldeno.util.AppParamUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import peace.org.remotedb.CountryService;
import peace.org.remotedb.RemoteCodeRepository;
import peace.org.util.CryptoUtil;
import peace.org.db.dto.RcBrandRemoteMap;
import peace.org.db.dto.SpRemoteMap;

/**
 * 获取遥控器id
 *
 */
public class RemoteListServlet {
	
	public RemoteList serviceImpl(DbUtils dsi, int deivceTypeId, int brandId, int areaId, int stbId, boolean cross) throws Exception {
		// Defaults the country to "CN".
		return serviceImpl(dsi, deivceTypeId, brandId, areaId, stbId, "CN", cross);
	}
	
	public RemoteList serviceImpl(DbUtils dsi, int deivceTypeId, int brandId, int areaId, int stbId, String country, boolean cross) throws Exception {
		
		country = AppParamUtil.getCountryCode(country);

		RemoteList rclist = new RemoteList();

		if ("CN".equals(country)) {
			if (deivceTypeId == 1 && !cross) {
				getSTBAreaExactRemoteList(dsi, stbId, areaId, rclist);
			} else {
				addRemoteId2List(RemoteCodeRepository.getInstance().findBrandRemoteMapsByCountry(dsi, deivceTypeId, brandId, country), rclist);
			}
			
		} else {
			// Call order sets the ranking, so CN ids come first and later sources only add ids not
			// already present.
			addRemoteId2List(RemoteCodeRepository.getInstance().findBrandRemoteMapsByCountry(dsi, deivceTypeId, brandId, "CN"), rclist);
			addRemoteId2List(RemoteCodeRepository.getInstance().findBrandRemoteMapsByCountry(dsi, deivceTypeId, brandId, country), rclist);
			addRemoteId2List(RemoteCodeRepository.getInstance().findBrandRemoteMaps(dsi, deivceTypeId, brandId), rclist);
		}
		
		return rclist;
	}



	/**
	 * Collects one remote's ranks, keyed by the encrypted area id of each map row that names it.
	 */
	class RemoteSort{
		int rid;
		Map<String, Integer> locationCityAreaRankMap = new HashMap<String, Integer>();
	}
	
	/**
	 * Queries provider maps for the device and the city code derived from areaId, and groups the
	 * rows by encrypted remote id. Remotes are then sorted by their rank at the exact areaId, with
	 * ties broken by their rank under the encrypted value of 0.
	 */
	private void getSTBAreaExactRemoteList(DbUtils dsi, int deviceId, int areaId, RemoteList result) throws Exception {
		
		int cityId = CountryService.normalizeCityCode(areaId);
		
		
		final String area_city = CryptoUtil.encryptInt(areaId);
		final String city = CryptoUtil.encryptInt(0);
		
		Map<String, RemoteSort> remoteSortMap = new HashMap<String, RemoteSort>();
		
		for (SpRemoteMap srMap : RemoteCodeRepository.getInstance().findSpRemoteMaps(dsi, CryptoUtil.encryptInt(deviceId), CryptoUtil.encryptInt(cityId))) {
			// Several rows can name the same remote, so the existing entry is reused. A repeated
			// area for the same remote keeps the last rank read.
			RemoteSort rs = remoteSortMap.get(srMap.getRemoteId());
			if (rs == null) {
				rs = new RemoteSort();
				rs.rid = CryptoUtil.decryptToInt(srMap.getRemoteId());
			}
			rs.locationCityAreaRankMap.put(srMap.getAreaId(), srMap.getRank());
			remoteSortMap.put(srMap.getRemoteId(), rs);
		}
		
		// HashMap values come in no defined order. Collections.sort is stable, so remotes equal on
		// both keys keep that order.
		List<RemoteSort> remoteSortList = new ArrayList<RemoteSort>(remoteSortMap.values());

		Collections.sort(remoteSortList, new Comparator<RemoteSort>() {
			@Override
			public int compare(RemoteSort lhs, RemoteSort rhs) {
				
				// For example, if A has rank 2 at the area and B has none, A comes first. If
				// neither has an area rank but A has 5 and B has 3 under the second key, B comes
				// first.
				int r = compareRank(lhs.locationCityAreaRankMap.get(area_city), 
						rhs.locationCityAreaRankMap.get(area_city));
				
				if (r != 0) {
					return r;
				}
				
				return compareRank(lhs.locationCityAreaRankMap.get(city), 
						rhs.locationCityAreaRankMap.get(city));
			}

		});

		for (RemoteSort rs : remoteSortList) {
			result.rids.add(rs.rid);
		}
		
	}

	/**
	 * Any rank sorts before a missing one, lower ranks sort first, and two missing ranks are
	 * equal. For example, 3 against 7 returns -4.
	 */
	private int compareRank(Integer lvalue, Integer rvalue) {

		if (lvalue != null) {
			if (rvalue != null) {
				return lvalue.intValue() - rvalue.intValue();
			} else {
				return -1;
			}
		} else {
			if (rvalue != null) {
				return 1;
			}
		}

		return 0;
	}
	
	/**
	 * The contains check keeps each id at its first position across repeated calls; it scans the
	 * list linearly.
	 */
	private static void addRemoteId2List(RcBrandRemoteMap[] ms, RemoteList rc) throws Exception {
		
		for (RcBrandRemoteMap m : ms) {
			int rid = m.getRemoteIdAsInt();
			if (!rc.rids.contains(rid)) {
				rc.rids.add(rid);
			}
		}
		
	}

}

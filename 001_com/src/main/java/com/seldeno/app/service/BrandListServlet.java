/*
 * Builds a brand list for a device type from RemoteCodeRepository. Users whose normalized country
 * is CN get only the findBrands results. Other users then also get findBrandsForDevice results
 * appended after them. A single set of brand ids is shared across both passes, so each brand
 * appears once, at the position of its first source.
 */
package com.seldeno.app.service;

import com.seldeno.app.data.BrandList;
import com.seldeno.sdk.db.DbUtils;
import com.seldeno.util.AppParamUtil;

import java.util.HashSet;
import java.util.List;

import peace.org.remotedb.RemoteCodeRepository;
import peace.org.model.BrandEntry;
import peace.org.util.StringUtils2;

public class BrandListServlet {
	
	public BrandList serviceImpl(DbUtils dsi, int deviceTypeId) throws Exception {
		// Defaults to country "CN" and language "zh_CN".
		return serviceImpl(dsi, deviceTypeId, "CN", "zh_CN");
	}
	
	public BrandList serviceImpl(DbUtils dsi, int deviceTypeId, String country, String lang) throws Exception {
		// The code is normalized before the CN check, so the branch below depends on
		// AppParamUtil's mapping.
		country = AppParamUtil.getCountryCode(country);
		
		boolean isCNUser = "CN".equals(country);
		
		HashSet<Integer> brandIds = new HashSet<Integer>();
		
		BrandList brandList = new BrandList();
		
		addBrand2List(RemoteCodeRepository.getInstance().findBrands(dsi, deviceTypeId, country, lang, 0, 0), brandList.brandList, brandIds, !isCNUser);
		
		// hotCount marks the leading entries, up to 10, as hot: 25 brands give 10, 4 brands give
		// 4. It is computed before the second source is appended, so appended brands never count
		// as hot.
		brandList.hotCount = Math.min(10, brandList.brandList.size());
		
		if (!isCNUser) {
			addBrand2List(RemoteCodeRepository.getInstance().findBrandsForDevice(dsi, deviceTypeId, lang), brandList.brandList, brandIds, true);
		}
		
		return brandList;
	}
	
	
	/**
	 * HashSet.add returns false for an id already seen, which drops duplicates while keeping input
	 * order.
	 */
	private void addBrand2List(List<BrandEntry> rcBrands, List<BrandList.Brand> result, HashSet<Integer> ids, boolean isGlobalBrand){
		for (BrandEntry rcBrand : rcBrands) {
			if (ids.add(rcBrand.brandId)) {
				result.add(rcBrand2Brand(rcBrand, isGlobalBrand));
			}
		}
	}
	
	/**
	 * When the source has no initial and ename passes StringUtils2.isAlpha, the first letter is
	 * uppercased, so "sony" gives "S".
	 */
	public static BrandList.Brand rcBrand2Brand(BrandEntry rcBrand, boolean isGlobalBrand) {
		BrandList.Brand brand = new BrandList.Brand();

		brand.brandId = rcBrand.getBrandId();
		brand.initial = rcBrand.getInitial();
		brand.cname = rcBrand.getCname();
		brand.ename = rcBrand.getEname();

		if (StringUtils2.isEmpty(brand.initial)) {
			if (StringUtils2.isAlpha(brand.ename) && brand.ename.length() >= 1) {
				brand.initial = brand.ename.substring(0, 1).toUpperCase();
			}
		}
		
		brand.pinyin = rcBrand.getPinyin();

		return brand;
	}

}

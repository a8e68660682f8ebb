/*
 * Resolves free-text province, city and optional area names to a numeric id by querying the
 * province, city and area tables in turn, each later query narrowed by the id found one level up.
 * At each level an exact match on the encrypted name is tried first. If that finds nothing, a
 * trailing administrative suffix is stripped and the first row whose name contains what is left is
 * taken. A blank province or city, or an unresolved one, yields 0. Otherwise the area id is
 * returned when an area resolves, else the city id.
 */
package com.seldeno.app.service;

import com.seldeno.sdk.db.DbUtils;

import peace.org.db.dto.City;
import peace.org.db.dto.CityArea;
import peace.org.db.dto.Province;
import peace.org.db.factory.CityAreaDaoFactory;
import peace.org.db.factory.CityDaoFactory;
import peace.org.db.factory.ProvinceDaoFactory;
import peace.org.util.CryptoUtil;

public class AddressServlet {
	
	public int serviceImpl(DbUtils db, String province, String city, String area) throws Exception {
		if (province == null || province.length() == 0) {
			return 0;
		}
		if (city == null || city.length() == 0) {
			return 0;
		}

		Province p = null;

		// The exact lookup matches the value produced by CryptoUtil.encrypt, not the plain text;
		// if several rows match, the first is used.
		Province[] provinces = ProvinceDaoFactory.getDao().query(db, "province_name= ? ", CryptoUtil.encrypt(province), null, 0, 0);
		
		if (provinces.length <= 0) {
			// Only a suffix at the very end is removed, and the scan starts at the earliest
			// matching position, so "新疆维吾尔自治区" loses the whole "维吾尔自治区" and becomes "新疆". Input
			// made only of a suffix strips to empty, which indexOf finds in every name, so the
			// first province is taken.
			province = province.replaceAll("(省|市|维吾尔自治区|壮族自治区|回族自治区|自治区|特别行政区)$", "");
			
			// The fallback loads every province and keeps the first containing match in returned
			// order.
			Province[] provincelist = ProvinceDaoFactory.getDao().query(db, null, null, null, 0, 0);

			for (Province pp : provincelist) {
				if (pp.getProvinceName().indexOf(province) != -1) {
					p = pp;
					break;
				}
			}
		}else {
			p = provinces[0];
		}
		
		if (p == null) {
			return 0;
		}
		
		City c = null;

		City[] cs = CityDaoFactory.getDao().query(db, "province_id= ?  and city_name= ? ", new Object[]{ p.getProvinceId(), CryptoUtil.encrypt(city) }, null,0, 0);

		if (cs.length <= 0) {
			// For example, "恩施土家族苗族自治州" becomes "恩施" and "广州市" becomes "广州".
			city = city.replaceAll("(土家族苗族自治州|藏族羌族自治州|朝鲜族自治州|藏族自治州|彝族自治州|布依族苗族自治州|苗族侗族自治州|哈尼族彝族自治州|壮族苗族自治州|傣族自治州|白族自治州|傣族景颇族自治州|傈僳族自治州|回族自治州|蒙古族藏族自治州|蒙古自治州|自治州|市|地区|盟)$", "");

			// Fallback candidates are limited to cities of the resolved province.
			City[] ccc = CityDaoFactory.getDao().query(db, "province_id= ? ", p.getProvinceId() , null,0, 0);

			for (City cc : ccc) {
				if (cc.getCityName().indexOf(city) != -1) {
					c = cc;
					break;
				}
			}
		}else {
			c = cs[0];
		}
		
		if (c == null) {
			return 0;
		}
		
		// Area is optional: when it is blank, the method skips straight to returning the city id.
		if (area != null && area.length()>0) {		
			CityArea a = null;

			CityArea[] as = CityAreaDaoFactory.getDao().query(db, "city_id= ?  and area_name= ? ", new Object[]{ c.getCityId(), CryptoUtil.encrypt(area) }, null,0, 0);

			if (as.length <= 0) {
				// For example, "天河区" becomes "天河" and a name ending in "自治县" loses both parts.
				area = area.replaceAll("(自治)?(区|县|市|镇)$", "");
				
				CityArea[] aaa = CityAreaDaoFactory.getDao().query(db, "city_id= ? ", c.getCityId(), null,0, 0);
				
				for (CityArea aa : aaa) {
					if (aa.getAreaName().indexOf(area) != -1) {
						a = aa;
						break;
					}
				}
			}else {
				a = as[0];
			}
			
			if (a != null) {
				return a.getAreaIdAsInt();
			}
		}
		
		// Reached when area is blank or did not resolve, so the city id is the coarser fallback.
		return c.getCityIdAsInt();
	}

}

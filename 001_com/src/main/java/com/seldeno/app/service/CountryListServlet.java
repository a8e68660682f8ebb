/*
 * Returns country codes and names in the requested language, sorted by that language's collation
 * rules. Rows are looked up by the full tag, then by the part before the first underscore, then in
 * "en". For example, "zh_CN" tries "zh_CN", then "zh", then "en".
 */
package com.seldeno.app.service;

import com.seldeno.app.data.CountryList;
import com.seldeno.sdk.db.DbUtils;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import peace.org.remotedb.CountryService;
import peace.org.db.dto.CountryInternational;

public class CountryListServlet {
	
	public CountryList serviceImpl(DbUtils db, final String lang) throws Exception {
		CountryList countryList = new CountryList();
				
		// The split below requires lastIdx > 0, so a tag with no underscore, or one starting with
		// one, is never split.
		int lastIdx = lang.indexOf("_");
				
		CountryInternational[] list = CountryService.getInstance().queryByLangCode(db, lang);
		if (list.length == 0) {
			if(lastIdx > 0) {
				list = CountryService.getInstance().queryByLangCode(db, lang.substring(0, lastIdx));
			}
		}
		
		if (list.length == 0) {
			list = CountryService.getInstance().queryByLangCode(db, "en");
		}
		
		for (CountryInternational c : list) {
			CountryList.Country country = new CountryList.Country();
									
			country.countryCode = c.getCountryCode();					
			country.countryName = c.getCountryName();
			
			countryList.countryList.add(country);
		}
		
		// The sort locale always comes from the requested tag, even when the rows came from a
		// fallback language. For example, "zh_CN" gives Locale("zh","CN"), and ++lastIdx skips the
		// underscore.
		final Locale finalLocale = lastIdx > 0 ? new Locale(lang.substring(0, lastIdx), lang.substring(++lastIdx, lang.length())) : new Locale(lang);
		
		Collections.sort(countryList.countryList, new Comparator<CountryList.Country>(){
			@Override
			public int compare(CountryList.Country lhs, CountryList.Country rhs) {
				// Collator orders names by locale rules rather than by raw character codes.
				return Collator.getInstance(finalLocale).compare(lhs.countryName, rhs.countryName);
			}
		});
		
		return countryList;
	}
	
}

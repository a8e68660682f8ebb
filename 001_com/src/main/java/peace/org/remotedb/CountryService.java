/*
 * Wraps country lookups by language code in an eagerly created singleton. It also offers static
 * integer rounding of region codes to city and province level.
 */
package peace.org.remotedb;

import com.seldeno.sdk.db.DbUtils;

import peace.org.db.dto.CountryInternational;
import peace.org.db.factory.CountryInternationalDaoFactory;

public class CountryService {
    private static final CountryService INSTANCE = new CountryService();
    public static CountryService getInstance() {
        return INSTANCE;
    }
    private CountryService() {
    }

    public CountryInternational[] queryByLangCode(DbUtils dbUtils, String lang)
            throws Exception {
        // Passes a condition fragment with one bind argument, no limit and zero for both paging
        // values.
        return CountryInternationalDaoFactory.getDao().query(dbUtils,
                "lang_code= ? ", lang, null, 0, 0);
    }

    // Truncates to the city level and maps a few secondary city codes onto their primary one.
    public static int normalizeCityCode(int cityCode) {
        // Integer division drops the last two digits, so 110234 becomes 110200, which the switch
        // then maps to 110100.
        int i = cityCode / 100 * 100;
        switch (i) {
        case 110200:
            i = 110100;
            break;
        case 120200:
            i = 120100;
            break;
        case 310200:
            i = 310100;
            break;
        case 500200:
        case 500300:
            i = 500100;
            break;
        default:
            break;
        }
        return i;
    }

    public static int normalizeProvinceCode(int provinceCode) {
        // Keeps only the digits above the last four, so 110234 becomes 110000.
        return provinceCode / 10000 * 10000;
    }
}

package peace.org.db.dto;

import peace.org.util.CryptoUtil;

/**
 * A row of the remote-code database table City.
 */
public class City {
    private String cityId;
    private String cityName;
    private String provinceId;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityIdAsInt() throws Exception {
        return CryptoUtil.decryptToInt(cityId);
    }
}

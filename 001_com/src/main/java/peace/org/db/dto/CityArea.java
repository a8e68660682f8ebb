package peace.org.db.dto;

import peace.org.util.CryptoUtil;

/**
 * A row of the remote-code database table CityArea.
 */
public class CityArea {
    private String areaId;
    private String areaName;
    private String provinceId;
    private String cityId;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public int getAreaIdAsInt() throws Exception {
        return CryptoUtil.decryptToInt(areaId);
    }
}

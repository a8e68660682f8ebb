/*
 * List card (type 18) that turns an array of city names into numbered CityItem rows under a tip
 * string; the constructor sets the inherited mFullShow, and setters can replace the tips or the
 * whole row list.
 */
package com.vivo.agentsdk.model.carddata;

import java.util.ArrayList;
import java.util.List;

public class WeatherCitySelectCardData extends ListCardData {
    private List<CityItem> mItemCardData;
    private String mTips;

    /**
     * Numbering starts at 1 and follows array order, so {"A", "B"} gives rows ("1", "A") and ("2",
     * "B"), and an empty array gives an empty list.
     */
    public WeatherCitySelectCardData(String tips, String[] city_list) {
        super(18);
        mFullShow = true;
        mTips = tips;
        mItemCardData = new ArrayList<WeatherCitySelectCardData.CityItem>();
        for (int i = 0; i < city_list.length; i++) {
            mItemCardData.add(new CityItem(i + 1, city_list[i]));
        }
    }

    public void setTips(String tips) {
        mTips = tips;
    }

    public String getTips() {
        return mTips;
    }

    public void setItemCardData(List<CityItem> itemCardData) {
        mItemCardData = itemCardData;
    }

    public List<CityItem> getItemCardData() {
        return mItemCardData;
    }

    public class CityItem {
        private String index;
        private String city;

        /**
         * The number is stored as its decimal string, so getIndex returns text such as "1".
         */
        public CityItem(int index, String city) {
            this.index = "" + index;
            this.city = city;
        }


        public String getCity() {
            return city;
        }


        public String getIndex() {
            return index;
        }
    }
}

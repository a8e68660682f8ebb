package com.vivo.vhome.db;

import com.vivo.vhome.server.response.BaseResponse;

/**
 * The weather at a place, as the server answers a weather query.
 */
public class WeatherSearchInfo extends BaseResponse {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String locationId;
        private String locationNameZh;
        private int temperature;
        private int humidity;
        private int pm25;

        public String getLocationId() {
            return locationId;
        }

        public String getLocationNameZh() {
            return locationNameZh;
        }

        public int getTemperature() {
            return temperature;
        }

        public int getHumidity() {
            return humidity;
        }

        public int getPm25() {
            return pm25;
        }
    }
}

package com.vivo.vhome.db;

import com.vivo.vhome.server.response.BaseResponse;

/**
 * The weather at a place, as the server answers a weather query.
 */
public class WeatherSearchInfo extends BaseResponse {
}

/*
 * Defines connection parameter keys and a Builder that puts each setter's value under its key in
 * one HashMap, which build() returns directly. A key appears only after its setter is called, and
 * calling a setter again overwrites the earlier value.
 */
package com.vivo.agentsdk.speech;

import java.util.HashMap;
import java.util.Map;

public class ServerConnParam {

    public static final String KEY_OPENID = "openId";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_AN = "an";

    public static final String VALUE_KEEP = "";
    public static final String VALUE_CLEAR = "-1";


    public static class Builder{
        /**
         * Raw map: the compiler does not limit values to strings, though the setters shown put
         * only Strings.
         */
        Map param;

        public Builder() {
            param = new HashMap();
        }

        public Builder setOpenId(String openId){
            param.put(KEY_OPENID, openId);
            return this;
        }

        public Builder setToken(String token){
            param.put(KEY_TOKEN, token);
            return this;
        }

        public Builder setLatitude(String latitude){
            param.put(KEY_LATITUDE, latitude);
            return this;
        }

        public Builder setLongitude(String longitude){
            param.put(KEY_LONGITUDE, longitude);
            return this;
        }

        /**
         * The value goes under the short key "an".
         */
        public Builder setBuildVersionRelease(String an){
            param.put(KEY_AN, an);
            return this;
        }

        /**
         * Returns the builder's own map, so later setter calls also change the map already
         * returned.
         */
        public Map build(){
            return param;
        }
    }


}

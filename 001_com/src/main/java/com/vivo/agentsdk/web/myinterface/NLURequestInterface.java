package com.vivo.agentsdk.web.myinterface;

import com.vivo.agentsdk.web.json.NLUJsonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NLURequestInterface {
    /**
     * Sends the recognized query with the common parameters and returns the understood scenes.
     */
    @FormUrlEncoded
    @POST("nlu/query")
    Call<NLUJsonBean> getNLUData(@FieldMap Map<String, String> options);
}

/*
 * Retrofit endpoints that read and update the account's basic profile; each sends the common
 * parameters as URL query entries and yields an AccountJsonBean.
 */
package com.vivo.agentsdk.web.myinterface;

import com.vivo.agentsdk.web.json.AccountJsonBean;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface AccountInterface {

    @GET("user/basicinfo/get")
    Call<AccountJsonBean> getData(@QueryMap Map<String, String> options);

    /**
     * The avatar goes as an unnamed MultipartBody.Part beside a text part named description.
     */
    @Multipart
    @POST("user/avatar/update")
    Call<AccountJsonBean> uploadImage(@QueryMap Map<String, String> options,
                                      @Part("description") RequestBody description,
                                      @Part MultipartBody.Part file);

    /**
     * The nickName map is form-encoded into the POST body, separate from the query map.
     */
    @FormUrlEncoded
    @POST("user/basicinfo/update")
    Call<AccountJsonBean> creatData(@QueryMap Map<String, String> options, @FieldMap Map<String, String> nickName);
}

/*
 * Downloads a file from a URL given per call; @Streaming leaves the ResponseBody unbuffered, so
 * the caller must read and close it.
 */
package com.vivo.agentsdk.web.myinterface;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadInterface {
    // 以流的方式下载指定地址的文件
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

}

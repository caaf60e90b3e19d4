package com.valnoria.motoroto.network;

import com.valnoria.motoroto.network.response.GetSession.GetSessionResponse;
import com.valnoria.motoroto.network.response.LicanceCheck.LicanceCheckResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The server's services. Each takes the relative URL, query included, that its caller builds.
 */
public interface Api {

    @GET
    Call<LicanceCheckResponse> licanceCheckService(@Url String url);

    @GET
    Call<Boolean> getCheckPasswordService(@Url String url);

    @GET
    Call<GetSessionResponse> getSessionService(@Url String url);
}

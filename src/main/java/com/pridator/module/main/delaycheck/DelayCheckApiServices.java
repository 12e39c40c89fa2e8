/*
 * Retrofit endpoints for the delay check: a GET heartbeat whose round trip is timed, and a POST
 * that uploads the result as a JSON body and replies whether to keep reporting.
 */
package com.pridator.module.main.delaycheck;

import com.pridator.eagle.core.data.BaseData;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface DelayCheckApiServices {

    @GET("/yycp-test-service/net/delay/heartbeat")
    Observable<BaseData> emptyInterface();


    @POST("/yycp-test-service/net/delay/log")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<DelayCheckResponse> uploadDelayCheckData(@Body RequestBody params);
}

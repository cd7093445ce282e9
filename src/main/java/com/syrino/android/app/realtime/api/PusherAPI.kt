package com.syrino.android.app.realtime.api

import com.syrino.android.app.realtime.data.PusherAuthorizationResultData
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The app server's authorization of realtime (Pusher) channels: several channels are authorized
 * in one request for the connection's socket id; the answer maps each channel name to its result.
 */
interface PusherAPI {
    @FormUrlEncoded
    @POST("pusher/auth/batch")
    fun authorize(
        @Field("channel_names[]") channels: Array<String>,
        @Field("socket_id") socketId: String?,
    ): Call<Map<String, PusherAuthorizationResultData>>
}

/*
 * Gson model for a token response: the top-level "data" object holds the token plus its expiry and
 * refresh expiry, each given both as a number and as a string.
 */
package fhp.hlhj.giantfold.javaBean

import com.google.gson.annotations.SerializedName

object TaoKeBean {

    data class TaoKeKt(
        @SerializedName("data") val `data`: Data
    )

    data class Data(
        @SerializedName("token") val token: String,
        @SerializedName("expired_time") val expiredTime: Int,
        @SerializedName("expired_at") val expiredAt: String,
        @SerializedName("refresh_expired_time") val refreshExpiredTime: Int,
        @SerializedName("refresh_expired_at") val refreshExpiredAt: String
    )
}

package app.privalor.cash.earning.Repositry

import app.privalor.cash.earning.Response.Encrypt.Encrypt

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The backend's single request form: POST {base_url}{method code} with the encrypted payload in
 * the form field "data"; the reply is {"encrypt": hex}.
 */
interface ApiInterface {
    @FormUrlEncoded
    @POST("{code}")
    fun send(@Path("code") code: String, @Field("data") data: String): Call<Encrypt>
}

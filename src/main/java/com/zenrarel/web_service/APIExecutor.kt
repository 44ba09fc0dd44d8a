/*
 * Builds the Retrofit client for the food database API. Each service method returns an RxJava
 * Observable of the raw HTTP response, whose body Gson parses into a JsonArray.
 */
package com.zenrarel.web_service

import android.content.Context
import com.google.gson.JsonArray
import com.zenrarel.R
import io.reactivex.Observable
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import java.io.File

/** The food database's REST API; every call answers a JSON array. */
interface FoodApiService {
    @GET("calorie/foodcategories.php")
    fun getFoodCategories(@Query("type") type: String): Observable<Response<JsonArray>>

    @GET("calorie/foods.php")
    fun getFoodDataByCategory(@Query("type") type: String, @Query("category") category: String): Observable<Response<JsonArray>>

    @GET("calorie/fooddetails.php")
    fun getFoodDetails(@Query("fcdId") fcdId: String): Observable<Response<JsonArray>>
}

object APIExecutor {
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes of HTTP cache.
     */
    private const val CACHE_SIZE = 10L * 1024 * 1024

    /**
     * A service on the content server (string resource content_server), with an HTTP cache in
     * cacheDir. Every caller asks for server 0, the only one.
     */
    fun getApiService(cacheDir: File, server: Int): FoodApiService {
        // Each call builds a new client and Retrofit instance, all of them caching in the same
        // food_api directory.
        val client = OkHttpClient.Builder()
            .cache(Cache(File(cacheDir, "food_api"), CACHE_SIZE))
            .build()
        // A slash is appended because Retrofit needs a base URL ending in one; the relative paths
        // such as calorie/foods.php then resolve under it.
        return Retrofit.Builder()
            .baseUrl(application().getString(R.string.content_server) + "/")
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FoodApiService::class.java)
    }

    /**
     * Finds the running application context through reflection on
     * ActivityThread.currentApplication, so callers only need to pass the cache directory.
     */
    private fun application(): Context =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}

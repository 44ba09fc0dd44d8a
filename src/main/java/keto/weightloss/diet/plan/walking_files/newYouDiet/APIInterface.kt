/*
 * Builds the stories API client. The base URL comes from a string resource of the running
 * Application, and callbacks are posted to the main thread.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet

import android.content.Context
import android.os.Handler
import android.os.Looper
import keto.weightloss.diet.plan.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The stories API client: Retrofit on the content server (string resource content_server). */
object APIInterface {
    /**
     * This is a getter, so each read builds a fresh Retrofit instance.
     */
    val retrofit: Retrofit?
        get() = Retrofit.Builder()
            .baseUrl(application().getString(R.string.content_server) + "/")
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    /**
     * Reflection finds the current Application, so callers pass no Context.
     */
    private fun application(): Context =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}

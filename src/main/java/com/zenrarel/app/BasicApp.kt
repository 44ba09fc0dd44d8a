package com.zenrarel.app

import android.app.Application
import androidx.work.Configuration
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration

import com.zenrarel.utils.AppPref
import com.zenrarel.utils.AppUtils

/**
 * The app's Application: WorkManager initializes on demand from its configuration, and the
 * Universal Image Loader that the screens share is set up once here.
 */
class BasicApp : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this))
    }

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    fun initVariables(){

    }

    /**
     * Both lateinit fields throw UninitializedPropertyAccessException if read before something
     * assigns them.
     */
    companion object {
        // Add any variable you want a global access
        lateinit var appPref: AppPref
        lateinit var appUtils: AppUtils
    }

}

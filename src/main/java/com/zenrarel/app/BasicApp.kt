package com.zenrarel.app

import android.app.Application

import com.zenrarel.utils.AppPref
import com.zenrarel.utils.AppUtils

class BasicApp : Application() {

    override fun onCreate() {
        super.onCreate()
    }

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

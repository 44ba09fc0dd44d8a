/*
 * Shows a splash screen with a loading GIF, then reads the Room food table on the IO dispatcher to
 * decide what to do before opening HomeActivity. If no food rows exist, it first starts
 * CalorieTrackerService as a foreground service, unless that service is already running.
 * saveMainApiToRoom inserts a given list of food items one at a time, drives a determinate
 * progress bar, and opens HomeActivity after the last insert.
 */
package com.zenrarel.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.zenrarel.R
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.FoodItem
import com.zenrarel.service.CalorieTrackerService
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.AppUtils
import com.zenrarel.utils.isMyServiceRunning
import com.zenrarel.utils.showLoadingGif
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.imaginativeworld.oopsnointernet.NoInternetDialog

class SplashScreen : AppCompatActivity() {
    lateinit var appPref : AppPref
    lateinit var appUtils: AppUtils
    lateinit var appDb: AppDatabase
    var gson = Gson()
    private var myCompositeDisposable: CompositeDisposable? = null
    private var noInternetDialog: NoInternetDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        appPref = AppPref(applicationContext)
        appUtils = AppUtils(applicationContext)
        // The `!!` throws if getAppDataBase returns null, so every later appDb access can assume a
        // database.
        appDb = AppDatabase.getAppDataBase(applicationContext)!!

        // The GIF plays in this ImageView until saveMainApiToRoom hides it.
        val imageVSpinner = findViewById<ImageView>(R.id.imageVSpinner).apply {
            showLoadingGif(
                this,
                applicationContext
            )
        }

            // Starts navigation right after the layout is set.
            checkAndGo()

    }

    fun showLoading() {

    }

    override fun onResume() {
        super.onResume()

    }



    /**
     * Inserts in list order on IO, posting progress to the main thread. For 3 items (end = 2),
     * progress is set to 0, item 0 is inserted, then i = 1, progress 1 and insert, then i = 2,
     * progress 2 and the last insert, which triggers navigation before the break. An empty list
     * returns before any insert, so no navigation happens.
     */
    private fun saveMainApiToRoom(foodItems: ArrayList<FoodItem>) {
        findViewById<ProgressBar>(R.id.progressBar2).max=foodItems.size
        findViewById<ProgressBar>(R.id.progressBar2).isIndeterminate=false
        findViewById<ProgressBar>(R.id.progressBar2).visibility=View.VISIBLE
        // Swaps the indeterminate GIF spinner for the determinate bar whose max equals the item
        // count.
        findViewById<ImageView>(R.id.imageVSpinner).visibility=View.GONE
        MainScope().launch {
            withContext(Dispatchers.IO) {
                var i = 0
                var end = foodItems.size - 1
                val foodDao = appDb.foodDao()
                if (end < i) {
                    return@withContext
                }
                withContext(Dispatchers.Main) {
                    findViewById<ProgressBar>(R.id.progressBar2).progress = i
                }
                do {
                    val foodItem = foodItems[i]
                    foodDao.insertFoodItem(foodItem)
                    // This is the same condition as i == end, so navigation runs once, right
                    // before the loop breaks.
                    if(i==foodItems.size-1){
                        Log.e("slkajdlas","done")
                        startActivity(Intent(applicationContext,HomeActivity::class.java))
                        finish()
                    }
                    if (i == end) {
                        break
                    }
                    i++
                    withContext(Dispatchers.Main) {
                        findViewById<ProgressBar>(R.id.progressBar2).progress = i
                    }
                } while (true)
            }
        }

    }

    private fun checkAndGo() {
        MainScope().launch {
            withContext(Dispatchers.IO) {
                // Only whether the result is empty is used; its contents just feed a log line.
                val foodList = appDb.foodDao().getFoodItemFirst10()
                if(foodList.size>0) {
                    Log.e("alkdjlaskd","searching for ${foodList[0]}")
                    withContext(Dispatchers.Main) {
                        startActivity(Intent(applicationContext,HomeActivity::class.java))
                        finish()
                    }
                }else{
                    // Both branches end in HomeActivity. The service is started only when the
                    // table is empty and the service is not already running.
                    if (!this@SplashScreen.isMyServiceRunning(CalorieTrackerService::class.java)) {
                        val serviceIntent = Intent(applicationContext, CalorieTrackerService::class.java)
                        ContextCompat.startForegroundService(applicationContext,serviceIntent)
                    }
                    startActivity(Intent(applicationContext,HomeActivity::class.java))
                    finish()
                }
            }
        }
    }
}

/*
 * Downloads a food catalogue category by category in a foreground service, stores it in Room and
 * shows progress in an ongoing notification. onStartCommand requests the category list, and each
 * category then gets its own food request; these requests run at the same time on Rx's IO
 * scheduler, and their results arrive on the main thread. Every category result, including
 * failures turned into empty lists, is inserted on a coroutine IO thread. A shared counter
 * compared with the category total decides which save is the last; that save broadcasts
 * ACTION_FOODS_UPDATED and stops the service. createNotification must run first, in onCreate,
 * because it sets the builder and manager that later progress updates reuse.
 */
package com.zenrarel.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.zenrarel.R
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.CategoryPriority
import com.zenrarel.models.FoodItem
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.AppUtils
import com.zenrarel.web_service.APIExecutor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.Type

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Response

/**
 * Lint's CheckResult warning is suppressed for the class, where the Disposable returned by
 * subscribe is kept only through the CompositeDisposable.
 */
@SuppressLint("CheckResult")
class CalorieTrackerService:Service() {

    lateinit var appPref: AppPref
    lateinit var appUtils: AppUtils
    lateinit var appDb: AppDatabase
    /**
     * Number of the category save now finishing, starting at 1 so it equals currentApiSize on the
     * last one: with 3 categories the saves see 1, 2 and 3, and the third stops the service.
     */
    var currentApiCall= 1
    /**
     * Total number of categories for this run, set by getFoodByCategory before any food request
     * starts.
     */
    var currentApiSize= 0
    /**
     * Assigned in createNotification and reused by updateNotification, so title, icon and tap
     * intent carry over to every progress update.
     */
    lateinit var mBuilder: NotificationCompat.Builder
    lateinit var mNotificationManager: NotificationManager

    /**
     * Binding clients get a LocalBinder, which hands back this instance directly.
     */
    override fun onBind(p0: Intent?): IBinder {
        return mBinder
    }

    private val mBinder = LocalBinder()

    private var myCompositeDisposable: CompositeDisposable? = null

    /**
     * The service enters the foreground before any request starts, with an indeterminate bar (max
     * 100, progress 0) until the first category is saved.
     */
    override fun onCreate() {
        super.onCreate()
        appPref = AppPref(applicationContext)
        appUtils = AppUtils(applicationContext)
        appDb = AppDatabase.getAppDataBase(applicationContext)!!

        startForeground(NOTIFICATION_ID, createNotification(UpdateProgress(100,0,true)))

    }

    /**
     * max must not be zero, because progress is divided by it. indeterminate selects an indeterminate
     * bar.
     */
    data class UpdateProgress(var max:Int,var progress:Int,var indeterminate:Boolean)


    inner class LocalBinder : Binder() {

        fun getService(): CalorieTrackerService {
            return this@CalorieTrackerService
        }
    }

    /**
     * Only exceptions thrown synchronously while starting the category request reach this catch;
     * network and parse errors come back later through the Rx callbacks.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {

            getFoodCategory()
        } catch (e: Exception) {
            stopSelf()
            appDb.clearAllTables()
        }
        // If the process is killed, the system restarts the service and delivers the last intent
        // again, which starts the whole download over.
        return START_REDELIVER_INTENT
    }

    /**
     * Needs createNotification to have run first, since it sets mBuilder and mNotificationManager;
     * reusing NOTIFICATION_ID replaces the foreground notification in place.
     */
    fun updateNotification(uprogress: UpdateProgress){
        Log.e("jldfhklfdj","progress->"+((uprogress.progress/uprogress.max)*100))
        mBuilder.setProgress(uprogress.max,uprogress.progress,uprogress.indeterminate)
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Builds a new builder on every call and also creates the channel on Android O and later, so
     * it must run before updateNotification.
     */
    private fun createNotification(uprogress: UpdateProgress):Notification {
        val progress= (uprogress.progress/uprogress.max)*100

        val rv = RemoteViews(this.packageName, R.layout.notification_01)
        rv.setTextViewText(R.id.tvTitle, "Updating Food Database")
        rv.setProgressBar(R.id.progressBar, uprogress.max,uprogress.progress, uprogress.indeterminate)

        mBuilder = NotificationCompat.Builder(this, CHANNEL_ID)


        // The activity opened on tap is looked up by class name at runtime, so this service needs
        // no compile-time reference to it.
        val openAppIntent = Intent(
            applicationContext, Class.forName(
                "keto.weightloss.diet.plan.walking_files.SecondActivity"
            )
        )
        openAppIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP + Intent.FLAG_ACTIVITY_CLEAR_TOP
        openAppIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        openAppIntent.action = Intent.ACTION_MAIN
        openAppIntent.putExtra("data", "fromWalkService")

        // From Android M the PendingIntent is marked immutable; below that no flags are passed;
        // 126 is the request code in both branches.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(
                this, 126, openAppIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(
                this, 126, openAppIntent,
                0
            )
        }


        BitmapFactory.decodeResource(resources, R.drawable.basic_icon_01)

        // A null sound, low priority and setOnlyAlertOnce keep the repeated notify calls for
        // progress from alerting the user each time.
        mBuilder
            .setOngoing(true)
            .setContentTitle("Updating Foods")
            .setProgress(uprogress.max,progress, true)
            .setAutoCancel(false)
            .setSmallIcon(R.drawable.ic_notification_fork)
            .setSound(null)
            .setContentIntent(pendingIntent).setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)

        mNotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val importance = NotificationManager.IMPORTANCE_LOW
        // Notification channels exist only from Android O; earlier versions use the builder's
        // priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance)
            notificationChannel.setSound(null, null)
            mNotificationManager.createNotificationChannel(notificationChannel)
            mBuilder.setChannelId(CHANNEL_ID)
        }
        return mBuilder.build()
    }


    private fun recreateNotification( uprogress: UpdateProgress) {
        val mNotificationManager: NotificationManager
        mNotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        mNotificationManager.notify(NOTIFICATION_ID, createNotification(uprogress))
    }

    var gson = Gson()

    /**
     * Each call creates a new CompositeDisposable, and the field keeps only the newest, so one
     * container holds one category's request.
     */
    fun getAllFoods(category: CategoryPriority){
        try {
            myCompositeDisposable=CompositeDisposable()
        val apiService = APIExecutor.getApiService(
            applicationContext.cacheDir,
            0
        );


            // The category's name is sent as the request parameter, and its priority is copied
            // onto every food in the reply.
            val foodDataByCategory =  apiService.getFoodDataByCategory("all", category.name)

            if (myCompositeDisposable !=null)
                myCompositeDisposable!!.add(
            foodDataByCategory.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).doOnSubscribe {  }
                .doFinally { }
                .subscribe(
                    { response -> handleFoodsResponse(response!!,category) }
                ) { throwable -> errorFoods(throwable) }
            );
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    /**
     * Runs on the main thread because of observeOn; every path ends in exactly one
     * saveMainApiToRoom call, which keeps the finish count right.
     */
    private fun handleFoodsResponse(response: Response<JsonArray>,category: CategoryPriority) {

        try {
            Log.e("kjghfjkwef1",response.body().toString())
            if(response.isSuccessful){
                val data = response.body()!!.asJsonArray

                Log.e("adkhasd","i am here")

                    val foodList = ArrayList<FoodItem>()
                    // Each JSON element becomes one FoodItem through Gson and is tagged with the
                    // category's priority.
                    for (element in data) {
                        val foodItem =
                            gson.fromJson(element, FoodItem::class.java)
                        foodItem.priority =  category.priority
                        foodList.add(foodItem)
                    }
                Log.e("adkhasd","i am here 234")

                    saveMainApiToRoom(foodList);
            } else {
                // A failed category is counted as saved with no foods, so the download still ends.
                saveMainApiToRoom(ArrayList())
            }
        }catch (e:Exception){
            Log.e("adkhasd",e.message.toString())
            e.printStackTrace()
            // A null body or a parse error also counts as one saved category, with no foods.
            saveMainApiToRoom(ArrayList())
        }

    }

    /**
     * Network errors for one category end in the same empty save, so one failed request cannot
     * stop the download from finishing.
     */
    private fun errorFoods(throwable: Throwable) {
        Log.e("adkhasd","i am here 0000")
        // A null message makes the !! throw; the empty catch swallows that so the save below
        // always runs.
        try {
        Log.e("handleUpdateError", throwable.message!!)
        }catch (e:Exception){

        }
        saveMainApiToRoom(ArrayList())

    }


    /**
     * Called once per category; the inserts and the counting run on a coroutine IO thread, off the
     * main thread that delivered the result.
     */
    private fun saveMainApiToRoom(foodList: ArrayList<FoodItem>) {
        Log.e("database_calorieTracker","1233332")
        MainScope().launch {
            withContext(Dispatchers.IO) {
                val foodDao = appDb.foodDao()
                // Items are inserted one at a time in list order; an empty list skips the loop and
                // goes straight to counting.
                for (i in 0..foodList.size - 1) {
                    foodDao.insertFoodItem(foodList.get(i));
                }

                // Runs once per category, after its last insert; an empty list (no foods, or a
                // failed request) counts as a saved category too.
                Log.e("database_ceTracker1", "CALL COUNT-> $currentApiCall")
                Log.e("database_ceTracker1", "API SIZE-> $currentApiSize")
                // The notification update goes back to the main thread; the bar shows
                // currentApiCall out of currentApiSize, for example 2 of 5.
                withContext(Dispatchers.Main){
                    updateNotification(UpdateProgress(currentApiSize, currentApiCall, false))
                }

                // Categories finish on several IO threads at once: the finish check and the count
                // are made under one lock, so no count is lost and only the last save stops.
                synchronized(this@CalorieTrackerService) {
                    // Stop once the last category has been saved
                    if(currentApiCall== currentApiSize){
                        Log.e("databalorieTrackevdr","finisghhh $currentApiCall")
                        sendUpdateUIBroadcast()
                        stopSelf()
                        stopForeground(true)
                    }
                    // The count goes up after the check, so the value compared is the one-based
                    // number of this save.
                    currentApiCall += 1;
                }
                Log.e("database_calorieTracker","TOTAL $currentApiCall")
                Log.e("database_calorieTracker","DONE SAVING DATA ${foodList.firstOrNull()?.priority}")
            }
        }
    }

    /**
     * First step of the download; the category list response leads to one food request per
     * category.
     */
    private fun getFoodCategory() {
        Log.e("database_calorieTracker","getting category list")

        try {
            myCompositeDisposable=CompositeDisposable()
            val apiService = APIExecutor.getApiService(
                applicationContext.cacheDir,
                0
            );

           // The Rx chain sends the request on the IO scheduler and calls the handlers on the main
           // thread.
           val foodCategories = apiService.getFoodCategories("list")

                if(myCompositeDisposable!=null)
                    myCompositeDisposable!!.add(
                foodCategories.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).doOnSubscribe {  }
                    .doFinally { }
                    .subscribe(
                        this::handleResponseCategory,
                        this::errorCategory
                    )
               );
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Every path calls getFoodByCategory, with an empty list on failure, so currentApiSize is
     * always set.
     */
    private fun handleResponseCategory(response: Response<JsonArray>) {
        try {

        Log.e("kjghfjkwef1",response.body().toString())
            if(response.isSuccessful){
                val responseArray = response.body()
                // A TypeToken keeps the list's element type, which Gson needs to build
                // CategoryPriority objects instead of untyped maps.
                val listType: Type = object :
                    TypeToken<java.util.ArrayList<CategoryPriority?>?>() {}.getType()

                val responseCategory: java.util.ArrayList<CategoryPriority> = gson.fromJson(responseArray, listType)

                getFoodByCategory(responseCategory)

                Log.e("adkhasd","i am here 234")

            } else {
                // No category list: there is nothing to download, and the service ends.
                getFoodByCategory(ArrayList())
            }
        }catch (e:Exception){
            Log.e("adkhasd",e.message.toString())
            e.printStackTrace()
            // A parse failure is treated like an empty category list.
            getFoodByCategory(ArrayList())
        }

    }

    /**
     * A null message is swallowed the same way as in errorFoods before the empty list is passed
     * on.
     */
    private fun errorCategory(throwable: Throwable) {
        Log.e("adkhasd","i am here 0000")
        try {
        Log.e("handleUpdateError", throwable.message!!)
        }catch (e:Exception){

        }
        getFoodByCategory(ArrayList())

    }

    /**
     * Sets the total before any food request is sent, so no save can compare against a stale size.
     */
    fun getFoodByCategory(categories: ArrayList<CategoryPriority>) {
        Log.e("database_calorieTracker","getting good by category")

        currentApiSize = categories.size
        // With no categories nothing will be saved, so the download ends here.
        if (categories.isEmpty()) {
            sendUpdateUIBroadcast()
            stopSelf()
            stopForeground(true)
        }
        // The loop only subscribes to requests, which return at once, so all categories download
        // at the same time and can finish in any order.
        MainScope().launch {
            withContext(Dispatchers.IO) {
                Log.e("database_calorieTracker", "in loop")
                for (i in 0 until categories.size) {
                    // Only the final category gets lastOne set; completion itself is decided by
                    // the counter, not by this flag.
                    categories[i].lastOne= i == categories.size - 1
                    Log.e("database_calorieTracker", "item ${categories[i].priority}")

                    getAllFoods(categories[i])
                }
            }
        }
    }


    /**
     * Shared constants for the notification channel, the notification id and the broadcast action.
     */
    companion object {
        private const val CHANNEL_ID = "IDCalorieTracker"
        private val CHANNEL_NAME: CharSequence = "CalorieTrackerChannel"
        /**
         * Shared by startForeground and every notify call so they all update one notification.
         */
        const val NOTIFICATION_ID: Int = 1101
        val ACTION_FOODS_UPDATED = "FOODS_UPDATED"
        private val TAG = CalorieTrackerService::class.java.simpleName
    }

    /**
     * Sent when the download ends, even with no categories; the intent has only the action and no
     * extras.
     */
    fun sendUpdateUIBroadcast() {
        Log.e("broadcastcheck","sendUpdateUIBroadcast")
        sendBroadcast(Intent(ACTION_FOODS_UPDATED))
    }

}

/*
 * Runs a Google sign-in followed by a Firebase credential sign-in, or a sign-out that clears local
 * meal data, depending on the "data" intent extra. onCreate checks connectivity, shows a loading
 * overlay, builds the Google client and then picks a path. For login, signIn launches Google's
 * picker, onActivityResult pulls the account's ID token, and firebaseAuthWithGoogle exchanges it,
 * returns "login_success" to the caller and starts MealSyncService. For logout, backup users go
 * through clearDataAndUpdate, and the rest go through signout, which wipes two tables, signs out
 * of both providers and calls afterSignOut. Every failure branch shown here ends by finishing the
 * activity.
 */
package com.zenrarel.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.gson.Gson
import com.zenrarel.app.BasicApp
import com.zenrarel.databinding.ActivitySyncLoginBinding
import com.zenrarel.models.FoodItem
import com.zenrarel.service.MealSyncService
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.AppUtils
import com.zenrarel.utils.hideSoftKeyboard
import com.zenrarel.utils.isOnline
import com.zenrarel.utils.showLoadingGif
import com.zenrarel.dbroom.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SyncLoginActivity : AppCompatActivity() {
    lateinit var auth: FirebaseAuth
    var TAG = "firebase_auth_sync"
    /**
     * Request code used when launching Google's picker, and matched in onActivityResult to tell
     * that result apart from requestCode 101.
     */
    var RC_SIGN_IN = 102
    lateinit var binding: ActivitySyncLoginBinding
    var gson = Gson()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySyncLoginBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        BasicApp.appUtils = AppUtils(applicationContext)
        // When offline, the activity finishes before auth, appPref or googleSignInClient are set,
        // and the return keeps onCreate from touching them.
        if (!isOnline(applicationContext)) {
            BasicApp.appUtils.showErrorToasty("you are offline")
            finish()
            return
        }
        showLoading(true)
        // Initialize Firebase Auth
        auth = FirebaseAuth.getInstance()
        // Must be assigned before the logout branch reads isBackupEnabled below.
        BasicApp.appPref = AppPref(applicationContext)
        // Has to run before signIn or signout, because both read the lateinit googleSignInClient,
        // which would otherwise throw.
        initializeGoogleSignIn()
            try {
                // A null or unrecognised extra matches neither string and falls through to
                // finish(), so the activity closes with no result.
                val sType = intent.getStringExtra("data")
                if (sType == "login"){
                    signIn()
                }else if (sType == "logout"){
                    if(BasicApp.appPref.isBackupEnabled())
                        signOutWithUpdate()
                    else
                        signout()
                }else{
                    finish()
                }
            } catch (e: Exception) {
            }
    }

    fun signOutWithUpdate() {
        // clearDataAndUpdate runs on the IO dispatcher and is handed the activity itself.
        MainScope().launch {
            withContext(Dispatchers.IO){
                clearDataAndUpdate(this@SyncLoginActivity)
            }
        }
    }

    fun signout() {
        MainScope().launch {
            withContext(Dispatchers.IO){
                // If getAppDataBase gives null, the safe calls skip both deletes, but both
                // sign-outs and afterSignOut still run.
                val appDataBase = AppDatabase.getAppDataBase(applicationContext)
                val trackMealInfoDao = appDataBase?.trackMealDao()
                val dayCalorieInfoDao = appDataBase?.dayCalorieInfoDao()
                dayCalorieInfoDao?.deleteAll()
                trackMealInfoDao?.deleteAll()
                FirebaseAuth.getInstance().signOut()
                googleSignInClient.signOut()
                // Switches back to the main dispatcher for afterSignOut, only after the deletes
                // and both sign-out calls have been issued.
                withContext(Dispatchers.Main){
                    afterSignOut(this@SyncLoginActivity)
                }
            }
        }
    }

    lateinit var googleSignInClient: GoogleSignInClient
    /**
     * Passing true hides the keyboard, starts the loading gif and shows the overlay; false only
     * hides the overlay. Any exception here is swallowed, so a failed overlay never stops sign-in.
     */
    private fun showLoading(bShow: Boolean) {
        try {
            if (bShow) {
                hideSoftKeyboard(this)
                showLoadingGif(binding.loadingImg, applicationContext)
                binding.loadingLayout .setVisibility(View.VISIBLE)
            } else {
                binding.loadingLayout.setVisibility(View.GONE)
            }
        } catch (e: Exception) {
        }
    }
    fun initializeGoogleSignIn(){
        // Configure Google Sign In
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(applicationContext, gso)
    }
    private fun signIn() {
        val signInIntent = googleSignInClient.signInIntent
        // The picker's outcome comes back through onActivityResult with requestCode equal to
        // RC_SIGN_IN (102).
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    private fun firebaseAuthWithGoogle(idToken: String) {

        try {
            // Only the ID token is used, so the access-token argument is null.
            val credential = GoogleAuthProvider.getCredential(idToken, null)
            auth.signInWithCredential(credential)
                .addOnCompleteListener() {
                    if (it.isSuccessful()) {
                        // Sign in success
                        Log.d(TAG, "signInWithCredential:success")
                        val user = auth.currentUser
                        // The caller receives RESULT_OK with extra "result" = "login_success".
                        val intent = Intent()
                        intent.putExtra("result","login_success");
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                        if(FirebaseAuth.getInstance().currentUser != null){
                            // The service is started from the application context, so it does not
                            // depend on this activity, which has already been finished.
                            applicationContext.startService(Intent(applicationContext, MealSyncService::class.java))
                        }else{
                            Log.e("broadcastcheck","updating today calorie")

                        }
                    } else {
                        // No result is set on this path, so the caller sees Activity's default
                        // RESULT_CANCELED.
                        finish()
                        Log.w(TAG, "signInWithCredential:failure", it.exception)

                    }
                }.addOnFailureListener {
                    Log.w(TAG, it.message.toString())
                }
        }catch (e: Exception) {
            e.printStackTrace()
        }

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "onActivityResult came here")
        Log.d(TAG, "requestCode->" + requestCode)
        Log.d(TAG, "resultCode->" + resultCode)
        Log.d(TAG, "RESULT_OK->" + Activity.RESULT_OK)
        // Any other result code, for example RESULT_CANCELED (0) when the user backs out of the
        // picker, closes the activity.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                val foodItem = gson.fromJson(
                    data!!.getStringExtra("resultData"),
                    FoodItem::class.java
                )
            } else if (requestCode == RC_SIGN_IN) {

                if (data != null) {
                    Log.e(TAG, "data " + (gson to data))
                    // getResult below throws ApiException when Google sign-in failed, and the
                    // catch then finishes the activity.
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                    try {
                        // Google Sign In was successful, authenticate with Firebase
                        val account = task.getResult(ApiException::class.java)!!
                        Log.d(TAG, "firebaseAuthWithGoogle:" + account.id)
                        gson = Gson()
                        // The ID token is only present because initializeGoogleSignIn calls
                        // requestIdToken.
                        firebaseAuthWithGoogle(account.idToken!!)
                    } catch (e: ApiException) {
                        // Google Sign In failed
                        Log.w(TAG, "Google sign in failed", e)
                        finish()

                    }


                } else {
                    Log.e(TAG, "data null")
                    finish()

                }
            }
        } else {
            Log.e(TAG, "EXCEPTION")
            finish()
        }
    }


    private var mGoogleApiClient: GoogleApiClient?= null;


    private fun initListeners() {

    }



}

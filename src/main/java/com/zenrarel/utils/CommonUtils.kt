/*
 * Small stand-alone helpers for colours, backgrounds, nutrient text, running services, the loading
 * image, the soft keyboard and connectivity. None of them keeps state between calls.
 */
package com.zenrarel.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.zenrarel.R

fun changeBgColor(view: View, @ColorRes color: Int, context: Context) {
    // ContextCompat.getColor turns the colour resource id into the colour value that
    // setBackgroundColor expects.
    view.setBackgroundColor(ContextCompat.getColor(context, color))
}

fun View.changeBg(@DrawableRes drawable: Int, context: Context) {
    background = ContextCompat.getDrawable(context, drawable)
}

fun TextView.changeTextColor(@ColorRes color: Int, context: Context) {
    setTextColor(ContextCompat.getColor(context, color))
}

/** A nutrient amount that says nothing: missing, blank, or zero ("0", "0.0", "0 g"). */
fun isNutrientAmountNull(amount: String?): Boolean {
    // The text "null", in any letter case, also counts as missing.
    if (amount.isNullOrBlank() || amount.equals("null", true)) return true
    // Every character except digits and dots is dropped before parsing, so "12.5 G" gives 12.5 and
    // "0 g" gives 0 (true). Text with no digits, or with two dots such as "1.2.3", does not parse
    // and also gives true.
    val number = amount.replace("[^0-9.]".toRegex(), "").toFloatOrNull()
    return number == null || number == 0f
}

@Suppress("DEPRECATION")
fun Context.isMyServiceRunning(serviceClass: Class<*>): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Matches by class name against every running service the system reports; getRunningServices
    // is deprecated, and newer Android versions report only the app's own services.
    return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == serviceClass.name }
}

fun showLoadingGif(imageView: ImageView, context: Context) {
    // Glide loads the calt_loading drawable into the given view.
    Glide.with(context).load(R.drawable.calt_loading).into(imageView)
}

fun hideSoftKeyboard(activity: Activity) {
    val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    // With no focused view there is no window token, so the keyboard is left as it is.
    val view = activity.currentFocus ?: return
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun isOnline(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // No active network, or one that is not connected, counts as offline.
    @Suppress("DEPRECATION")
    return manager.activeNetworkInfo?.isConnected == true
}

/*
 * Holds mixed UI and formatting helpers that all work through the Context given at construction.
 * They show toasts, build currency, date and time strings, wrap or strip HTML, tidy comma lists,
 * pull JSON arrays out as text and load images with Glide. The date and time pickers write their
 * result straight into the EditText passed in. The two Toasty methods change Toasty's global queue
 * setting each time they are called, so whichever ran last decides queuing for later toasts. The
 * login role is read through AppPref.
 */
package com.zenrarel.utils

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.telephony.TelephonyManager
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonObject
import com.zenrarel.R
import es.dmoral.toasty.Toasty
import java.text.SimpleDateFormat
import java.util.Calendar
import org.apache.commons.lang3.StringUtils
import org.jsoup.Jsoup

class AppUtils(var mContext: Context) {

    fun toast(message: String) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
    }

    fun addCurrencyPrefix(amount: String): String {
        // The rupee sign is always added, whatever getCurrencyType returns.
        return "₹$amount" //₹ or &#8377;
    }

    fun getHtmlText(dataString: String): String {

        // The input is put into a body with justified text, with no escaping, so any markup in it
        // is rendered.
        return "<html>\n" +
                " <head></head>\n" +
                " <body style=\"text-align:justify;\">\n" +
                " $dataString" +
                "  </body>\n" +
                "</html>"
    }

    fun getCurrencyType(): String {
        val telephonyManager =
            mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryID = telephonyManager.simCountryIso
        var currencyID = "";
        // Only the SIM country code "in" maps to "inr", and any other code, including none, maps
        // to "usd".
        if (countryID.equals("in")) {
            //India
            currencyID = "inr"
        } else {
            //USD
            currencyID = "usd"
        }
        return currencyID;
    }

    fun getLoginRole(): String {
        return AppPref(mContext).getData("LOGIN_TYPE")
    }

    /**
     * Converts text in "yyyy-MM-dd HH:mm:ss" form to "dd MMM yyyy". Month names follow the
     * device's default locale. Any parse error is swallowed and the empty string is returned.
     */
    fun getFormattedDate(stringDate: String): String {
        var date = ""
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val netDate = sdf.parse(stringDate)
            val sdfnewformat = SimpleDateFormat("dd MMM yyyy")
            date = sdfnewformat.format(netDate)
        } catch (ex: Exception) {
        }
        return date
    }

    fun html2text(html: String): String {
        return Jsoup.parse(html).text()
    }

    fun stripStringCommas(data: String): String {
        var stripped = ""
        //remove double commas if present
        stripped = data.replace(",{2,}".toRegex(), ",")
        stripped = StringUtils.stripStart(stripped, ",")
        stripped = StringUtils.stripEnd(stripped, ",")
        return stripped
    }

    fun getArrayString(key: String, jsonObject: JsonObject): String {
        var arrayString = ""
        // Returns the array's JSON text, or the empty string when the value under the key is not
        // an array.
        if (jsonObject.get(key).isJsonArray) {
            arrayString = jsonObject.get(key)?.asJsonArray.toString()
        }
        return arrayString
    }

    fun showDatePickerEinput(et: EditText) {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        // The picker opens on today's date.
        val day = calendar[Calendar.DATE]

        val dialog = mContext?.let {
            DatePickerDialog(
                it, { _, year1, monthOfYear, dayOfMonth ->
                    et.setText((checkDigit(dayOfMonth) + " - " + checkDigit(monthOfYear + 1) + " - " + year1))
                    // Clears any validation error shown on the field once a date is picked.
                    et.error = null

                }, year, month, day
            )
        }
        dialog?.show()
    }

    fun showTimePickerEinput(etTime: EditText) {
        val currentTime = Calendar.getInstance()
        val hour = currentTime[Calendar.HOUR_OF_DAY]
        val minute = currentTime[Calendar.MINUTE]
        val mTimePicker =
            TimePickerDialog(mContext, { view, hourOfDay, minute ->
                var selectedHour = hourOfDay
                var type = "AM"

                // Converts to 12-hour form. Hour 0 becomes 12 AM, hour 12 stays 12 PM, and hour 13
                // becomes 1 PM, which is shown as "01:05 PM" for minute 5.
                if (selectedHour == 0) {
                    selectedHour += 12
                    type = "AM"
                } else if (selectedHour >= 12) {
                    type = "PM"
                }
                if (selectedHour > 12) {
                    selectedHour -= 12
                }
                etTime.setText(checkDigit(selectedHour) + ":" + checkDigit(minute) + " " + type)
            }, hour, minute, false)
        mTimePicker.setTitle("Select Time")
        mTimePicker.show()
    }

    fun checkDigit(number: Int): String {
        // Pads single digits, so 7 gives "07" and 12 stays "12".
        return if (number <= 9) "0$number" else number.toString()
    }

    fun showImage(url: String, imageView: ImageView, context: Context) {
        val options = RequestOptions()
        options.placeholder(R.drawable.single_food_placeholder_02)
        // The same drawable is used while loading and when loading fails.
        options.error(R.drawable.single_food_placeholder_02)

        Glide.with(context).setDefaultRequestOptions(options).load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
        Log.d("img23343", "load $url")
    }

    fun showImageOrCheckIcon(url: String, imageView: ImageView, context: Context) {

        Log.d("knfjkldf", "showImageCIv called")
        Log.d("knfjkldf", "url : $url")

        val image = ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.ic_check_white_24dp,
            null
        )!!
        // With an empty URL nothing is loaded, so the view keeps whatever it already showed.
        if (url.length > 0) {
            Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions().placeholder(image))
                .listener(object : RequestListener<Drawable?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        Log.d("knfjkldf", "fail2$e")

                        imageView.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                context.resources,
                                R.drawable.ic_check_white_24dp,
                                null
                            )
                        )
                        // Returning false lets Glide also run its normal failure handling after
                        // the check icon is set.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any,
                        target: Target<Drawable?>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        imageView.setImageDrawable(resource)
                        Log.d("knfjkldf", "success2")

                        // Returning true tells Glide not to set the resource itself, which is why
                        // the line above sets it by hand.
                        return true
                    }
                })
                .dontAnimate()
                .into(imageView)
        }
    }

    fun showToasty(msg: String) {

        val icon = ContextCompat.getDrawable(mContext, R.drawable.ic_clear_white_24dp)
        val bgColor = ContextCompat.getColor(mContext, R.color.calt_colorAccent)
        val textColor = ContextCompat.getColor(mContext, R.color.calt_font_color_white)
        // Turns on queuing in Toasty's shared config, which also affects every later Toasty until
        // showErrorToasty turns it off.
        Toasty.Config.getInstance()
            .allowQueue(true)
            .apply();
        Toasty.custom(mContext, msg, icon, bgColor, textColor, Toast.LENGTH_SHORT, false, true)
            .show()
    }

    fun showErrorToasty(msg: String) {
        val icon = ContextCompat.getDrawable(mContext, R.drawable.ic_check_white_24dp)
        val bgColor = ContextCompat.getColor(mContext, R.color.toast_color_error)
        val textColor = ContextCompat.getColor(mContext, R.color.toast_color_error_text)
        Toasty.Config.getInstance()
            .allowQueue(false) // optional (prevents several Toastys from queuing)
            .apply()
        // The duration is passed as the raw value 500 instead of a Toast length constant.
        Toasty.custom(
            mContext,
            msg,
            icon,
            bgColor,
            textColor,
            500,
            false,
            true
        )
            .show()
    }

    companion object {
        const val CATEGORY_RECIPES_RIA = "recipes"
    }

}

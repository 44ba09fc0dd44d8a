/*
 * Provides date helpers that pass dates around as strings of epoch milliseconds and cut them to
 * local midnight with removeTime. The shift helpers parse the string, cut it to midnight, add days
 * through Calendar, and return the new millisecond value as a string. A string that is not a
 * number makes toLong throw NumberFormatException.
 */
package com.zenrarel.utils

import android.text.format.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The input is cut to midnight first, so the result is the next day's midnight even if the input
 * had a time of day.
 */
fun addOneDayDate(
    currentDateTime: String
): String {
    val calendarInstance: Calendar = Calendar.getInstance()
    val date = getDateFromTimeStamp(currentDateTime.toLong())
    calendarInstance.setTime(date);
    calendarInstance.add(Calendar.DATE, 1)
    return calendarInstance.time.time.toString()
}

fun updateDateAddSub(
    currentDateTime: String,
    number: Int
): String {
    val calendarInstance: Calendar = Calendar.getInstance()
    val date = getDateFromTimeStamp(currentDateTime.toLong())
    calendarInstance.setTime(date);
    // A negative number moves back by that many days. Calendar.add works in calendar days, so a
    // daylight-saving change still lands on midnight.
    calendarInstance.add(Calendar.DATE, number)
    return calendarInstance.time.time.toString()
}

fun removeOneDayDate(
    currentDateTime: String
): String {
    val calendarInstance: Calendar = Calendar.getInstance()
    val date = getDateFromTimeStamp(currentDateTime.toLong())
    calendarInstance.setTime(date);
    calendarInstance.add(Calendar.DATE, -1)
    return calendarInstance.time.time.toString()
}

/**
 * Returns a new Date set to local midnight of the same day, and the receiver is left unchanged.
 */
fun Date.removeTime(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal[Calendar.HOUR_OF_DAY] = 0
    cal[Calendar.MINUTE] = 0
    cal[Calendar.SECOND] = 0
    cal[Calendar.MILLISECOND] = 0
    return cal.time
}

fun getTodayTimeStamp(): String {
    val date = Date()
    return date.removeTime().time.toString()
}

fun getDateFromTimeStamp(timestamp: Long): Date {
    // The locale affects only calendar rules, not the time zone. Midnight is the device's local
    // midnight.
    val cal = Calendar.getInstance(Locale.ENGLISH)
    cal.timeInMillis = timestamp
    val date = cal.time
    return date.removeTime();
}

fun getFormattedDateForDisplay(timestamp: Long): String {
    val cal = Calendar.getInstance(Locale.ENGLISH)
    cal.timeInMillis = timestamp
    val date = cal.time
    // The result is thrown away, but the format below shows only the weekday, day and month, so
    // the time of day does not change the output.
    date.removeTime();
    val formattedDate = DateFormat.format("EEEE, dd MMM", cal).toString()
    // "Today" is returned only when the timestamp is exactly today's local midnight, and any other
    // time today gets the formatted date.
    if (timestamp == getTodayTimeStamp().toLong()) {
        return "Today"
    }
    return formattedDate;
}
fun dateStringToDate(dtStart: String): Date {
    val format = SimpleDateFormat("yyyy-MM-dd")
    try {
        return format.parse(dtStart)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    // A string that cannot be parsed falls back to the current date and time.
    return Date()
}

fun checkDigit(number: Int): String {
    // Pads single digits the same way as AppUtils.checkDigit.
    return if (number <= 9) "0$number" else number.toString()
}

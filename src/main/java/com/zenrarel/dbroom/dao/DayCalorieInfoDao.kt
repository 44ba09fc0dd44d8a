/*
 * Room data-access interface for the daycalorieinfo table, where rows are matched on idDate
 * timestamps. Plain queries read, overwrite and delete rows, and updateTodayCalorieEaten folds a
 * day's calories into an existing row or inserts a new one. That merge runs in a coroutine
 * launched on MainScope, so the call returns before the lookup and the write take place.
 */
package com.zenrarel.dbroom.dao

import android.util.Log

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.utils.getFormattedDateForDisplay

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Required to store daycalorieinfo with their date
 * */

@Dao
interface DayCalorieInfoDao {
    /**
     * With REPLACE, an insert whose key clashes overwrites the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDayCalorieInfo(dayCalorieInfo: DayCalorieInfo)

    @Update
    fun updateDayCalorieInfo(dayCalorieInfo: DayCalorieInfo)

    @Query("UPDATE daycalorieinfo SET totalCaloriesEaten=:calorie where idDate=:timeStamp")
    fun updateChangedCalorie(calorie: String, timeStamp: Long)

    @Delete
    fun deleteDayCalorieInfo(dayCalorieInfo: DayCalorieInfo)

    /**
     * The query has no LIMIT, so it returns every row, the same as getDayCalorieInfoAll.
     */
    @Query("SELECT * FROM daycalorieinfo")
    fun getDayCalorieInfoFirst10(): List<DayCalorieInfo>

    @Query("SELECT * FROM daycalorieinfo")
    fun getDayCalorieInfoAll(): List<DayCalorieInfo>

    @Query("DELETE FROM daycalorieinfo")
    fun deleteAll()

    @Query("SELECT * FROM daycalorieinfo where idDate =:timeStamp")
    fun getDayCalorieInfoByDate(timeStamp: String): List<DayCalorieInfo>

    fun updateTodayCalorieEaten(dayCalorieInfo: DayCalorieInfo) {
        MainScope().launch {
            val storedDayInfo =
                getDayCalorieInfoByDate(dayCalorieInfo.timeStamp.toString())
            if (storedDayInfo.isNotEmpty()) {
    
                // Only the first match is changed: its totalCaloriesEaten is combined with the
                // incoming value by +, and that stored row is written back.
                storedDayInfo[0].totalCaloriesEaten =
                    storedDayInfo[0].totalCaloriesEaten + dayCalorieInfo.totalCaloriesEaten
                updateDayCalorieInfo(storedDayInfo[0])
                Log.e(
                    "akjhfdlajsd",
                    "updating today-> ${getFormattedDateForDisplay(dayCalorieInfo.timeStamp)}")
            } else {
    
                Log.e(
                    "akjhfdlajsd",
                    "today-> ${getFormattedDateForDisplay(dayCalorieInfo.timeStamp)}"
                )
                // With no row for that date, the incoming object is inserted as it is.
                insertDayCalorieInfo(dayCalorieInfo)
            }
        }

    }
}

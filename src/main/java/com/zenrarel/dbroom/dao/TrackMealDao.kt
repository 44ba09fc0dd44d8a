/*
 * Room data-access interface for the tracked_meal table, where entries are found by timestamp and
 * foodId. insertUniqueTrackmeal folds a new entry's calories, carbs, fat, protein and grams into
 * the first stored row for the same pair, inserting only when there is none; the other members are
 * generated inserts, updates, deletes and selects.
 */
package com.zenrarel.dbroom.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.zenrarel.models.TrackMeal

@Dao
interface TrackMealDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTrackMeal(trackMeal: TrackMeal)

    /**
     * Looks up rows with the same timestamp and foodId; trackMeal is inserted when none is found,
     * otherwise the found row is updated with the summed values.
     */
    fun insertUniqueTrackmeal(trackMeal: TrackMeal) {
        // The timestamp is passed as text to fit the query's String parameter.
        val storedMeals = getTrackMealByDateAndFoodId(trackMeal.timestamp.toString(), trackMeal.foodId)
        if (storedMeals.isNotEmpty()) {
            // The sums are written into the incoming object, not into the stored row.
            trackMeal.calories = (trackMeal.calories + storedMeals[0].calories)
            trackMeal.carbs = (trackMeal.carbs + storedMeals[0].carbs)
            trackMeal.fat = (trackMeal.fat + storedMeals[0].fat)
            trackMeal.protein = (trackMeal.protein + storedMeals[0].protein)
            trackMeal.gram = (trackMeal.gram + storedMeals[0].gram)
            // Room's @Update writes to the row whose primary key equals the object's, and the
            // stored materialId is carried over before that update.
            trackMeal.materialId = storedMeals[0].materialId
            updateTrackMeal(trackMeal)
        } else {
            insertTrackMeal(trackMeal)
        }
    }

    @Delete
    fun deleteTrackMeal(trackMeal: TrackMeal): Int

    /**
     * Returns how many rows matched both timestamp and foodId and were deleted.
     */
    @Query("DELETE from tracked_meal where timestamp=:timestamp and foodId=:foodId")
    fun deleteByIdDate(timestamp: String, foodId: String): Int

    @Query("SELECT * FROM tracked_meal")
    fun getTrackMealFirst10(): List<TrackMeal>

    @Query("SELECT * FROM tracked_meal")
    fun getAllTrackMealData(): List<TrackMeal>

    @Query("DELETE FROM tracked_meal")
    fun deleteAll()

    @Query("SELECT * FROM tracked_meal where timestamp=:timestamp")
    fun getTrackMealByDate(timestamp: String): List<TrackMeal>

    @Query("SELECT * FROM tracked_meal WHERE timestamp = :timestamp AND foodId = :foodId")
    fun getTrackMealByDateAndFoodId(timestamp: String, foodId: String): List<TrackMeal>

    /**
     * If the update breaks a unique constraint, REPLACE removes the conflicting row instead of
     * failing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateTrackMeal(trackMeal: TrackMeal)

    @Update
    fun update(trackMeal: TrackMeal)

    /**
     * Takes foodId first and the date second, the reverse order of getTrackMealByDateAndFoodId.
     */
    @Query("SELECT * FROM tracked_meal WHERE foodId = :fcdId AND timestamp = :date")
    fun getTrackMeal(fcdId: String, date: String): TrackMeal
}

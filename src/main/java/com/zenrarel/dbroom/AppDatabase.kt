package com.zenrarel.dbroom

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.zenrarel.dbroom.dao.DayCalorieInfoDao
import com.zenrarel.dbroom.dao.FoodFtsDao
import com.zenrarel.dbroom.dao.FoodItemDao
import com.zenrarel.dbroom.dao.TrackMealDao
import com.zenrarel.dbroom.dao.TrackMealFullDao
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.FoodItem
import com.zenrarel.models.FoodItemFts
import com.zenrarel.models.TrackMeal

@Database(
    entities = [FoodItem::class, FoodItemFts::class, TrackMeal::class, DayCalorieInfo::class],
    version = 1,
    exportSchema = false
)

abstract class AppDatabase : RoomDatabase() {

    abstract fun foodDao(): FoodItemDao
    abstract fun foodFtsDao(): FoodFtsDao

    abstract fun trackMealDao(): TrackMealDao
    abstract fun trackMealFullDao(): TrackMealFullDao
    abstract fun dayCalorieInfoDao(): DayCalorieInfoDao

    companion object {
        @Volatile
        var INSTANCE: AppDatabase? = null

        /**
         * Builds the single shared instance on first call, from the application context so no
         * Activity is held; a thread that waited on the lock keeps the instance built meanwhile.
         */
        fun getAppDataBase(context: Context): AppDatabase? {
            if (INSTANCE == null) {
                synchronized(AppDatabase::class) {
                    // Schema-version changes drop and recreate the "caloriestracker" database
                    // instead of migrating, discarding stored rows; queries may also run on the
                    // main thread.
                    INSTANCE = INSTANCE ?: Room.databaseBuilder(
                        context.applicationContext,
                        AppDatabase::class.java,
                        "caloriestracker"
                    ).fallbackToDestructiveMigration()
                        .allowMainThreadQueries()
                        .build()
                }
            }
            return INSTANCE
        }

        /**
         * Closes and drops the cached instance; the next getAppDataBase call builds a fresh one.
         */
        fun destroyDataBase() {
            INSTANCE?.close()
            INSTANCE = null
        }
    }


}

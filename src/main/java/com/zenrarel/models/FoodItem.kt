package com.zenrarel.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable

/**
 * A food of the food database, as the REST API sends it and Room stores it. Values per 100 g:
 * calorie like "250 kcal", carbs/protein/fat like "12.5 G" (recipes: per first serving, "12g").
 */
@Entity(tableName = "food_item")
@TypeConverters(FoodItem.ServingsConverter::class)
data class FoodItem(
    @PrimaryKey var fcdId: String = "",
    var foodName: String = "",
    var calorie: String? = null,
    var carbs: String? = null,
    var protein: String? = null,
    var fat: String? = null,
    var category: String? = null,
    var servings: ArrayList<Serving> = ArrayList(),
    var priority: Int = 0
) : Serializable {

    class ServingsConverter {
        @TypeConverter
        fun fromServings(servings: ArrayList<Serving>?): String = Gson().toJson(servings ?: ArrayList<Serving>())

        @TypeConverter
        fun toServings(json: String?): ArrayList<Serving> =
            Gson().fromJson(json, object : TypeToken<ArrayList<Serving>>() {}.type) ?: ArrayList()
    }
}

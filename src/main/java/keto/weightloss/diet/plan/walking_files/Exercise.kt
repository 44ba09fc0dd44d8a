package keto.weightloss.diet.plan.walking_files

import com.google.gson.Gson
import java.io.Serializable

/** One exercise (or meal) of a plan day; `video` is its video or image URL. */
class Exercise(
    var title: String?,
    var duration: Long,
    var video: String?,
    var done: Boolean,
    var desc: String?,
    var loop: Int,
    var code: String?,
    var price: Int
) : Serializable {
    companion object {
        /** A JSON array of the exercises, with the keys (title, duration, video, desc, loop) of exerciseListVal. */
        fun toExerciseArrayString(exercises: ArrayList<Exercise>): String = Gson().toJson(exercises)
    }
}

package keto.weightloss.diet.plan.walking_files.newYouDiet

import keto.weightloss.diet.plan.walking_files.newYouDiet.model.Base
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface APIs {
    /** The story console: the pages of a category's stories for a plan and language. */
    interface Story {
        @GET("story-console/get-stories-api.php")
        fun getStories(
            @Query("page") category: String,
            @Query("type") type: String,
            @Query("appname") appname: String,
            @Query("lang") lang: String
        ): Call<Base>
    }
}

package keto.weightloss.diet.plan.walking_files.newYouDiet

/** A supplementary meal: breakfast, lunch or dinner. */
data class SupplementaryHomeData(
    val mealType: String?,
    val name: String?,
    val quantity: String?,
    val desc: String?,
    val image: String?
)

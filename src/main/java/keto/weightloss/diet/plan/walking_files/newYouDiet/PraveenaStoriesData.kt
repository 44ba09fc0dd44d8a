package keto.weightloss.diet.plan.walking_files.newYouDiet

/** A story bubble: the story's id, its name, icon, corner image and border colour. */
data class PraveenaStoriesData(
    val id: String?,
    val name: String?,
    val iconUrl: String?,
    val cornerImageUrl: String?,
    val borderColor: String?
)

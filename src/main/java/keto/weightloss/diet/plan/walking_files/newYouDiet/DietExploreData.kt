package keto.weightloss.diet.plan.walking_files.newYouDiet

/** An explore entry: its title and the category it opens. */
data class DietExploreData(val name: String?, val category: String?)

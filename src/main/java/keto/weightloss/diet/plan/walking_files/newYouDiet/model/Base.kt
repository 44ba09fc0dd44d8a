/*
 * Gson model of the getStories response, nested from Base down to each page's texts. Absent keys
 * stay null, so every field is nullable.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet.model

/** The story console's answer: {"home":{"stories":[{"pages":[...]}]}}. */
class Base(val home: Home?)

class Home(val stories: List<Story>?)

class Story(val pages: List<Page>?)

class Page(
    val topImageUrl: String?,
    val bottomImageUrl: String?,
    val backgroundColor: String?,
    val textColor: String?,
    val texts: List<Text>?
)

class Text(val text: String?, val bold: Boolean?)

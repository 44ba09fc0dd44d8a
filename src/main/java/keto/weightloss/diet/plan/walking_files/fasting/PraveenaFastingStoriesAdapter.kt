/*
 * Binds each story to a bubble showing its name and, when both an activity and a non-empty icon
 * address exist, an icon that Glide loads over a placeholder drawable. The list is only read by
 * position here and is never changed.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.newYouDiet.PraveenaStoriesData

/**
 * The story bubbles on the fasting tracker: icon and name; a tap opens the story's pages in
 * StoriesFastingActivity (its name as "dietData").
 */
class PraveenaFastingStoriesAdapter(private val activity: FragmentActivity?, private val stories: ArrayList<PraveenaStoriesData>) :
    RecyclerView.Adapter<PraveenaFastingStoriesAdapter.Holder>() {

    /**
     * Both views are looked up once for each inflated row.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.storyIcon)
        val name: TextView = view.findViewById(R.id.storyName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.fasting_story_item, parent, false))

    override fun getItemCount() = stories.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val story = stories[position]
        holder.name.text = story.name
        // When this check fails no load starts, so the image view keeps whatever it last showed.
        if (activity != null && !story.iconUrl.isNullOrEmpty()) {
            Glide.with(activity).load(story.iconUrl).placeholder(R.drawable.sugar_round).into(holder.icon)
        }
        // With a null activity the tap does nothing; the story's name is the only data passed on.
        holder.itemView.setOnClickListener {
            activity?.startActivity(Intent(activity, StoriesFastingActivity::class.java).putExtra("dietData", story.name))
        }
    }
}

package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.view.View;

import keto.weightloss.diet.plan.walking_files.MainSetViewHolder;

/**
 * The "you" rows hold the same views as the plan rows (layout mainsetyou, same ids).
 */
public class MainSetYouViewHolder extends MainSetViewHolder {

    public MainSetYouViewHolder(View itemView) {
        super(itemView);
    }
}

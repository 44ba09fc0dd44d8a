/*
 * A plain screen showing only the diabetic stories title.
 */
package keto.weightloss.diet.plan.walking_files.diabetes.create_story;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.PlainScreenFragment;

public class DiabeticStories extends PlainScreenFragment {
    public DiabeticStories() {
        super(R.string.diabetic_stories);
    }
}

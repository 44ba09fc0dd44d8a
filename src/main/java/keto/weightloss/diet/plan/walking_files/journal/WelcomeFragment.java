/*
 * A plain screen that shows only the journal title.
 */
package keto.weightloss.diet.plan.walking_files.journal;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.PlainScreenFragment;

public class WelcomeFragment extends PlainScreenFragment {
    public WelcomeFragment() {
        super(R.string.journal);
    }
}

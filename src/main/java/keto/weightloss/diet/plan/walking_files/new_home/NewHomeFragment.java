/*
 * The home tab: a PlainScreenFragment given the home string resource.
 */
package keto.weightloss.diet.plan.walking_files.new_home;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.PlainScreenFragment;

public class NewHomeFragment extends PlainScreenFragment {
    public NewHomeFragment() {
        super(R.string.home);
    }
}

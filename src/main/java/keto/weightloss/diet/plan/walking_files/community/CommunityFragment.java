/*
 * A plain screen whose only content is the community title.
 */
package keto.weightloss.diet.plan.walking_files.community;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.PlainScreenFragment;

public class CommunityFragment extends PlainScreenFragment {
    public CommunityFragment() {
        super(R.string.community);
    }
}

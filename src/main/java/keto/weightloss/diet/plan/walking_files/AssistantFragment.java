/*
 * A plain screen titled with the assistant string; all its behaviour comes from
 * PlainScreenFragment.
 */
package keto.weightloss.diet.plan.walking_files;

import keto.weightloss.diet.plan.R;

public class AssistantFragment extends PlainScreenFragment {
    public AssistantFragment() {
        super(R.string.assistant);
    }
}

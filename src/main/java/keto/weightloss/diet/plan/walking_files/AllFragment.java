/*
 * Inflates fragment_all and, once the view exists, hands it to LoadJson with the "all" key and a
 * true flag.
 */
package keto.weightloss.diet.plan.walking_files;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import keto.weightloss.diet.plan.R;

/**
 * Every plan category ("all"); LoadJson fills all_recycler_view.
 */
public class AllFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs in onViewCreated because LoadJson needs the inflated view. requireContext
        // throws if the fragment is not attached.
        new LoadJson().getJson(requireContext(), "all", view, true);
    }
}

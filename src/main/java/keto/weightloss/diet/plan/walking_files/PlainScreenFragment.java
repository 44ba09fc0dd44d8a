/*
 * Inflates a fixed layout and sets its single title view from a string resource id given to the
 * constructor, so each subclass only chooses that id.
 */
package keto.weightloss.diet.plan.walking_files;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import keto.weightloss.diet.plan.R;

/**
 * A screen of the main screen's that shows only its title.
 */
public class PlainScreenFragment extends Fragment {
    /**
     * This is a resource id, not text; setText(int) looks up the string when the view is created.
     */
    private final int title;

    /**
     * Each subclass supplies the no-argument constructor that the framework needs to re-create a
     * fragment.
     */
    public PlainScreenFragment(int title) {
        this.title = title;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain_screen, container, false);
        ((TextView) view.findViewById(R.id.plainScreenTitle)).setText(title);
        return view;
    }
}

/*
 * Loads the "you" plan categories once the view exists, keeps them in a static list, and shows
 * them vertically through MainSetYouAdapter. The adapter receives the same list instance that the
 * static field holds.
 */
package keto.weightloss.diet.plan.walking_files;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.newYouDiet.MainSetYouAdapter;

/**
 * The plan's categories for the user ("you"), each with its days; MainSetAdapter reads the loaded
 * categories from workOutlistDatas.
 */
public class YouFragment extends Fragment {
    /**
     * Because the field is static it outlives this fragment. It is null until onViewCreated first
     * runs, and each later view creation replaces it with a newly loaded list.
     */
    public static ArrayList<youCategory> workOutlistDatas;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_you, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading happens here, after inflation, because getJson receives the inflated view.
        workOutlistDatas = new LoadJson().getJson(requireContext(), "you", view, true);
        RecyclerView recyclerView = view.findViewById(R.id.you_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(new MainSetYouAdapter(requireContext(), workOutlistDatas, "you"));
    }
}

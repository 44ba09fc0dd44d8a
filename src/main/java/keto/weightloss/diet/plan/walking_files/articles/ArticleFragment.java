/*
 * Reads the cached article list as a JSON array string from prefs.xml and shows an empty-state
 * view when the array has no entries. Otherwise it lists each article's title and description.
 * Rows are read by position straight from that array, and a tap starts ArticleRead with a
 * reading-room page address built from the article's id.
 */
package keto.weightloss.diet.plan.walking_files.articles;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import keto.weightloss.diet.plan.R;

/**
 * The articles that SecondActivity caches as articlejsonval; each opens in ArticleRead.
 */
public class ArticleFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_articles, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        JSONArray articles;
        // A missing key yields "[]", and a stored value that does not parse as a JSON array falls
        // back to an empty array. In both cases the screen shows the empty state instead of
        // crashing.
        try {
            articles = new JSONArray(requireContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("articlejsonval", "[]"));
        } catch (Exception e) {
            articles = new JSONArray();
        }
        // The list is set up either way; with no articles it simply shows zero rows beneath the
        // visible empty view.
        view.findViewById(R.id.articlesEmpty).setVisibility(articles.length() == 0 ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = view.findViewById(R.id.articles_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(new ArticlesAdapter(articles));
    }

    /**
     * The adapter is static, so it holds no reference to the fragment. It keeps the parsed array,
     * so later changes to the stored preference show only when the view is created again.
     */
    private static class ArticlesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final JSONArray articles;

        ArticlesAdapter(JSONArray articles) {
            this.articles = articles;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
            // row's views are looked up again on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.article_row, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Keys are case-sensitive: the title is read from "Title" and the description from
            // "description", and optString shows a missing key as empty text.
            JSONObject article = articles.optJSONObject(position);
            ((TextView) holder.itemView.findViewById(R.id.articleTitle)).setText(article.optString("Title"));
            ((TextView) holder.itemView.findViewById(R.id.articleDescription)).setText(article.optString("description"));
            // Each bind sets a new listener bound to this row's article. The id is appended as-is
            // to the address sent in the "articlereader" extra.
            holder.itemView.setOnClickListener(v -> v.getContext().startActivity(new Intent(v.getContext(), ArticleRead.class)
                    .putExtra("articlereader", "https://recipes.example/RIA/play/readingRoom.html?id=" + article.optString("id"))));
        }

        @Override
        public int getItemCount() {
            // The row count equals the array length, so zero rows goes together with the empty
            // view shown above.
            return articles.length();
        }
    }
}

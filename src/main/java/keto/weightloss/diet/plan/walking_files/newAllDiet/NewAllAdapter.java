/*
 * Rows come from parallel inputs: loadOrder gives each row's kind and loadCount a per-row plan
 * index, while groups and plans hold the data those point into. A "carnival" row binds a
 * PlanTileHolder that opens CarnivalActivity. Every other row inflates plan_row and fills its
 * horizontal list with ChildAdapter tiles or SubSetAdapter day cards. Each refresh replaces its
 * data list together with the order lists and rebinds every row.
 */
package keto.weightloss.diet.plan.walking_files.newAllDiet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

import java.util.ArrayList;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.Exercise;
import keto.weightloss.diet.plan.walking_files.ImageData;
import keto.weightloss.diet.plan.walking_files.PlanPremium;
import keto.weightloss.diet.plan.walking_files.SubSetAdapter;
import keto.weightloss.diet.plan.walking_files.carnival.CarnivalActivity;
import keto.weightloss.diet.plan.walking_files.newYouDiet.GlideSingleton;
import keto.weightloss.diet.plan.walking_files.newYouDiet.PlanTileHolder;
import keto.weightloss.diet.plan.walking_files.youCategory;

/**
 * The "All" tab's rows, read by index from loadOrder/loadCount: "carnival" (the carnival card),
 * "groupDatas" (the n-th such row is the n-th group: its child categories, which open their recipe
 * grid; a premium child offers an unpaid user premium) and "allDatas" (loadCount is the plan's
 * index: its days as day cards, from day 3 premium for an unpaid user).
 */
public class NewAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    Activity activity;
    BaseValues mBaseValues;
    /**
     * Both lists are indexed by adapter position, so each must be at least as long as loadOrder.
     * loadCount is read only for rows that are neither "carnival" nor "groupDatas".
     */
    ArrayList<String> loadOrder;
    ArrayList<Integer> loadCount;
    int screenWidth, screenHeight;
    /**
     * These start empty, so a bind before any refresh finds nothing and leaves the row untouched,
     * given a non-negative loadCount.
     */
    ArrayList<GroupCategoryData> groups = new ArrayList<>();
    ArrayList<youCategory> plans = new ArrayList<>();

    public NewAllAdapter(Context mContext, Activity activity, BaseValues mBaseValues, ArrayList<String> loadOrder,
                         ArrayList<Integer> loadCount, int screenWidth, int screenHeight) {
        this.mContext = mContext;
        this.activity = activity;
        this.mBaseValues = mBaseValues;
        this.loadOrder = loadOrder;
        this.loadCount = loadCount;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * The refresh methods store the passed lists as-is, without copying, so later changes to them
     * show at the next bind.
     */
    public void refreshGrouplist(ArrayList<GroupCategoryData> groups, ArrayList<String> loadOrder, ArrayList<Integer> loadCount) {
        this.groups = groups;
        this.loadOrder = loadOrder;
        this.loadCount = loadCount;
        notifyDataSetChanged();
    }

    public void refreshArraylist(ArrayList<youCategory> plans, ArrayList<String> loadOrder, ArrayList<Integer> loadCount) {
        this.plans = plans;
        this.loadOrder = loadOrder;
        this.loadCount = loadCount;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Group and plan rows share view type 1, so bind tells them apart again by their loadOrder
        // entry.
        return loadOrder.get(position).equals("carnival") ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return PlanTileHolder.create(mContext, parent);
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plan_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlanTileHolder) {
            PlanTileHolder tile = (PlanTileHolder) holder;
            tile.tileTitle.setText(mContext.getString(R.string.carnival_text));
            tile.tileText.setVisibility(View.GONE);
            tile.tileLock.setVisibility(View.GONE);
            tile.tileCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, CarnivalActivity.class));
                }
            });
            return;
        }
        TextView rowTitle = holder.itemView.findViewById(R.id.rowTitle);
        RecyclerView rowRecycler = holder.itemView.findViewById(R.id.rowRecycler);
        rowRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        if (loadOrder.get(position).equals("groupDatas")) {
            // Counts the earlier "groupDatas" rows to find this row's group. For example, with
            // loadOrder ["carnival","groupDatas","allDatas","groupDatas"], position 3 gets index
            // 1, the second group.
            int index = 0;
            for (int i = 0; i < position; i++) {
                if (loadOrder.get(i).equals("groupDatas")) {
                    index++;
                }
            }
            // With more group rows than groups, the row keeps the title and inner adapter from its
            // previous bind.
            if (index >= groups.size()) {
                return;
            }
            rowTitle.setText(groups.get(index).name);
            rowRecycler.setAdapter(new ChildAdapter(groups.get(index).children));
        } else if (loadCount.get(position) < plans.size()) {
            youCategory plan = plans.get(loadCount.get(position));
            rowTitle.setText(plan.getCategoryName());
            // days() is rebuilt and premium status is read again on every bind of this row.
            rowRecycler.setAdapter(new SubSetAdapter(mContext, plan.getCategoryName(), loadCount.get(position), days(plan), "all"));
        }
    }

    /** The plan's days as day cards; from the third day on they are premium for an unpaid user. */
    ArrayList<ImageData> days(youCategory plan) {
        ArrayList<ImageData> days = new ArrayList<>();
        // Paid status is read once per plan, so every day in one row uses the same value.
        boolean paid = PlanPremium.isPaid(mContext);
        for (int i = 0; i < plan.getDays().size(); i++) {
            try {
                // Each day is a JSON string, and one that fails to parse is skipped. Later cards
                // then shift down a slot, but the premium cut-off still counts from the original
                // index i.
                JSONObject day = new JSONObject(plan.getDays().get(i));
                // For an unpaid user, i = 0 and 1 pass "false" and i = 2 onward pass "true"; a
                // paid user always passes "false". The exercises list is always empty.
                days.add(new ImageData(day.optString("_id"), day.optBoolean("isHero"), day.optBoolean("listed"), day.optString("desc"),
                        day.optString("image"), day.optString("title"), String.valueOf(i >= 2 && !paid), new ArrayList<Exercise>(),
                        day.optInt("loop"), day.optString("totalCal"), day.optString("totalCarb")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return days;
    }

    @Override
    public int getItemCount() {
        return loadOrder.size();
    }

    /**
     * Being an inner class lets it reach mContext. Each group row gets a new instance over that
     * group's children.
     */
    class ChildAdapter extends RecyclerView.Adapter<PlanTileHolder> {
        ArrayList<GroupCategoryChild> children;

        ChildAdapter(ArrayList<GroupCategoryChild> children) {
            this.children = children;
        }

        @NonNull
        @Override
        public PlanTileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return PlanTileHolder.create(mContext, parent);
        }

        @Override
        public void onBindViewHolder(@NonNull PlanTileHolder holder, int position) {
            final GroupCategoryChild child = children.get(position);
            // Only the exact text "true" locks a tile. The result is captured for the click
            // handler, so a later purchase shows only after the row is rebound.
            final boolean locked = child.premiumflag.equals("true") && !PlanPremium.isPaid(mContext);
            holder.tileTitle.setText(child.name);
            holder.tileText.setText(child.recipeCount + " " + mContext.getString(R.string.recipes));
            holder.tileLock.setVisibility(locked ? View.VISIBLE : View.GONE);
            try {
                // displayflag is a colour string such as "#FF8800". parseColor throws on
                // unparseable text, which is caught so the card keeps its current background.
                holder.tileCard.setCardBackgroundColor(Color.parseColor(child.displayflag));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Glide.with(mContext).load(child.images).apply(GlideSingleton.getInstance().getOptions()).into(holder.tileImage);
            holder.tileCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (locked) {
                        PlanPremium.offer(mContext);
                        return;
                    }
                    // The target activity is named by a class-name string. CLEAR_TOP removes
                    // activities above an existing instance, and NEW_TASK lets the start succeed
                    // from a non-activity context.
                    Intent intent = new Intent().setClassName(mContext, "keto.weightloss.diet.plan.Activities.MainActivity");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The deep-link path ends in the child's category code, and its display name
                    // goes under "tag".
                    intent.putExtra("deeplinkURL", "recipes.example/recipecategory/" + child.category);
                    intent.putExtra("tag", child.name);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return children.size();
        }
    }
}

/*
 * Shows a list of meal cards built from a list of ImageData entries and opens the chosen meal when
 * a card is tapped. The youOrAll string picks the mode, and the mode drives three things: which of
 * the two card areas each holder shows, which nutrition label is bound, and where a tap leads. In
 * the "you" mode a tap opens PackListActivity with the whole list and the tapped entry as extras.
 * In the other mode a tap opens MainActivity with a recipe deep link built from the image URL.
 * Each tap also disables the card for 100 ms and logs an analytics event.
 */
package keto.weightloss.diet.plan.walking_files;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.pack_list.PackListActivity;

public class SubSetAdapter extends RecyclerView.Adapter<SubSetViewHolder> {

    Context mContext;
    ArrayList<String> subSetData;
    String categoryName;
    /**
     * Not used for binding; it is only forwarded to PackListActivity as the "categoryPosition"
     * extra.
     */
    int categoryPositon=0;
    /**
     * Read only in the click handler, for the "startPlan" flag and the saved "categoryName".
     */
    SharedPreferences sharedPreferences;
    /**
     * One entry per card, indexed by adapter position; getItemCount returns its size.
     */
    ArrayList<ImageData> imageData;
    /**
     * Tested with contains, not equals, so any value holding "you" or "all" selects that mode.
     */
    String youOrAll;
    public SubSetAdapter(Context context, String categoryName, int categoryPos, ArrayList<ImageData> imageData, String youOrAll) {
    mContext = context;
    this.categoryName = categoryName;
    this.imageData = imageData;
    this.categoryPositon = categoryPos;
    this.youOrAll= youOrAll;
    // The private "prefs.xml" file is opened once here and kept for every later click.
    sharedPreferences = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public SubSetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The viewType argument is only logged; the layout choice below depends on creation order,
        // not on viewType or position.
        Log.d("viewtype",viewType+"");
        // only the first holder created uses the end layout
        if(createdHolders++==0)
      {
            view = LayoutInflater.from(mContext).inflate(R.layout.subset_end, parent, false);

      }

        else
        view = LayoutInflater.from(mContext).inflate(R.layout.subset, parent, false);
        SubSetViewHolder subSetViewHolder =new SubSetViewHolder(view);
        // The mode is fixed for the adapter's life, so the card area is chosen once per holder at
        // creation and never changed in onBindViewHolder.
        if(youOrAll.contains("you"))
        {
            Log.d("carddataisthere","yes "+imageData.size() +" youorall :"+youOrAll);
            subSetViewHolder.bottomCardData.setVisibility(View.GONE);
            subSetViewHolder.subCardData.setVisibility(View.VISIBLE);

        }
        else
        {
            Log.d("carddataisthere","no "+imageData.size() +" youorall :"+youOrAll);
            subSetViewHolder.bottomCardData.setVisibility(View.VISIBLE);
            subSetViewHolder.subCardData.setVisibility(View.GONE);
        }

        return subSetViewHolder;
    }
    /**
     * Counts holders this adapter has inflated. It is read and then incremented, so it is 0 only
     * for the first call.
     */
    int createdHolders=0;
    @Override
    public void onBindViewHolder(final SubSetViewHolder holder, final int position) {
        if (position != imageData.size()) {
            // Each holder has two name views, one per card area, and both are filled so the
            // visible one is right in either mode.
            holder.textView.setText(imageData.get(position).imageName);
            holder.subImageCardNameText.setText(imageData.get(position).imageName);
        }
        // A missing figure shows nothing rather than a recycled holder's last one.
        holder.carbsCardTextView.setText("");
        holder.carbTextView.setText("");
        holder.calorieTextView.setText("");
        holder.calorieCardTextView.setText("");
        // The label depends on the running app's package name: one package shows sugar, another
        // shows sodium, and any other shows carbs. The same value goes to both card areas.
        if (youOrAll.contains("all")) {
            if (position != imageData.size()) {
                if (imageData.get(position).carb != null) {

                    if(mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")){
                        holder.carbsCardTextView.setText(mContext.getString(R.string.sugar)+" : " + imageData.get(position).carb);
                        holder.carbTextView.setText(mContext.getString(R.string.sugar)+" : " + imageData.get(position).carb);
                    }
                    else  {
                        if(mContext.getPackageName().equals("dash.diet.meal.plan")){
                            String sodium = imageData.get(position).carb;
                            // The sodium text may already carry its own prefix. For example,
                            // "Sodium: 120mg" is shown as the sodium label, then " : 120mg".
                            if(sodium.contains("Sodium: "))
                                sodium = sodium.replace("Sodium: ","");
                            holder.carbsCardTextView.setText(mContext.getString(R.string.sodium)+" : " + sodium);
                            holder.carbTextView.setText(mContext.getString(R.string.sodium)+" : " + sodium);
                        }
                        else {
                            holder.carbsCardTextView.setText(mContext.getString(R.string.carbs)+" : " + imageData.get(position).carb);
                            holder.carbTextView.setText(mContext.getString(R.string.carbs)+" : " + imageData.get(position).carb);
                        }
                    }
                }
            }
        }
        // Same label choice as the "all" branch. Here String.replace is used directly, and it
        // returns the text unchanged when the prefix is absent.
        if (youOrAll.contains("you")) {

                if (imageData.get(position).carb != null) {
                    if(mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")){
                        holder.carbsCardTextView.setText(mContext.getString(R.string.sugar)+" : " + imageData.get(position).carb);
                        holder.carbTextView.setText(mContext.getString(R.string.sugar)+" : " + imageData.get(position).carb);
                    }
                    else  {
                        if(mContext.getPackageName().equals("dash.diet.meal.plan")){
                            holder.carbsCardTextView.setText(mContext.getString(R.string.sodium)+" : " + imageData.get(position).carb.replace("Sodium: ",""));
                            holder.carbTextView.setText(mContext.getString(R.string.sodium)+" : " + imageData.get(position).carb.replace("Sodium: ",""));
                        }
                        else {
                            holder.carbsCardTextView.setText(mContext.getString(R.string.carbs)+" : " + imageData.get(position).carb);
                            holder.carbTextView.setText(mContext.getString(R.string.carbs)+" : " + imageData.get(position).carb);
                        }
                    }
                }

        }

        if (position != imageData.size()) {
            // A null calorie leaves both calorie views blank, because of the reset above.
            if (imageData.get(position).calorie != null) {
                holder.calorieTextView.setText(mContext.getString(R.string.calories)+" : " + imageData.get(position).calorie);
                holder.calorieCardTextView.setText(mContext.getString(R.string.calories)+" : " + imageData.get(position).calorie);


            }else {
                Log.d("calorieval",imageData.get(position).calorie+" is null");
            }
        }
        if (position != imageData.size()) {
            // Swapping the "-m" size suffix for "-l" loads the larger size of the same image, e.g.
            // "ham-mousse-m.jpg" becomes "ham-mousse-l.jpg".
            Picasso.get().load(imageData.get(position).imageUrl.replaceAll("-m(\\.\\w+)$","-l$1"))
                    .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.mealworkout, null))
                    .into(holder.imageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            holder.imageView.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.mealworkout, null));

                        }
                    });
        }
        if (position != imageData.size()) {
            // The flag is a string, and only "true" after trimming counts as premium; premium
            // cards show the purchase icon and others show the tick.
            if (imageData.get(position).isPremium.trim().equals("true")) {
                holder.purchaseImageView.setVisibility(View.VISIBLE);
                holder.tickImageView.setVisibility(View.GONE);
            } else {
                holder.purchaseImageView.setVisibility(View.GONE);
                holder.tickImageView.setVisibility(View.VISIBLE);

            }
        }

      // A new listener is set on every bind and captures this bind's position, so a recycled
      // holder always acts for the item it last showed.
      holder.cardView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              try{
                  // Disabling the card blocks repeated taps from starting several activities; the
                  // Handler below turns it back on.
                  holder.cardView.setEnabled(false);
              }catch (Exception e){
                  e.printStackTrace();
              }
              try {
                  Log.d("imageclicked",imageData.get(position).imageUrl+" ");

                  Date currentDate = new Date();
                  // The pattern includes a trailing space, so the "startDate" extra ends with a
                  // space.
                  SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy ");
                  String startDate = dateFormat.format(currentDate);
                  Boolean start_date_set=sharedPreferences.getBoolean("startPlan",false);

                  String cat_name=sharedPreferences.getString("categoryName","");
                  Log.d("planselected","real category name is "+categoryName+ "cat size = "+imageData.size());

                  // In this mode the premium and non-premium branches send the same extras. The
                  // only difference is that premium adds itemPremium=true.
                  if(youOrAll.contains("you")){
                      if(imageData.get(position).isPremium.trim().equals("true")){
                          ImageData packdata= imageData.get(position);
                          Intent intent = new Intent(mContext, PackListActivity.class);
                          intent.putExtra("categoryName",categoryName);
                          intent.putExtra("categoryPosition",categoryPositon);
                          intent.putExtra("dateClicked",position);
                          intent.putExtra("startDate",startDate);
                          intent.putExtra("categorysize",imageData.size());
                          intent.putExtra("youorallworkout",youOrAll);
                          // Passing an ImageData and the ArrayList as extras requires ImageData to
                          // be Serializable or Parcelable.
                          intent.putExtra("pack_extra",packdata);
                          intent.putExtra("pack_data",imageData);
                          intent.putExtra("itemPremium",true);
                          mContext.startActivity(intent);
                         }
                      else{
                          if(!youOrAll.contains("you")){
                              Log.d("planselected","category name is "+cat_name);
                          }

                          ImageData packdata= imageData.get(position);
                          
                          Intent intent = new Intent(mContext, PackListActivity.class);
                          intent.putExtra("categoryName",categoryName);
                          intent.putExtra("categoryPosition",categoryPositon);
                          intent.putExtra("dateClicked",position);
                          intent.putExtra("startDate",startDate);
                          intent.putExtra("categorysize",imageData.size());
                          intent.putExtra("youorallworkout",youOrAll);
                          intent.putExtra("pack_extra",packdata);
                          intent.putExtra("pack_data",imageData);

                          mContext.startActivity(intent);
                      }


                  }


                  else{
                      if(imageData.get(position).isPremium.trim().equals("true")){
                          try {
                              // the recipe code is the image file name without host, size suffix and extension
                              String recipe_code = imageData.get(position).imageUrl.replace("jpg","webp").replace("png","webp").replace("http://images.example/", "").replace("-s.webp", "").replace("-l.webp", "").replace("-m.webp", "");

                              Intent intent = new Intent(mContext, keto.weightloss.diet.plan.Activities.MainActivity.class);
                              // FLAG_ACTIVITY_NEW_TASK allows starting from a Context that is not
                              // an Activity. FLAG_ACTIVITY_CLEAR_TOP reuses an existing
                              // MainActivity in the task and removes anything stacked above it.
                              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                              intent.putExtra("deeplinkURL", "meals.example/recipe/" + recipe_code);
                              intent.putExtra("tag", BaseValues.forksTitle);
                              intent.putExtra("itemPremium",true);
                              mContext.startActivity(intent);
                          } catch (Exception e) {
                              e.printStackTrace();
                          }
                      }
                      else{
                          try {

                              // Same derivation as the premium branch; the only difference is that
                              // no itemPremium extra is sent.
                              String recipe_code = imageData.get(position).imageUrl.replace("jpg","webp").replace("png","webp").replace("http://images.example/", "").replace("-s.webp", "").replace("-l.webp", "").replace("-m.webp", "");

                              Log.d("itcamehere","recipe_code is : "+recipe_code);
                              Log.d("itcamehere","imageData.get(position).imageUrl is : "+imageData.get(position).imageUrl);
                              Intent intent = new Intent(mContext, keto.weightloss.diet.plan.Activities.MainActivity.class);
                              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                              intent.putExtra("deeplinkURL", "meals.example/recipe/" + recipe_code);
                              intent.putExtra("tag", BaseValues.forksTitle);
                              mContext.startActivity(intent);
                          } catch (Exception e) {
                              e.printStackTrace();
                          }
                      }
                  }
                  // The Handler is created on the click's thread, which is the main thread, so the
                  // re-enable runs there. It is reached only if nothing above throws outside the
                  // inner try blocks; otherwise the outer catch skips it and the card stays
                  // disabled.
                  new Handler().postDelayed(new Runnable() {
                      @Override
                      public void run() {
                          holder.cardView.setEnabled(true);
                      }
                  }, 100);
              } catch (Exception e) {
                  e.printStackTrace();
              }

              // This has its own try so an analytics failure never blocks navigation. The event is
              // logged on every tap, in either mode, with the device language as its only
              // parameter.
              try {
                  Bundle bundle = new Bundle();
                  bundle.putString("language", Locale.getDefault().getLanguage());
                  FirebaseAnalytics.getInstance(mContext).logEvent("recipeOpenedFromExplore",bundle);
              } catch (Exception e) {
                  e.printStackTrace();
              }

          }
      });

    }

    @Override
    public int getItemCount() {
        // No extra footer row is counted, so bound positions run from 0 to size minus 1.
        return imageData.size();
    }
}

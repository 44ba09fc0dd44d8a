/*
 * Holds one recipe's values exactly as passed to the constructor, in package-private fields read
 * directly; cal, carb, fat and prot stay strings while duration is an int.
 */
package keto.weightloss.diet.plan.walking_files.video_page;

/** One recipe of today's diet-plan day (DietListAdapter.setDietRecyclerView). */
public class DietPlanData {
    String title, id, pic, img, code, serves, cal, carb, fat, prot;
    int duration;
    boolean locked;

    /**
     * Argument order differs from the field declarations: duration comes third.
     */
    public DietPlanData(String title, String id, int duration, String pic, String img, String code, String serves,
                        String cal, String carb, String fat, String prot, boolean locked) {
        this.title = title;
        this.id = id;
        this.duration = duration;
        this.pic = pic;
        this.img = img;
        this.code = code;
        this.serves = serves;
        this.cal = cal;
        this.carb = carb;
        this.fat = fat;
        this.prot = prot;
        this.locked = locked;
    }
}

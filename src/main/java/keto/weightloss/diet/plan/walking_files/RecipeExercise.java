/*
 * An immutable, serializable record of one recipe in a plan day. The constructor sets all ten
 * values once, and only title, video, serves, pC and pool have getters.
 */
package keto.weightloss.diet.plan.walking_files;

import java.io.Serializable;

/** One recipe of a diet-plan day; the title packs "title,,,name,,,cal,,,..." and video is the image URL. */
public class RecipeExercise implements Serializable {
    private final String title;
    private final long duration;
    private final String video;
    /**
     * duration, done, desc, loop and code are stored but have no accessor here, so they travel
     * only as part of the serialized object.
     */
    private final boolean done;
    private final String desc;
    private final int loop;
    private final String code;
    private final String serves;
    private final int pC;
    private final boolean pool;

    /**
     * Arguments are positional and five of them are Strings, so passing two of those in the wrong
     * order still compiles.
     */
    public RecipeExercise(String title, long duration, String video, boolean done, String desc, int loop,
                          String code, String serves, int pC, boolean pool) {
        this.title = title;
        this.duration = duration;
        this.video = video;
        this.done = done;
        this.desc = desc;
        this.loop = loop;
        this.code = code;
        this.serves = serves;
        this.pC = pC;
        this.pool = pool;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }

    public String getServes() {
        return serves;
    }

    public int getPC() {
        return pC;
    }

    public boolean getPool() {
        return pool;
    }
}

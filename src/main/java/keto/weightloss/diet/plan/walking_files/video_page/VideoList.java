/*
 * Immutable value for one diet entry: each field is set once in the constructor, and the getters
 * read them. dietData keeps the entry's whole JSON as text beside the split-out fields.
 */
package keto.weightloss.diet.plan.walking_files.video_page;

import java.util.ArrayList;

/** A diet of the diet list: name, app id, image, texts, section label, goals and the item's JSON. */
public class VideoList {
    private final String videoName;
    private final String appId;
    private final String videoImage;
    private final String videoDesc;
    private final String keyWord;
    private final String description;
    private final String quote;
    private final ArrayList<String> goals;
    private final String dietData;

    /**
     * The goals list is stored as passed, not copied, so later changes to it show here.
     */
    public VideoList(String videoName, String appId, String videoImage, String videoDesc, String keyWord,
                     String description, String quote, ArrayList<String> goals, String dietData) {
        this.videoName = videoName;
        this.appId = appId;
        this.videoImage = videoImage;
        this.videoDesc = videoDesc;
        this.keyWord = keyWord;
        this.description = description;
        this.quote = quote;
        this.goals = goals;
        this.dietData = dietData;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getAppId() {
        return appId;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public String getKeyWord() {
        return keyWord;
    }

    /**
     * Returns the JSON text unparsed; callers parse it themselves.
     */
    public String getDietData() {
        return dietData;
    }
}

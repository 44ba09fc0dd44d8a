package keto.weightloss.diet.plan.walking_files.newYouDiet;

import com.bumptech.glide.request.RequestOptions;

import keto.weightloss.diet.plan.R;

/** The Glide options the story viewers share: the default tile until an image loads. */
public class GlideSingleton {
    private static GlideSingleton instance;
    private final RequestOptions options = new RequestOptions().placeholder(R.drawable.tile_default).error(R.drawable.tile_default);

    public static synchronized GlideSingleton getInstance() {
        if (instance == null) {
            instance = new GlideSingleton();
        }
        return instance;
    }

    public RequestOptions getOptions() {
        return options;
    }
}

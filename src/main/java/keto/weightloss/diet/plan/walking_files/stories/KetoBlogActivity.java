package keto.weightloss.diet.plan.walking_files.stories;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.articles.ArticleRead;

/** The keto stories blog, a web page (opened from the tracking dashboard with "fromKetoBlog"). */
public class KetoBlogActivity extends ArticleRead {
    @Override
    protected String url() {
        return getString(R.string.keto_blog_url);
    }
}

// Stand-in for jp.shts.android.storyprogressbar:storiesprogressview (not served): one bar per story, filled in
// turn over the story's duration; the listener hears each move to the next or previous story and the end.
package jp.shts.android.storiesprogressview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class StoriesProgressView extends LinearLayout {
    private static final int MAX = 1000;
    private StoriesListener listener;
    private long duration = 2000;
    private int current = -1;
    private ValueAnimator animator;

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    public StoriesProgressView(Context context) {
        super(context);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStoriesListener(StoriesListener listener) {
        this.listener = listener;
    }

    public void setStoriesCount(int count) {
        destroy();
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(MAX);
            addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setStoryDuration(long duration) {
        this.duration = duration;
    }

    public void startStories(int from) {
        for (int i = 0; i < getChildCount(); i++) {
            bar(i).setProgress(i < from ? MAX : 0);
        }
        play(from);
    }

    /** Ends the current story now. */
    public void skip() {
        if (animator != null) {
            animator.end();
        }
    }

    /** Goes back to the story before the current one. */
    public void reverse() {
        // At the first story this returns without calling onPrev, whereas the library's reverse
        // restarts the first story and still reports onPrev.
        if (current <= 0) {
            return;
        }
        stop();
        bar(current).setProgress(0);
        bar(current - 1).setProgress(0);
        play(current - 1);
        if (listener != null) {
            listener.onPrev();
        }
    }

    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void resume() {
        if (animator != null) {
            animator.resume();
        }
    }

    public void destroy() {
        stop();
    }

    private void play(int index) {
        if (index >= getChildCount()) {
            return;
        }
        current = index;
        ProgressBar bar = bar(index);
        ValueAnimator next = ValueAnimator.ofInt(0, MAX);
        next.setDuration(duration);
        next.addUpdateListener(a -> bar.setProgress((int) a.getAnimatedValue()));
        next.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                bar.setProgress(MAX);
                animator = null;
                if (index + 1 < getChildCount()) {
                    play(index + 1);
                    if (listener != null) {
                        listener.onNext();
                    }
                } else if (listener != null) {
                    listener.onComplete();
                }
            }
        });
        animator = next;
        next.start();
    }

    private void stop() {
        if (animator != null) {
            ValueAnimator old = animator;
            animator = null;
            old.cancel();
        }
    }

    private ProgressBar bar(int index) {
        return (ProgressBar) getChildAt(index);
    }
}

// Stand-in for round-corner-progress-bar (not served): a rounded bar filled to progress out of max (100).
package com.akexorcist.roundcornerprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundCornerProgressBar extends View {
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private final float max = 100f;

    /**
     * Colors and the max of 100 are fixed and attrs go unread, whereas the library's bar takes
     * them from layout attributes.
     */
    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(Color.parseColor("#E0E0E0"));
        fill.setColor(Color.parseColor("#FF8F00"));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, background);
        rect.right = getWidth() * (progress / max);
        canvas.drawRoundRect(rect, radius, radius, fill);
    }
}

// Stand-in for com.hedgehog's RatingBar (the library is not served here), a working replacement: a
// row of five drawn stars; touching a star sets the rating to its number, fills the stars up to it
// and reports it to the listener.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int STARS = 5;
    private OnRatingChangeListener mListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    /**
     * The library's star settings are not read from attrs here: the count is fixed at five and the
     * stars are drawn paths, unlike the library, which takes the count and star images from XML
     * attributes.
     */
    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STARS; i++) {
            final int rating = i + 1;
            View star = new View(context);
            star.setOnClickListener(v -> setRating(rating));
            addView(star, new LayoutParams(size, size));
        }
        fill(0);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    private void setRating(int rating) {
        fill(rating);
        if (mListener != null) {
            mListener.onRatingChange(rating);
        }
    }

    private void fill(int rating) {
        for (int i = 0; i < STARS; i++) {
            ShapeDrawable star = new ShapeDrawable(new PathShape(starPath(), 1, 1));
            star.getPaint().setColor(i < rating ? 0xFFFFB300 : 0xFFD6D6D6);
            getChildAt(i).setBackground(star);
            getChildAt(i).setSelected(i < rating);
        }
    }

    private static Path starPath() {
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? 0.5f : 0.2f;
            float x = 0.5f + (float) (r * Math.cos(angle));
            float y = 0.52f + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}

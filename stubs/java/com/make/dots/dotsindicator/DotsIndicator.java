// Stand-in for com.make.dots' DotsIndicator (the library is not served here), a working replacement:
// one round dot per page of the attached ViewPager; the current page's dot is selected, larger and
// coloured, and follows the pager.
package com.make.dots.dotsindicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class DotsIndicator extends LinearLayout {
    private ViewPager mPager;

    private final ViewPager.OnPageChangeListener mListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public DotsIndicator(Context context) {
        this(context, null);
    }

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager pager) {
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mListener);
        }
        mPager = pager;
        pager.addOnPageChangeListener(mListener);
        removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            addView(new View(getContext()));
        }
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            boolean current = i == position;
            int size = (int) ((current ? 10 : 7) * density);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(current ? 0xFF1E88E5 : 0xFFBDBDBD);
            View child = getChildAt(i);
            child.setLayoutParams(params);
            child.setBackground(dot);
            child.setSelected(current);
        }
    }
}

/*
 * Adds no behaviour to ViewPager. Both constructors pass straight through, and the two-argument
 * one is the one layout inflation calls.
 */
package com.LanmeRio.WordbyWordQuran;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of activity_view_pages.
 */
public class ViewPagesnew extends ViewPager {
    public ViewPagesnew(Context context) {
        super(context);
    }

    public ViewPagesnew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

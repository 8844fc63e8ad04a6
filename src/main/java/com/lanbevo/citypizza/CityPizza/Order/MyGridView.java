/*
 * A GridView that measures itself at full content height, for use inside a scrolling parent.
 */
package com.lanbevo.citypizza.CityPizza.Order;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest possible height so every row is laid out
        int newHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // AT_MOST with Integer.MAX_VALUE >> 2 stays within the size bits of a MeasureSpec, so the
        // grid measures to the total height of its rows.
        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }
}

// Stand-in for the SegmentedButton library's group: a row of SegmentedButtons, one of them selected.
package com.addisonelliott.segmentedbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SegmentedButtonGroup extends LinearLayout {

    private static final int SELECTED_BACKGROUND = Color.rgb(0x3F, 0x51, 0xB5);
    private static final int NORMAL_BACKGROUND = Color.rgb(0xEE, 0xEE, 0xEE);

    private int position;

    public SegmentedButtonGroup(Context context) {
        super(context);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPosition() {
        return position;
    }

    /**
     * animate is ignored and the colours are fixed here; the library animates the change when
     * animate is true and takes its colours from layout attributes.
     */
    public void setPosition(int position, boolean animate) {
        this.position = position;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SegmentedButton) {
                SegmentedButton button = (SegmentedButton) child;
                boolean selected = index == position;
                button.setSelected(selected);
                button.setBackgroundColor(selected ? SELECTED_BACKGROUND : NORMAL_BACKGROUND);
                button.setTextColor(selected ? Color.WHITE : Color.BLACK);
                index++;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        setPosition(position, false);
    }

    void select(SegmentedButton button) {
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == button) {
                setPosition(index, true);
                return;
            }
            if (child instanceof SegmentedButton) {
                index++;
            }
        }
    }
}

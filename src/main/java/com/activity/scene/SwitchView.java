package com.activity.scene;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows a device's switch channels: one solid mark per channel, on or off from the bits of the
 * state (bit 0 is the first channel).
 */
public class SwitchView extends LinearLayout
{
    public static final int COLOR_ON = 0xFF43A047;
    public static final int COLOR_OFF = 0xFF9E9E9E;

    public SwitchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setData(int s32Count, int s32State)
    {
        removeAllViews();
        int s32Size = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < s32Count; i++)
        {
            View mark = new View(getContext());
            mark.setBackgroundColor((s32State >> i & 1) == 1 ? COLOR_ON : COLOR_OFF);
            LayoutParams params = new LayoutParams(s32Size, s32Size);
            params.setMarginStart(s32Size / 4);
            addView(mark, params);
        }
    }
}

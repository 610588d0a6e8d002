package com.drarono.pricetv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The focus frame of the series menu; nothing calls a member of it.
 */
public class MainUpView extends View {

    public MainUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

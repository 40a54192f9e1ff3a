/* Stand-in for the floating-action-menu library's RapidFloatingActionButton, written from this
 * app's callers: a round coloured button showing "+". */
package com.wangjie.rapidfloatingactionbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class RapidFloatingActionButton extends TextView {
    public RapidFloatingActionButton(Context context) {
        this(context, null);
    }

    public RapidFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0xffe91e63);
        setBackground(background);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        setMinWidth(size);
        setMinHeight(size);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(28);
        setText("+");
    }
}

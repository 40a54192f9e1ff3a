/* Stand-in for the floating-action-menu library's RapidFloatingActionLayout, written from this
 * app's callers: the RelativeLayout the open item list is added to. */
package com.wangjie.rapidfloatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RapidFloatingActionLayout extends RelativeLayout {
    public RapidFloatingActionLayout(Context context) {
        super(context);
    }

    public RapidFloatingActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

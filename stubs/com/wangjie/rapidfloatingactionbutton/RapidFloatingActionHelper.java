/* Stand-in for the floating-action-menu library's RapidFloatingActionHelper, written from this
 * app's callers: makes the button open and close the item list over the layout, just above the
 * button and aligned with its right edge. */
package com.wangjie.rapidfloatingactionbutton;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

public class RapidFloatingActionHelper {
    private final RapidFloatingActionLayout layout;
    private final RapidFloatingActionButton button;
    private final RapidFloatingActionContentLabelList content;

    public RapidFloatingActionHelper(Context context, RapidFloatingActionLayout layout,
            RapidFloatingActionButton button, RapidFloatingActionContentLabelList content) {
        this.layout = layout;
        this.button = button;
        this.content = content;
    }

    public RapidFloatingActionHelper build() {
        button.setOnClickListener(v -> toggle());
        return this;
    }

    private void toggle() {
        View list = content.getContentView();
        if (list.getParent() != null) {
            layout.removeView(list);
            return;
        }
        int[] layoutAt = new int[2];
        int[] buttonAt = new int[2];
        layout.getLocationInWindow(layoutAt);
        button.getLocationInWindow(buttonAt);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.bottomMargin = layout.getHeight() - (buttonAt[1] - layoutAt[1]);
        params.rightMargin = layout.getWidth() - (buttonAt[0] - layoutAt[0]) - button.getWidth();
        layout.addView(list, params);
    }
}

/* Stand-in for the floating-action-menu library's RapidFloatingActionContentLabelList, written
 * from this app's callers: the menu's item list, one row per item with a label and a round icon.
 * A tap on either closes the list and reports the item. */
package com.wangjie.rapidfloatingactionbutton.contentimpl.labellist;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class RapidFloatingActionContentLabelList {
    private final LinearLayout list;
    private OnRapidFloatingActionContentLabelListListener listener;

    public RapidFloatingActionContentLabelList(Context context) {
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setGravity(Gravity.RIGHT);
    }

    public RapidFloatingActionContentLabelList setOnRapidFloatingActionContentLabelListListener(
            OnRapidFloatingActionContentLabelListListener listener) {
        this.listener = listener;
        return this;
    }

    public RapidFloatingActionContentLabelList setItems(List<RFACLabelItem> items) {
        list.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            list.addView(createRow(i, items.get(i)));
        }
        return this;
    }

    /** Shadows are not drawn, so the colour is not kept. */
    public RapidFloatingActionContentLabelList setIconShadowColor(int color) {
        return this;
    }

    /** The list view, which the helper adds to the layout to open the menu. */
    public View getContentView() {
        return list;
    }

    private View createRow(final int position, final RFACLabelItem item) {
        Context context = list.getContext();
        int padding = dp(8);

        TextView label = new TextView(context);
        label.setText(item.getLabel());
        if (item.getLabelColor() != 0) {
            label.setTextColor(item.getLabelColor());
        }
        if (item.getLabelSizeSp() > 0) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getLabelSizeSp());
        }
        label.setPadding(padding, padding, padding, padding);
        label.setOnClickListener(v -> {
            close();
            if (listener != null) {
                listener.onRFACItemLabelClick(position, item);
            }
        });

        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed}, oval(item.getIconPressedColor()));
        background.addState(new int[0], oval(item.getIconNormalColor()));
        ImageView icon = new ImageView(context);
        icon.setImageResource(item.getResId());
        icon.setBackground(background);
        icon.setContentDescription(item.getLabel());
        icon.setPadding(padding, padding, padding, padding);
        icon.setOnClickListener(v -> {
            close();
            if (listener != null) {
                listener.onRFACItemIconClick(position, item);
            }
        });

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.addView(label);
        row.addView(icon, new LinearLayout.LayoutParams(dp(40), dp(40)));
        return row;
    }

    private void close() {
        ViewGroup parent = (ViewGroup) list.getParent();
        if (parent != null) {
            parent.removeView(list);
        }
    }

    private GradientDrawable oval(int color) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(color);
        return oval;
    }

    private int dp(int value) {
        return (int) (value * list.getResources().getDisplayMetrics().density);
    }

    public interface OnRapidFloatingActionContentLabelListListener {
        void onRFACItemLabelClick(int position, RFACLabelItem item);

        void onRFACItemIconClick(int position, RFACLabelItem item);
    }
}

/* Stand-in for the floating-action-menu library's RFACLabelItem, written from this app's callers:
 * one menu item, a label and an icon, with chained setters. */
package com.wangjie.rapidfloatingactionbutton.contentimpl.labellist;

public class RFACLabelItem {
    private String label;
    private int resId;
    private int iconNormalColor;
    private int iconPressedColor;
    private int labelSizeSp;
    private int labelColor;

    public RFACLabelItem setLabel(String label) {
        this.label = label;
        return this;
    }

    public RFACLabelItem setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public RFACLabelItem setIconNormalColor(int color) {
        iconNormalColor = color;
        return this;
    }

    public RFACLabelItem setIconPressedColor(int color) {
        iconPressedColor = color;
        return this;
    }

    /** 0, the default, keeps the label's default text size. */
    public RFACLabelItem setLabelSizeSp(int sizeSp) {
        labelSizeSp = sizeSp;
        return this;
    }

    /** 0, the default, keeps the label's default text colour. */
    public RFACLabelItem setLabelColor(int color) {
        labelColor = color;
        return this;
    }

    /** The app tags items with a value it never reads back, so it is not kept. */
    public RFACLabelItem setWrapper(Object wrapper) {
        return this;
    }

    public String getLabel() {
        return label;
    }

    public int getResId() {
        return resId;
    }

    public int getIconNormalColor() {
        return iconNormalColor;
    }

    public int getIconPressedColor() {
        return iconPressedColor;
    }

    public int getLabelSizeSp() {
        return labelSizeSp;
    }

    public int getLabelColor() {
        return labelColor;
    }
}

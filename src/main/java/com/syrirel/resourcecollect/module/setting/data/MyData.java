package com.syrirel.resourcecollect.module.setting.data;

/**
 * A row of the drawer menu: its icon and text.
 */
public class MyData {
    private int drawable;
    private String text;

    public MyData(int drawable, String text) {
        this.drawable = drawable;
        this.text = text;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getText() {
        return text;
    }
}

package com.syrirel.resourcecollect.compinent.view;

/**
 * One action of SnsPopWindow.
 */
public class ActionItem {
    public String mTitle;

    public ActionItem(String title) {
        this.mTitle = title;
    }
}

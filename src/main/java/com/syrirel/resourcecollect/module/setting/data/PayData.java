/*
 * Holds one row of the payment method list. Only selected can change after construction; a chooser
 * sets it on the picked row.
 */
package com.syrirel.resourcecollect.module.setting.data;

/**
 * A payment method: name, icon, type (1 Alipay, 2 WeChat) and whether it is chosen.
 */
public class PayData {
    private String name;
    private int img;
    private int type;
    private boolean selected;

    public PayData(String name, int img, int type, boolean selected) {
        this.name = name;
        this.img = img;
        this.type = type;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only this row, so keeping a single row selected across the list is up to the caller.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

package com.syrirel.resourcecollect.module.setting.data;

/**
 * A report reason: its label, the value sent to the server and whether it is chosen.
 */
public class ReportData {
    private String label;
    private int value;
    private boolean select;

    public ReportData(String label, int value, boolean select) {
        this.label = label;
        this.value = value;
        this.select = select;
    }

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

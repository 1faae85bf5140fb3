/*
 * A mutable holder for a single on/off notice flag, set in the constructor and changeable through
 * setNotice.
 */
package com.syrirel.resourcecollect.module.setting.data;

public class NoticationDara {
    private boolean isNotice;

    public boolean isNotice() {
        return isNotice;
    }

    public NoticationDara(boolean isNotice) {
        this.isNotice = isNotice;
    }

    public void setNotice(boolean notice) {
        isNotice = notice;
    }
}

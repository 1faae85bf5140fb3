package com.syrirel.resourcecollect.modules.dynamic.data;

import com.syrirel.resourcecollect.compinent.view.sildebar.BaseIndexPinyinBean;

/**
 * A province-level name in the city list, indexed by its pinyin initial.
 */
public class CityData extends BaseIndexPinyinBean {
    private String name;

    public CityData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getTarget() {
        return name;
    }
}

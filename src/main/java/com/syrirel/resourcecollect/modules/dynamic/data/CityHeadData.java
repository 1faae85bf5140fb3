package com.syrirel.resourcecollect.modules.dynamic.data;

import com.syrirel.resourcecollect.compinent.view.sildebar.BaseIndexPinyinBean;

import java.util.List;

/**
 * A header row of the city list (current or hot cities): a grid of cities under a title, with a
 * fixed index tag such as "定" that stays ahead of the letters.
 */
public class CityHeadData extends BaseIndexPinyinBean {
    private List<CityData> cityList;
    private String title;

    public CityHeadData(List<CityData> cityList, String title, String tag) {
        this.cityList = cityList;
        this.title = title;
        setSuspensionTag(tag);
    }

    public List<CityData> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityData> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String getTarget() {
        return title;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    @Override
    public String getSuspensionTitle() {
        return title;
    }
}

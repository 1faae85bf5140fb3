/*
 * A section row for a grouped list: either a header with a title string or an item wrapping
 * MyData.
 */
package com.syrirel.resourcecollect.module.setting.data;

import com.chad.library.adapter.base.entity.SectionEntity;

public class AllData extends SectionEntity<MyData> {

    public AllData(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public AllData(MyData myData) {
        super(myData);
    }
}

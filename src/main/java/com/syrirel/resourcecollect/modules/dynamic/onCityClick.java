/*
 * Callback with one method, click, that receives a CityData object.
 */
package com.syrirel.resourcecollect.modules.dynamic;

import com.syrirel.resourcecollect.modules.dynamic.data.CityData;

public interface onCityClick {
    void click(CityData data);
}

package com.syrirel.resourcecollect.mvp;

import android.content.Context;

/**
 * Base view contract
 */
public interface BaseView {
    /**
     * @return Context
     */
    Context getContext();
}

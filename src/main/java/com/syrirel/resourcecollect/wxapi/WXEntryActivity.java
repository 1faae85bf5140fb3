/*
 * An Activity that adds nothing to the platform's default behaviour.
 */
package com.syrirel.resourcecollect.wxapi;

import android.app.Activity;

public class WXEntryActivity extends Activity{

}

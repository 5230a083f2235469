package com.selritro.busniess.nativeh5.view.activity;

import com.base.business.app.base.BaseActivity;

/**
 * The common H5 screen that NavigationHelper opens with the page's "url" (and the other page
 * extras). Its page (CommonH5Fragment) comes with the H5 area (issue 10), whose version of this
 * class replaces this one.
 */
public class CommonH5Activity extends BaseActivity {
}

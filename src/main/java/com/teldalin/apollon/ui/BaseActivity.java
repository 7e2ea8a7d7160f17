/*
 * Base for screens: each resume records the activity in AppState and reports it to analytics, and
 * each pause reports leaving.
 */
package com.teldalin.apollon.ui;

import android.support.v4.app.FragmentActivity;

import com.teldalin.apollon.util.AnalyticsManager;
import com.teldalin.athena.global.AppState;

/**
 * 页面基类: 统计页面的显示和离开, 登记当前页面
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so AppState holds whichever activity came to the front last.
        AppState.setActivity(this);
        AnalyticsManager.trackResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsManager.trackPause(this);
    }
}

/*
 * Hosts the three bottom-tab pages (news, video, mine) in one container, showing one and hiding
 * the others. onCreate creates or reuses the fragments by tag and wires each tab view to
 * TabClickListener. That listener reads and updates the shared pageIndex, fragments,
 * fragmentManager and featuresContainer fields when the user switches tabs. pageIndex survives
 * recreation through the saved instance state. The back key is first offered to the video player,
 * then needs a second press within two seconds to finish.
 */
package com.teldalin.apollon.ui.main;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalin.apollon.R;
import com.teldalin.apollon.app.SessionManager;
import com.teldalin.apollon.util.AnalyticsManager;
import com.teldalin.apollon.util.ThemeManager;
import com.teldalin.athena.util.LogConfig;
import com.teldalin.athena.util.ToastUtils;
import com.teldalin.athena.video.VideoPlayerHelper;

public class MainActivity extends FragmentActivity {

    private long lastBackPressTime = 0;
    /**
     * Index of the visible page in fragments and of the selected tab child in featuresContainer;
     * TabClickListener overwrites it on each switch.
     */
    int pageIndex = 0;

    ViewGroup featuresContainer;
    FragmentManager fragmentManager;
    private Handler handler = new Handler();
    private View.OnClickListener tabClickListener = new TabClickListener(this);
    private TextView mineTab;

    Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(ThemeManager.getThemeResId());
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before the loop below so the page that was visible before recreation is
            // shown again.
            pageIndex = savedInstanceState.getInt("page_index", pageIndex);
        }
        setContentView(R.layout.activity_main);

        getWindow().setBackgroundDrawable(null);

        featuresContainer = (ViewGroup) findViewById(R.id.features);
        mineTab = (TextView) findViewById(R.id.tab_mine);

        fragmentManager = getSupportFragmentManager();
        String[] tags = {"fragment:main", "fragment:video", "fragment:mine"};
        fragments = new Fragment[tags.length];

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        for (int i = 0; i < tags.length; i++) {
            // After recreation the FragmentManager has already restored fragments under these
            // tags; reusing them instead of adding new ones keeps a second copy out of the
            // container.
            fragments[i] = fragmentManager.findFragmentByTag(tags[i]);
            if (fragments[i] == null) {
                switch (i) {
                    case 0: // 首页
                        fragments[i] = new NewsFragment();
                        break;
                    case 1: // 视频
                        fragments[i] = new VideoFragment();
                        break;
                    case 2:
                        fragments[i] = new MineFragment();
                        break;
                }
                transaction.add(R.id.fragments, fragments[i], tags[i]);
            }

            // Tab child i corresponds to fragments[i]; the Integer tag is what TabClickListener
            // reads back as the target index.
            View tab = featuresContainer.getChildAt(i);
            tab.setOnClickListener(tabClickListener);
            tab.setTag(i);

            // Reused fragments also go through hide or show, so their restored visibility is
            // brought in line with pageIndex.
            if (i != pageIndex) {
                transaction.hide(fragments[i]);
            } else {
                tab.setSelected(true);
                transaction.show(fragments[i]);
            }
        }
        transaction.commit();

        SessionManager.getUser();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("page_index", pageIndex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsManager.trackPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.trackResume(this);
        mineTab.setText("我");
    }

    @Override
    public void onDestroy() {
        VideoPlayerHelper.release(this);
        // Drops any callbacks still queued on this activity's handler so none run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断视频显示是否要退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (VideoPlayerHelper.handleBack()) { // 视频播放器已处理返回键
                return true;
            } else {
                // A first press at t=0 shows the hint and records the time; a press at 1500 ms
                // finishes, while one at 2500 ms shows the hint again and restarts the window.
                if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                    ToastUtils.show(this, "再按一次退出", Toast.LENGTH_SHORT);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                }
                return true;
            }
        }

        // The menu key is consumed so it has no effect.
        if (keyCode == KeyEvent.KEYCODE_MENU) return true;

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called by the system when the device configuration changes while your
     * activity is running.  Note that this will <em>only</em> be called if
     * you have selected configurations you would like to handle with the
     * {@link android.R.attr#configChanges} attribute in your manifest.
     *
     * @param newConfig The new device configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogConfig.debug(getClass(), "configuration orientation=" + newConfig.orientation);
    }
}

/*
 * Switches MainActivity between its bottom-tab pages. It uses the Integer tag set on each tab view
 * in onCreate as the target index. It then updates the activity's pageIndex, fragment visibility
 * and tab selection.
 */
package com.teldalin.apollon.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.teldalin.apollon.ui.base.BaseFragment;
import com.teldalin.athena.video.VideoPlayerHelper;

class TabClickListener implements View.OnClickListener {

    final MainActivity mainActivity;

    TabClickListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onClick(View view) {

        //中止当前playing的视频
        VideoPlayerHelper.stopPlayback(mainActivity.fragments[mainActivity.pageIndex]);

        int newIndex = (int) view.getTag();
        Fragment newPage = mainActivity.fragments[newIndex];
        // Clicking a different tab hides the old page, shows the new one, moves the selected state
        // and swaps the user-visible hints. Clicking the current tab only forwards a reselect to
        // BaseFragment pages.
        if (newIndex != mainActivity.pageIndex) {
            FragmentTransaction transaction = mainActivity.fragmentManager.beginTransaction();
            transaction.hide(mainActivity.fragments[mainActivity.pageIndex]);
            transaction.show(mainActivity.fragments[newIndex]);
            transaction.commit();

            mainActivity.featuresContainer.getChildAt(mainActivity.pageIndex).setSelected(false);
            view.setSelected(true);

            if (mainActivity.pageIndex >= 0 && mainActivity.pageIndex < mainActivity.fragments.length) {
                // The old page's hint is cleared before pageIndex is overwritten, while it still
                // points at that page; MineFragment uses these hint changes to refresh and track
                // page views.
                mainActivity.fragments[mainActivity.pageIndex].setUserVisibleHint(false);
            }

            mainActivity.pageIndex = newIndex;
            newPage.setUserVisibleHint(true);

        } else if (newPage instanceof BaseFragment) {
            ((BaseFragment) newPage).onTabReselected();
        }
    }

}

/*
 * Tests the "mine" tab, fragment index 2 of MainActivity: its header for guests and signed-in
 * users, its entry rows, the recommend popup, the font size setting and cache clearing. Clicking a
 * row does not run the target activity. nextStarted reads the intent that Robolectric recorded,
 * and some tests build the target activity from that intent to carry the flow on. Session state is
 * set with Users before the tab is opened, because the header reflects the session at the time it
 * is built.
 */
package com.teldalin.apollon.ui.main;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teldalin.apollon.R;
import com.teldalin.apollon.data.AtlasCache;
import com.teldalin.apollon.ui.center.CollectActivity;
import com.teldalin.apollon.ui.center.SettingActivity;
import com.teldalin.apollon.ui.logreg.LoginActivity;
import com.teldalin.athena.bean.news.NewsDetailInfo;
import com.teldalin.athena.bean.news.NewsSummaryInfo;
import com.teldalin.athena.config.FontSizeUtils;
import com.teldalin.testing.Server;
import com.teldalin.testing.Users;
import com.umeng.fb.FeedbackActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Rule
    public final Server.Rule rule = new Server.Rule();
    /**
     * Set by openMine or activity(); nextStarted and the clipboard lookups need one of them to
     * have run first.
     */
    private MainActivity activity;

    /**
     * Clicks the tab view itself and idles the looper so the fragment transaction has run before
     * fragments[2].getView() is read.
     */
    private View openMine() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.fragments[2].getView();
    }

    /**
     * Each call takes one intent off Robolectric's record of started activities, so two clicks
     * need two calls. If nothing was started, the call returns null and this helper fails with a
     * NullPointerException.
     */
    private String nextStarted() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aGuestSeesLoginAndIsSentToLoginForFavorites() {
        View mine = openMine();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.img_center_reglog).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.txt_center_username).getVisibility());
        mine.findViewById(R.id.rl_center_my_favorite).performClick();
        // A guest who opens favorites is expected to be sent to login rather than to the favorites
        // screen.
        assertEquals(LoginActivity.class.getName(), nextStarted());
        mine.findViewById(R.id.img_center_reglog).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void aSignedInUserSeesTheNicknameAndTheirFavorites() {
        // The user is signed in before the tab is built. The favorites are stored under "u1", the
        // id the test expects Users.signIn to use.
        Users.signIn();
        rule.server.favorites.put("u1", new ArrayList<>(Arrays.asList("n2", "v1")));
        View mine = openMine();
        assertEquals(View.GONE, mine.findViewById(R.id.img_center_reglog).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.txt_center_reglog).getVisibility());
        assertEquals("读者一号", ((TextView) mine.findViewById(R.id.txt_center_username)).getText().toString());

        mine.findViewById(R.id.rl_center_my_favorite).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectActivity.class.getName(), next.getComponent().getClassName());
        // The favorites screen is built from the recorded intent so it gets the same extras. The
        // test then polls until both stored favorites have loaded; n2 is expected first.
        CollectActivity favorites = Robolectric.buildActivity(CollectActivity.class, next).setup().get();
        ListView list = (ListView) favorites.findViewById(R.id.list);
        Server.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("科技频道的一篇新闻", ((NewsSummaryInfo) list.getAdapter().getItem(0)).title);
    }

    @Test
    public void recommendFeedbackAndSettings() {
        View mine = openMine();
        mine.findViewById(R.id.rl_center_recommend).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        android.view.ViewGroup items = (android.view.ViewGroup) popup.getContentView();
        // The popup's last child is expected to copy the share link to the clipboard.
        items.getChildAt(items.getChildCount() - 1).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.share.example/app", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The popup is opened again so that its first child, the share action, can be clicked;
        // that action is expected to end in the share_fail toast here.
        mine.findViewById(R.id.rl_center_recommend).performClick();
        ((android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());

        mine.findViewById(R.id.rl_center_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextStarted());

        mine.findViewById(R.id.rl_center_setting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        RadioGroup sizes = (RadioGroup) setting.findViewById(R.id.rg_font_size);
        // Radio child 3 is expected to store font size 22.
        sizes.getChildAt(3).performClick();
        assertEquals(22, FontSizeUtils.getFontSize(setting));
    }

    @Test
    public void clearCacheEmptiesTheThreeFolders() throws Exception {
        // activity() is called inside the first array element. Java evaluates array initializers
        // left to right, so the activity field is already set when the second and third elements
        // use it.
        File[] dirs = {new File(activity().getCacheDir(), "universal"), activity.getDir("webview", Context.MODE_PRIVATE),
                new File(activity.getCacheDir(), "image_cache")};
        for (File dir : dirs) {
            // Each folder gets a nested file, so clearing must remove non-empty folders. The later
            // exists() checks require the folders themselves to be gone, not only emptied.
            new File(dir, "sub").mkdirs();
            assertTrue(new File(dir, "sub/a.bin").createNewFile());
        }
        // A cached atlas detail is added as well, so the test also shows that clearing reaches
        // AtlasCache.
        AtlasCache.putDetails("n1", new NewsDetailInfo());
        activity.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.fragments[2].getView().findViewById(R.id.rl_center_setting_clear_cache).performClick();
        // Clearing is asynchronous, so the test waits for the success toast before it inspects the
        // disk.
        Server.until(() -> "缓存清理成功".equals(ShadowToast.getTextOfLatestToast()));
        for (File dir : dirs) assertFalse(dir.exists());
        assertNull(AtlasCache.getDetails("n1"));
    }

    /**
     * Builds the activity the same way as openMine but does not select the tab, which lets the
     * caller prepare files first.
     */
    private MainActivity activity() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }
}

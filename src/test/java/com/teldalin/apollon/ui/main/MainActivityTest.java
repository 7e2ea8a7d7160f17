/*
 * Robolectric tests drive MainActivity through its tab bar, back key, news and video channel
 * pagers and theme toggle, against the server that Server.Rule provides. Each test builds a fresh
 * activity with setup(). It then idles the main looper, or polls with Server.until, so that posted
 * fragment transactions and asynchronous feed loads have finished before it asserts. The tests
 * read the activity's package-visible state directly: fragments, pageIndex and featuresContainer.
 * feedList is static so that other tests in the package can also wait for a filled feed.
 */
package com.teldalin.apollon.ui.main;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.stats.sdk.StatsAgent;
import com.teldalin.apollon.R;
import com.teldalin.apollon.util.ThemeManager;
import com.teldalin.athena.global.DatabaseHolder;
import com.teldalin.athena.settings.ThemeSettings;
import com.teldalin.testing.Screens;
import com.teldalin.testing.Server;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import newsserver.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit applies this rule around every test method, so each test runs with the Server it
     * provides.
     */
    @Rule
    public final Server.Rule rule = new Server.Rule();

    /**
     * Takes the first view with id R.id.list below the given view; callers pass a whole ViewPager,
     * so this is the list of its first laid-out page. It then blocks in Server.until until the
     * adapter holds at least one row, because feeds load asynchronously. Callers can therefore
     * read row 0 straight away.
     */
    static ListView feedList(View page) {
        ListView list = (ListView) page.findViewById(R.id.list);
        Server.until(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void tabsSwitchAndSurviveRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(Screens.texts(activity.featuresContainer).contains("我"));
        // Together with the next assertion, this pins down the starting state: the news fragment
        // at index 0 is the shown one and fragment 1 is hidden.
        assertFalse(activity.fragments[1].isHidden() && activity.fragments[0].isHidden());
        assertTrue(activity.fragments[1].isHidden());

        // Tab child 2 selects page 2. Idling runs the posted fragment transaction, so pageIndex
        // and the hidden flags are updated before they are checked.
        activity.featuresContainer.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.pageIndex);
        assertTrue(activity.fragments[0].isHidden());
        assertFalse(activity.fragments[2].isHidden());
        assertTrue(activity.featuresContainer.getChildAt(2).isSelected());
        // The news fragment must also drop its user-visible hint when it is hidden, not only its
        // view.
        assertFalse(activity.fragments[0].getUserVisibleHint());

        // Saving into a Bundle and building a second activity with setup(state) simulates
        // recreation. The restored activity must come back on page 2 rather than on its default
        // page.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        assertEquals(2, restored.pageIndex);
        assertFalse(restored.fragments[2].isHidden());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu key is expected to be consumed, so onKeyDown returns true.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // lastBackPressTime is private, so reflection moves it back in time instead of making the
        // test wait in real time.
        Field last = MainActivity.class.getDeclaredField("lastBackPressTime");
        last.setAccessible(true);
        // Moving the stamp 2500 ms back puts the second press outside the two-second window. It
        // therefore counts as a new first press: the toast shows again and the activity keeps
        // running.
        last.setLong(activity, last.getLong(activity) - 2500);
        ShadowToast.reset();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The test expects the second press to restamp the time. Moving it back 1500 ms puts the
        // third press 1.5 s after the second, inside the window, so the activity finishes.
        last.setLong(activity, last.getLong(activity) - 1500);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newsChannelsFromChannelListFillTheirFeeds() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View news = activity.fragments[0].getView();
        ViewPager pager = (ViewPager) news.findViewById(R.id.fine_pager);
        // The three pages come from the server's channel list, and page 1 is expected to be titled
        // 科技.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("科技", pager.getAdapter().getPageTitle(1));
        ListView list = feedList(pager);
        assertTrue(Screens.texts(Screens.row(list, 0)).contains("推荐频道的一篇新闻"));
        assertTrue(Screens.texts(Screens.row(list, 0)).contains("阿波罗日报"));

        // Clearing the records before the swipe leaves only the events caused by selecting page 1,
        // so the contains check cannot match an event recorded at startup.
        StatsAgent.records.clear();
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StatsAgent.records.contains("event c012"));
    }

    @Test
    public void channelsJsonWinsOverTheChannelList() throws Exception {
        // The file is written before the activity is built so the news fragment finds it on
        // creation. Its single channel must replace the server's three.
        try (FileOutputStream out = new FileOutputStream(new File(DatabaseHolder.context.getFilesDir(), "channels.json"))) {
            out.write("[{\"id\":3,\"name\":\"体育\"}]".getBytes(StandardCharsets.UTF_8));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.fragments[0].getView().findViewById(R.id.fine_pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("体育", pager.getAdapter().getPageTitle(0));
    }

    @Test
    public void videoChannelsListTheirLabels() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab child 1 is the video tab. Idling lets the fragment be shown and lay out its pager.
        activity.featuresContainer.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.fragments[1].getView().findViewById(R.id.video_pager);
        assertEquals("热门", pager.getAdapter().getPageTitle(0));
        ListView list = feedList(pager);
        // The first video channel is expected to list exactly two items; row 0 shows both the
        // title and the duration text.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(Screens.texts(Screens.row(list, 0)).contains("热门视频1"));
        assertTrue(Screens.texts(Screens.row(list, 0)).contains("01:05"));

        // This uses the same isolation as the news test: clear the records, swipe, idle, then look
        // for the one expected event.
        StatsAgent.records.clear();
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StatsAgent.records.contains("event c057"));
    }

    @Test
    public void toggleThemeSavesTheModeAndRefillsThemeConfig() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The day-mode value is captured before toggling so the night value can be compared
        // against it.
        int dayBackground = ThemeConfig.getInstance().feedBackground;
        ThemeManager.toggleTheme(activity);
        // Toggling alone is not enough for ThemeConfig to change. The test reapplies the activity
        // theme's attributes, and that is what refills feedBackground with the night value.
        ThemeManager.applyThemeAttributes(activity.getTheme());
        assertTrue(ThemeManager.isNightMode());
        assertEquals(1, ThemeSettings.getThemeMode(activity));
        assertNotEquals(dayBackground, ThemeConfig.getInstance().feedBackground);
        // The second toggle is not followed by applyThemeAttributes, so only the stored mode and
        // ThemeManager.themeMode are checked, both back to 0.
        ThemeManager.toggleTheme(activity);
        assertEquals(0, ThemeManager.themeMode);
        assertEquals(0, ThemeSettings.getThemeMode(activity));
    }
}

/*
 * Tests the atlas image screen: loading details from the server or from AtlasCache, paging through
 * the images and then the related grid, the save button, comments with their local checks, the
 * more dialog and the comment count returned by the comment list. The tests read package-visible
 * state such as details, detailRequest, requestHandles and commentCount. A null slot in
 * requestHandles is treated as meaning that request has finished. open, atlas and comment are
 * static so other tests can reuse them; AtlasCommentListActivityTest uses comment.
 */
package com.teldalin.apollon.ui.news.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.teldalin.apollon.R;
import com.teldalin.apollon.app.SessionManager;
import com.teldalin.apollon.data.AtlasCache;
import com.teldalin.apollon.data.FavoriteStore;
import com.teldalin.athena.bean.news.AtlasDetailsInfo;
import com.teldalin.athena.bean.news.AtlasItemDTOCollectionInfo;
import com.teldalin.athena.bean.news.AtlasRelevantDTOCollectionInfo;
import com.teldalin.athena.bean.user.UserInfo;
import com.teldalin.athena.global.DatabaseHolder;
import com.teldalin.testing.Screens;
import com.teldalin.testing.Server;
import com.teldalin.testing.Users;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AtlasActivityTest {

    @Rule
    public final Server.Rule rule = new Server.Rule();

    /**
     * && binds tighter than ||, so the first wait ends once details are set, or once slot 7 and
     * detailRequest are both null, meaning no detail load is running. That second case covers a
     * cached atlas or a screen whose load has ended. The second wait then lets the request in slot
     * 1 finish before the caller asserts.
     */
    static AtlasActivity open(Intent intent) {
        AtlasActivity activity = Robolectric.buildActivity(AtlasActivity.class, intent).setup().get();
        Server.until(() -> activity.details != null || activity.requestHandles[7] == null && activity.detailRequest == null);
        Server.until(() -> activity.requestHandles[1] == null);
        return activity;
    }

    /**
     * Builds the extras of an atlas item in parent channel "1" at atlasLevel 1. The summary and
     * title are fixed so the tests can override single extras, as the cached test does with
     * summary.
     */
    static Intent atlas(String newsId) {
        return new Intent().putExtra("newsId", newsId).putExtra("newsType", "ATLAS").putExtra("parentId", "1")
                .putExtra("parentType", "CHANNEL").putExtra("summary", "摘要").putExtra("title", "标题").putExtra("atlasLevel", 1);
    }

    /**
     * Goes from the latest dialog's content frame to its layout root, then to the given row.
     * Callers pick the action inside the row by its child index.
     */
    private static ViewGroup dialogRow(int row) {
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(row);
    }

    /** Writes a comment in the screen's comment dialog and sends it. */
    static void comment(Activity activity, String text) {
        activity.findViewById(R.id.ll_editComment).performClick();
        // Idling shows the dialog before getLatestDialog is read; without it an older dialog could
        // be returned. The send click returns at once, so callers poll the request slots for the
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_comment)).setText(text);
        dialog.findViewById(R.id.btn_comment_send).performClick();
    }

    /**
     * Moves lastCommentTime 5 s back so the screen's comment rate limit no longer blocks the next
     * attempt. getDeclaredField looks only at the runtime class, so the field must be declared
     * there and not in a superclass.
     */
    private static void rewindLastComment(Object activity) throws Exception {
        Field last = activity.getClass().getDeclaredField("lastCommentTime");
        last.setAccessible(true);
        last.setLong(activity, last.getLong(activity) - 5000);
    }

    @Test
    public void aFeedTapOpensTheAtlasAndReportsItsViewing() {
        Intent intent = DetailsActivityTest.tapFeedRow(0, 1);
        assertEquals(AtlasActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AtlasActivity> controller = Robolectric.buildActivity(AtlasActivity.class, intent).setup();
        Server.until(() -> controller.get().details != null);
        // Leaving the screen through pause, stop and destroy is what reports the 1002 event with
        // messageId a1 and a duration. Reports reach the server asynchronously, so the test polls
        // the events.
        controller.pause().stop().destroy();
        Server.until(() -> rule.server.events.stream().anyMatch(e -> e.get("event").getAsString().equals("1002")
                && e.getAsJsonObject("param").get("messageId").getAsString().equals("a1")
                && e.getAsJsonObject("param").has("duration")));
        assertTrue(rule.server.events.stream().anyMatch(e -> e.get("event").getAsString().equals("1001")));
    }

    @Test
    public void theAtlasPagesThroughItsImagesThenTheRelatedGrid() {
        AtlasActivity activity = open(DetailsActivityTest.tapFeedRow(0, 1));
        // The title joins index/total with the atlas title; page 1 of 3 gives "1/3  推荐图集". The
        // caption joins the summary with the first image's description.
        assertEquals("1/3  推荐图集", activity.titleView.getText().toString());
        assertEquals("1/3", activity.indexView.getText().toString());
        assertEquals("推荐图集摘要。第1张图的说明", activity.detailsText.getText().toString());
        assertTrue(AtlasCache.getDetail("a1") != null);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager_image);
        // There are four pages: the three images plus one last page for related atlases.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals("2/3", activity.indexView.getText().toString());
        assertEquals("第2张图的说明", activity.detailsText.getText().toString());
        pager.setCurrentItem(3);
        // Idling lets the last-page switch update the title bar to the related heading.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("相关图集", activity.titleBarTitle.getText().toString());
        GridView grid = activity.relevantGrid;
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 opens a3 one level deeper; atlasLevel goes from 1 to 2.
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("a3", next.getStringExtra("newsId"));
        assertEquals(2, next.getIntExtra("atlasLevel", 0));
    }

    @Test
    public void aCachedAtlasBindsWithoutARequestAndDropsEmptyRelatedItems() {
        AtlasDetailsInfo cached = new AtlasDetailsInfo();
        AtlasItemDTOCollectionInfo image = new AtlasItemDTOCollectionInfo();
        image.image = "http://img.share.example/x.jpg";
        image.description = "ｆｕｌｌ　ｗｉｄｔｈ";
        cached.atlasItemDTOCollection = new ArrayList<>(Arrays.asList(image));
        AtlasRelevantDTOCollectionInfo empty = new AtlasRelevantDTOCollectionInfo();
        AtlasRelevantDTOCollectionInfo named = new AtlasRelevantDTOCollectionInfo();
        named.title = "有标题";
        cached.atlasRelevantDTOCollection = new ArrayList<>(Arrays.asList(empty, empty, named));
        AtlasCache.putDetail("a9", cached);
        AtlasActivity activity = open(atlas("a9").putExtra("summary", (String) null));
        // A null detailRequest shows that the cached details were bound without asking the server.
        assertNull(activity.detailRequest);
        assertEquals(1, activity.relevantItems.size());
        assertEquals("full width", activity.detailsText.getText().toString());
    }

    @Test
    public void savingAnImageThatCannotBeFetchedSaysSo() {
        // still loading: there is nothing to save yet
        Robolectric.buildActivity(AtlasActivity.class, atlas("uncached")).setup().get().findViewById(R.id.iv_atlas_save).performClick();
        // Once loaded, saving is expected to fail with a toast, and the save button must stay
        // unselected.
        AtlasActivity activity = open(atlas("a1"));
        activity.findViewById(R.id.iv_atlas_save).performClick();
        Server.until(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.saveButton.isSelected());
    }

    @Test
    public void commentsAreCheckedThenPostedWithAMaskedMobileNickname() throws Exception {
        Users.signIn();
        UserInfo user = SessionManager.getUser();
        // The nickname is set after sign-in so the posted comment carries a mobile-number
        // nickname. The masked form keeps the first three and last three digits around six stars:
        // 13800000001 becomes 138******001.
        user.nickName = "13800000001";
        AtlasActivity activity = open(atlas("a1"));
        assertEquals("1评", ((TextView) activity.findViewById(R.id.tv_atlas_comment_count)).getText().toString());

        comment(activity, "好看");
        Server.until(() -> activity.requestHandles[3] == null);
        // The new comment is placed at index 0, and the count goes from the shown 1 to 2.
        assertEquals("138******001", activity.comments.get(0).nickName);
        assertEquals(2, activity.commentCount);

        // This attempt comes straight after the first one, so the rate limit rejects it. Every
        // later attempt rewinds the time first so that only the check under test can fire.
        comment(activity, "再来一条");
        assertEquals("评论失败？做5秒深呼吸再试试", ShadowToast.getTextOfLatestToast());
        rewindLastComment(activity);
        comment(activity, "");
        assertEquals("啊嘞？空白评论会引发黑洞！", ShadowToast.getTextOfLatestToast());
        rewindLastComment(activity);
        // Input made only of spaces is rejected like empty input, so the text must be trimmed
        // before the check.
        comment(activity, "   ");
        assertEquals("啊嘞？空白评论会引发黑洞！", ShadowToast.getTextOfLatestToast());
        rewindLastComment(activity);
        // Once trimmed, " 好看 " equals the earlier comment and is rejected as a duplicate. The
        // count stays at 2 across all the rejected attempts.
        comment(activity, " 好看 ");
        assertEquals("评论内容重复！麻麻说好话不说二遍~", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.commentCount);

        // A local guest passes the local checks. The server's reply is what produces the login
        // toast, so the test waits for slot 3 to clear first.
        Users.localGuest();
        rewindLastComment(activity);
        comment(activity, "游客的评论");
        Server.until(() -> activity.requestHandles[3] == null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.commentCount);
    }

    @Test
    public void theMoreDialogSharesCopiesAndCollects() {
        Users.signIn();
        AtlasActivity activity = open(atlas("a1"));
        activity.findViewById(R.id.img_details_more).performClick();
        // Row 0 holds share targets. The first one is expected to fail here, and idling delivers
        // its toast.
        dialogRow(0).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.img_details_more).performClick();
        // In row 1, child 0 copies the link, child 1 opens ReportActivity and child 3 toggles
        // collecting. The dialog is reopened before each action.
        dialogRow(1).getChildAt(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.share.example/atlas/a1?newsId=a1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.findViewById(R.id.img_details_more).performClick();
        dialogRow(1).getChildAt(1).performClick();
        assertEquals(ReportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.img_details_more).performClick();
        dialogRow(1).getChildAt(3).performClick();
        // Collecting must update both the server's favorites for u1 and the local FavoriteStore.
        // The second toggle removes the atlas on the server again.
        Server.until(() -> activity.isCollected);
        assertTrue(rule.server.favorites.get("u1").contains("a1"));
        assertTrue(FavoriteStore.isFavorite(DatabaseHolder.context, "a1"));
        activity.findViewById(R.id.img_details_more).performClick();
        dialogRow(1).getChildAt(3).performClick();
        Server.until(() -> !activity.isCollected);
        assertFalse(rule.server.favorites.get("u1").contains("a1"));
    }

    @Test
    public void theCommentListReturnsItsNetCountToTheAtlas() {
        Users.signIn();
        AtlasActivity activity = open(atlas("a1"));
        activity.findViewById(R.id.tv_atlas_comment_count).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(AtlasCommentListActivity.class.getName(), list.getComponent().getClassName());
        // The list is built from the recorded intent so it targets the same atlas. The test waits
        // for its single comment.
        AtlasCommentListActivity comments = Robolectric.buildActivity(AtlasCommentListActivity.class, list).setup().get();
        Server.until(() -> comments.adapter.getCount() == 1);
        comments.deleteComment(0);
        // The empty view is attached to the root as soon as the delete is made, before the server
        // replies; the reply is awaited separately through slot 2.
        assertTrue(comments.emptyView.getParent() == comments.rootView);
        Server.until(() -> comments.requests[2] == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        comments.finish();
        // finish() sets a result whose commentCount is the net change, -1 for one deletion.
        assertEquals(-1, shadowOf(comments).getResultIntent().getIntExtra("commentCount", 0));
        // The result is handed back as if the list had returned RESULT_OK for the same intent,
        // which is how the atlas learns the change.
        shadowOf(activity).receiveResult(list, Activity.RESULT_OK, shadowOf(comments).getResultIntent());
        assertEquals(-1, activity.commentCount);
    }
}

/*
 * Tests AtlasCommentListActivity for atlas a2 with a signed-in user: paging, a guest's rejected
 * comment, posting, liking and replying. setUp waits for the first page, at least 10 comments, so
 * every test starts from a loaded list. As on the atlas screen, a null slot in requests marks that
 * request as finished.
 */
package com.teldalin.apollon.ui.news.view;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.teldalin.apollon.R;
import com.teldalin.testing.Screens;
import com.teldalin.testing.Server;
import com.teldalin.testing.Users;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AtlasCommentListActivityTest {

    @Rule
    public final Server.Rule rule = new Server.Rule();
    private AtlasCommentListActivity activity;

    @Before
    public void setUp() {
        Users.signIn();
        activity = Robolectric.buildActivity(AtlasCommentListActivity.class,
                new Intent().putExtra("newsId", "a2").putExtra("newsType", "ATLAS")).setup().get();
        // Waiting for at least 10 rows covers the whole first page before any test pages further.
        Server.until(() -> activity.adapter.getCount() >= 10);
    }


    @Test
    public void theNextPageStartsAfterTheLastComment() {
        // Comments come newest first, so "图集评论12" is row 0. The debug toolbar view is expected to
        // stay invisible.
        assertEquals("图集评论12", activity.adapter.comments.get(0).content);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txt_detail_tool_bar_debug).getVisibility());
        activity.loadComments();
        // The next page must start after the last shown comment and end with "图集评论1". settle lets
        // any further request finish so the count can be checked as exactly 12, with isEmpty
        // marking that nothing is left.
        Server.until(() -> activity.requests[1] == null && activity.adapter.getCount() >= 12);
        Server.settle();
        assertEquals(12, activity.adapter.getCount());
        assertEquals("图集评论1", activity.adapter.comments.get(11).content);
        assertTrue(activity.isEmpty);
    }

    @Test
    public void aGuestWithoutANicknameIsAskedToLogIn() {
        // setUp signed a user in, so the session is switched to a guest afterwards. The shared
        // helper works here because this screen uses the same comment dialog ids.
        Users.localGuest();
        AtlasActivityTest.comment(activity, "游客的评论");
        Server.until(() -> activity.requests[4] == null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.commentCount);
    }

    @Test
    public void postingALikeAndAReply() {
        AtlasActivityTest.comment(activity, "列表里的评论");
        // The count rises as soon as the comment is sent, before the server replies. The
        // server-issued commentId arrives later, which is why the wait sits between the two
        // checks.
        assertEquals(1, activity.commentCount);
        Server.until(() -> activity.requests[4] == null);
        assertTrue(activity.adapter.comments.get(0).commentId != null);

        // Row 1 is the first loaded comment, because row 0 is the one just posted.
        View row = Screens.row(activity.commentList, 1);
        row.findViewById(R.id.txt_comment_like).performClick();
        Server.settle();
        assertEquals(1, activity.adapter.comments.get(1).totalLikeCount);
        String liked = activity.adapter.comments.get(1).commentId;
        // A second screen opened with the same intent loads from the server. It shows that the
        // like was stored there with likeStatus 1, not only counted locally.
        AtlasCommentListActivity reopened = Robolectric.buildActivity(AtlasCommentListActivity.class, activity.getIntent()).setup().get();
        Server.until(() -> reopened.adapter.getCount() >= 10);
        assertTrue(reopened.adapter.comments.stream().anyMatch(c -> c.commentId.equals(liked) && c.likeStatus == 1));

        row = Screens.row(activity.commentList, 2);
        row.findViewById(R.id.txt_comment_reply).performClick();
        TextView content = (TextView) row.findViewById(R.id.txt_comment_content);
        // Tapping reply highlights the row's content with exactly one background span.
        assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), BackgroundColorSpan.class).length);
        // Advancing the looper 2 seconds lets the scheduled removal of the highlight run, after
        // which highlightView is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(activity.highlightView);
    }
}

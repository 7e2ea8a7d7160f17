/*
 * Shows the comment list for one news item, named by the "newsId" and "newsType" intent extras. On
 * create it sets up the bar, a footer spinner and the adapter, then requests the first page. Each
 * later page is requested when the list is scrolled to its end, using the last loaded comment as
 * the cursor. Posting and deleting change the adapter's list at once and send the server request
 * alongside. The net change in count goes back to the caller from finish(), and requests still
 * pending are kept in numbered slots so onDestroy can cancel them.
 */
package com.teldalin.apollon.ui.news.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalin.apollon.R;
import com.teldalin.apollon.app.SessionManager;
import com.teldalin.apollon.ui.GestureActivity;
import com.teldalin.apollon.ui.news.adapter.CommentAdapter;
import com.teldalin.apollon.ui.widget.ConfirmDialog;
import com.teldalin.apollon.ui.widget.NewsLoadingLayout;
import com.teldalin.athena.bean.news.CommentDelete;
import com.teldalin.athena.bean.news.CommentInfo;
import com.teldalin.athena.bean.news.CommentItem;
import com.teldalin.athena.bean.news.CommentParam;
import com.teldalin.athena.bean.user.UserInfo;
import com.teldalin.athena.http.HttpRequest;
import com.teldalin.athena.network.NetworkMonitor;
import com.teldalin.athena.remote.NewsRemote;
import com.teldalin.athena.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AtlasCommentListActivity extends GestureActivity implements View.OnClickListener {
    /**
     * Net comments added minus deleted while this screen is open. It starts at 0 and is sent back
     * in finish(), so posting two and deleting one returns 1.
     */
    int commentCount;
    /**
     * Trimmed texts accepted for posting during this activity's life, used to refuse an exact
     * repeat. It stays null until the first accepted post.
     */
    List<String> sentComments;
    /**
     * Does nothing once onStop has run, because committing a dialog fragment after the activity's
     * state is saved can throw IllegalStateException.
     */
    public void showEditDialog() {
        if (!stopped) {
            editDialog = new CommentEditDialog();
            editDialog.setCancelable(true);
            editDialog.setSubmitListener(new CommentSubmitListener(this));
            editDialog.show(getFragmentManager(), "CommentEdit");
        }
    }
    /**
     * Wraps highlightComment as a Runnable; a single instance is kept in highlightTask so the same
     * object can be posted to and removed from handler.
     */
    private class HighlightTask implements Runnable {
        @Override
        public void run() {
            highlightComment();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call. initData runs last because it uses
        // commentList, loadingLayout and rootView.
        setContentView(R.layout.activity_atlas_comment);
        rootView = (ViewGroup) findViewById(R.id.root);
        commentList = (ListView) findViewById(R.id.atlas_comment_list);
        loadingLayout = (NewsLoadingLayout) findViewById(R.id.image_loading);
        findViewById(R.id.tool_bar).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.btn_share).setVisibility(View.GONE);
        findViewById(R.id.img_details_more).setVisibility(View.GONE);
        findViewById(R.id.img_detail_tool_bar_back).setOnClickListener(this);
        View editView = findViewById(R.id.ll_editComment);
        ((GradientDrawable)editView.getBackground()).setColor(0xFFFAFAFA);
        editView.setOnClickListener(this);
        editView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        editView.requestLayout();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // The ids must be read before initViews, which builds the paging parameter and the post
        // body from them.
        newsId = intent.getStringExtra("newsId");
        newsType = intent.getStringExtra("newsType");
        initViews();
        setScrollListener();
    }
    private void initViews() {
        inflater = LayoutInflater.from(this);
        param = new CommentParam(newsId, newsType, 10);
        commentInfo = new CommentInfo();
        commentInfo.messageId = newsId;
        commentInfo.messageType = newsType;
        // Inflated with no parent and not attached here. deleteComment adds it to rootView when
        // the list empties, and submitComment takes it out again.
        emptyView = inflater.inflate(R.layout.detail_comment_none, null);
        loadingView = inflater.inflate(R.layout.search_wait_loading_layout, null);
        // Assumes the spinner image holds an AnimationDrawable. It is started once, and later the
        // footer is shown or hidden rather than the animation being restarted.
        AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) loadingView.findViewById(R.id.iv_loading)).getDrawable();
        animationDrawable.start();
        commentList.setAdapter(getCommentAdapter());
        commentList.addFooterView(loadingView);
        loadingView.setVisibility(View.GONE);
        // The adapter is still empty at this point, so the first request carries no cursor taken
        // from a comment.
        loadComments();
    }
    private void setScrollListener() {
        commentList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires only when the footer row is in view, e.g. first visible 5 plus 6 visible
                // equals 11 total. The count check keeps the scroll event that fires during setup
                // from duplicating the first load. isBusy is unboxed here, so it must never be
                // null.
                if (!isBusy && !isEmpty && adapter.getCount() > 0
                        && firstVisibleItem + visibleItemCount == totalItemCount) {
                    loadComments();
                }
            }
        });
    }
    /**
     * The adapter and its delete, ban and like listeners are made once. The reply listener is
     * replaced with a fresh one on every call.
     */
    public CommentAdapter getCommentAdapter() {
        if (adapter == null) {
            adapter = new CommentAdapter(this);
            adapter.setOnDeleteListener(new DeleteCommentListener(this));
            adapter.setOnBanListener(new BanUserListener(this));
            adapter.setOnLikeListener(new LikeCommentListener(this));
        }
        adapter.setOnReplyListener(new ReplyCommentListener(this));
        return adapter;
    }
    public void loadComments() {
        // Only one page request is kept in flight. A new call, for example from repeated scroll
        // events, cancels the pending one in slot 1.
        if (requests[1] != null) {
            requests[1].cancel();
            requests[1] = null;
        }
        // The cursor is taken from the oldest loaded comment, using its time, id and engine. With
        // an empty list, param keeps whatever cursor it already holds.
        if (adapter.comments.size() > 0) {
            CommentItem item = adapter.comments.get(adapter.comments.size() - 1);
            param.cursor = item.createTime;
            param.commentId = item.commentId;
            param.engine = item.engine;
        }
        requests[1] = NewsRemote.loadComments(param, new CommentLoadCallback(this));
        loadingLayout.findViewById(R.id.img_detail_loading_logo).setOnClickListener(null);
    }
    public void highlightComment() {
        if (highlightView != null) {
            // Copies the current text and puts a white background span over its full length. The
            // field is then cleared, so each assigned view is restyled only once.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(highlightView.getText());
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.WHITE);
            spannableStringBuilder.setSpan(backgroundColorSpan, 0, highlightView.getText().length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            highlightView.setText(spannableStringBuilder);
            highlightView = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_editComment:
                showEditDialog();
                break;
            case R.id.img_detail_tool_bar_back:
                onBackPressed();
                break;
        }
    }

    public void deleteComment(int position) {
        // Out-of-range positions are ignored. A server delete is sent only for items with a
        // commentId, but the local row is removed and the count lowered either way.
        if (position >= 0 && position < adapter.comments.size()) {
            CommentItem item = adapter.comments.get(position);
            if (item.commentId != null) {
                CommentDelete delete = new CommentDelete();
                delete.commentId = item.commentId;
                delete.messageId = newsId;
                delete.messageType = newsType;
                // Slot 2 holds the most recent delete so onDestroy can cancel it.
                requests[2] = NewsRemote.deleteComment(delete, new CommentDeleteCallback(this));
            }
            // When the last comment goes, the empty view is shown full size.
            // It is removed first because adding a view that already has a parent throws.
            if (adapter.comments.size() == 1) {
                rootView.removeView(emptyView);
                rootView.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            adapter.comments.remove(position);
            adapter.notifyDataSetChanged();
            commentCount--;
        }
    }
    final void showBanDialog(int position) {
        // The confirm dialog is offered only for items with a server commentId. Its listener
        // receives that comment's userId.
        if (position >= 0 && position < adapter.comments.size()) {
            CommentItem item = adapter.comments.get(position);
            if (item.commentId != null) {
                final String uid = item.userId;
                String msg = item.nickName + "将要被禁言，想好喽？";
                ConfirmDialog.show(this, msg, "确定", "取消", new BanConfirmListener(this, uid));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        // The flag is read by showEditDialog to refuse showing the dialog while the screen is
        // stopped.
        stopped = false;
        super.onStart();
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }
    void submitComment(String commentStr) {
        // The checks run in order: network, a 5-second cooldown, empty text, whitespace-only text,
        // then a duplicate. Last at 10000 ms and now 14000 ms gives 15000 > 14000, so the post is
        // refused.
        if (!NetworkMonitor.isAvailable()) {
            ToastUtils.show(this, R.string.network_error_msg, Toast.LENGTH_LONG);
        } else {
            long curTime = System.currentTimeMillis();
            if (lastCommentTime + 5000 > curTime) {
                ToastUtils.show(this, "评论失败？做5秒深呼吸再试试", Toast.LENGTH_SHORT);
            } else if (TextUtils.isEmpty(commentStr)) {
                ToastUtils.show(this, "啊嘞？空白评论会引发黑洞！", Toast.LENGTH_SHORT);
            } else {
                // The cooldown starts before the trim and duplicate checks, so a blank-after-trim
                // or repeated post also blocks the next 5 seconds.
                lastCommentTime = curTime;
                final String comment = commentStr.trim();
                if (comment.length() > 0) {
                    if (sentComments != null) {
                        for (int i = 0; i < sentComments.size(); i++) {
                            String sentComment = sentComments.get(i);
                            if (comment.equals(sentComment)) {
                                ToastUtils.show(this, "评论内容重复！麻麻说好话不说二遍~", Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                    } else {
                        sentComments = new ArrayList<>();
                    }
                    final CommentItem item = new CommentItem();
                    UserInfo user = SessionManager.getUser();
                    // a local guest, made while the server could not be reached, has no nickname
                    if (user != null && user.nickName != null) {
                        int len = user.nickName.length();
                        // 手机号昵称只显示前三位和后三位
                        boolean mobileNumber = user.userType == UserInfo.UserType.MOBILE
                                && user.nickName.length() == 11
                                && user.nickName.matches("1\\d{10}");
                        commentInfo.nickName = mobileNumber ? (user.nickName.substring(0, 3)
                                + "******" + user.nickName.substring(len - 3, len)) : (user.nickName);
                        commentInfo.portrait = user.portrait;
                    }
                    item.nickName = commentInfo.nickName;
                    item.portrait = commentInfo.portrait;
                    item.content = comment;
                    item.userId = user == null ? null : user.uId;
                    // Uses the local send time, so if this item is the only loaded row,
                    // loadComments uses it as the cursor.
                    item.createTime = lastCommentTime;
                    item.engine = "DYNAMIC";
                    item.likeStatus = 0;
                    commentInfo.content = comment;
                    // Only one post is kept in flight: a pending submit in slot 4 is cancelled
                    // before the new one is stored.
                    if (requests[4] != null) {
                        requests[4].cancel();
                        requests[4] = null;
                    }
                    // The text is recorded before the server answers, so the same text is refused
                    // later even if this post fails.
                    sentComments.add(comment);
                    requests[4] = NewsRemote.submitComment(commentInfo, new CommentPostCallback(this, item, user));
                    if (editDialog != null) {
                        editDialog.dismissAllowingStateLoss();
                        editDialog = null;
                    }
                    // removeView does nothing when the empty view is not attached. The new item
                    // then goes to the top of the list before any server reply.
                    rootView.removeView(emptyView);
                    adapter.comments.add(0, item);
                    adapter.notifyDataSetChanged();
                    commentCount++;
                } else {
                    ToastUtils.show(this, "啊嘞？空白评论会引发黑洞！", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request still held in a slot, such as a page load, delete or post.
        for (HttpRequest request : requests) {
            if (request != null)
                request.cancel();
        }
    }

    @Override
    public void finish() {
        // Always reports RESULT_OK, with the net count as the "commentCount" extra.
        setResult(RESULT_OK, new Intent().putExtra("commentCount", commentCount));
        super.finish();
    }

    /**
     * When true, reaching the end of the list no longer requests another page.
     */
    boolean isEmpty = false;
    private boolean stopped;
    ListView commentList;
    NewsLoadingLayout loadingLayout;
    TextView highlightView;
    CommentAdapter adapter;
    CommentInfo commentInfo;
    private LayoutInflater inflater;
    private String newsId;
    private String newsType;
    private CommentEditDialog editDialog;
    private CommentParam param;
    /**
     * Time in ms of the last post that passed the network, cooldown and empty checks. It is 0
     * until then, so the first post is never held back by the cooldown.
     */
    private long lastCommentTime = 0;
    View loadingView;
    View emptyView;
    Handler handler = new Handler();
    Runnable highlightTask = new HighlightTask();
    Boolean isBusy = false;
    Boolean isPosting = false;
    ViewGroup rootView;
    /**
     * Pending requests by slot: 1 is the page load, 2 the latest delete, 4 the latest post.
     */
    HttpRequest[] requests = new HttpRequest[5];
}

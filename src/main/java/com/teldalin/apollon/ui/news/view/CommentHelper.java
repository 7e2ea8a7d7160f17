/*
 * Manages the comment section below a details list. attachTo sets a CommentAdapter on the list.
 * showComments adds the header once and loads the first 20 comments. Each load replaces the rows
 * and toggles an empty footer. It also reads the comment level and total from the response and
 * reports to the listener: the first load reports the forbidden state, later loads only the count.
 * Sent comments are put at the top without reloading. pause and needRefresh let the page reload
 * after returning, and release cancels any requests still running.
 */
package com.teldalin.apollon.ui.news.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.teldalin.apollon.R;
import com.teldalin.apollon.app.SessionManager;
import com.teldalin.apollon.ui.news.adapter.CommentAdapter;
import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.bean.news.CommentInfo;
import com.teldalin.athena.bean.news.CommentItem;
import com.teldalin.athena.bean.news.CommentParam;
import com.teldalin.athena.bean.news.NewsSummaryInfo;
import com.teldalin.athena.bean.user.UserInfo;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.HttpRequest;
import com.teldalin.athena.http.bean.HttpError;
import com.teldalin.athena.network.NetworkMonitor;
import com.teldalin.athena.remote.NewsRemote;
import com.teldalin.athena.util.ToastUtils;

import java.util.Map;

/**
 * 详情页列表下方的评论: 标题行, 评论行 (无评论时的空视图), 写评论
 */
public class CommentHelper {

    public interface OnCommentChangeListener {
        /**
         * 评论已加载; commentLevel 为 NewsSummaryInfo.CommentLevel 的序号
         */
        void onCommentsLoaded(boolean isForbidden, int commentLevel, int visibleCommentCount);

        void onCommentSent(int commentCount);

        void onCommentCountChanged(int commentCount);
    }

    /**
     * 离开页面后再回来时要重新加载
     */
    public boolean needRefresh;

    private final Activity activity;
    /**
     * Starts from the constructor argument and can only change from false to true, when a load
     * reports the FORBID level.
     */
    private boolean forbidden;
    private final String newsId;
    private final String newsType;
    private final View header;
    private final View emptyView;
    private final CommentAdapter adapter;
    private ListView list;
    private OnCommentChangeListener listener;
    private CommentEditDialog editDialog;
    private HttpRequest loadRequest;
    private HttpRequest submitRequest;
    private boolean shown;
    private boolean loaded;
    /**
     * The total from the last load, or the row count when no total came back. Each sent comment
     * adds 1.
     */
    private int commentCount;

    public CommentHelper(Activity activity, boolean forbidden, String newsId, String newsType, View header, View emptyView) {
        this.activity = activity;
        this.forbidden = forbidden;
        this.newsId = newsId;
        this.newsType = newsType;
        this.header = header;
        this.emptyView = emptyView;
        this.adapter = new CommentAdapter(activity);
    }

    /**
     * 接到列表上; showNow 为 true 时立即显示评论
     */
    public void attachTo(ListView list, boolean showNow) {
        // Must run before showComments, refresh or a submit response, because those all use the
        // list.
        this.list = list;
        list.setAdapter(adapter);
        if (showNow) showComments();
    }

    public void setOnCommentChangeListener(OnCommentChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 相关新闻已显示; 评论标题行总加在列表头部之后, 此处无需另作处理
     */
    public void setRelatedNewsShown(boolean shown) {
    }

    /**
     * 加上标题行并加载评论
     */
    public void showComments() {
        // The header is added only on the first call, so calling again reloads without a duplicate
        // header.
        if (!shown) {
            shown = true;
            list.addHeaderView(header, null, false);
        }
        refresh();
    }

    /**
     * 重新加载第一页
     */
    public void refresh() {
        needRefresh = false;
        // Cancelling the running load keeps an older response from overwriting the list after a
        // newer refresh.
        if (loadRequest != null) loadRequest.cancel();
        loadRequest = NewsRemote.loadComments(new CommentParam(newsId, newsType, 20), new HttpCallback<Messages.COMMENTS>() {
            @Override
            public void onResponse(Messages.COMMENTS result, HttpError error) {
                loadRequest = null;
                // A failed or empty reply leaves the current rows, count and level unchanged.
                if (result == null || result.data == null) return;
                adapter.comments.clear();
                adapter.comments.addAll(result.data);
                adapter.notifyDataSetChanged();
                setEmptyShown(adapter.comments.isEmpty());
                NewsSummaryInfo.CommentLevel level = NewsSummaryInfo.CommentLevel.NORMAL;
                commentCount = adapter.comments.size();
                if (result.attached instanceof Map) {
                    Map<?, ?> attached = (Map<?, ?>) result.attached;
                    if (attached.get("commentLevel") != null) {
                        // The string must exactly match a CommentLevel constant name, or valueOf
                        // throws inside the callback.
                        level = NewsSummaryInfo.CommentLevel.valueOf((String) attached.get("commentLevel"));
                    }
                    if (attached.get("total") instanceof Number) {
                        // The server total overrides the row count. With 20 rows loaded and a
                        // total of 57, the count becomes 57.
                        commentCount = ((Number) attached.get("total")).intValue();
                    }
                }
                forbidden = forbidden || level == NewsSummaryInfo.CommentLevel.FORBID;
                if (listener == null) return;
                // 第一次加载报告禁评状态, 之后的重新加载只报告数目
                if (!loaded) {
                    loaded = true;
                    listener.onCommentsLoaded(forbidden, level.ordinal(), commentCount);
                } else {
                    listener.onCommentCountChanged(commentCount);
                }
            }
        });
    }

    private void setEmptyShown(boolean empty) {
        // The footer is always removed first, so it is never added twice across reloads.
        list.removeFooterView(emptyView);
        if (empty) list.addFooterView(emptyView, null, false);
    }

    /**
     * 列表滚到评论标题行
     */
    public void scrollToComments() {
        // The comment header is the last header view. With 2 headers the list jumps to position 1.
        // Nothing happens before showComments has run.
        if (shown) list.setSelection(list.getHeaderViewsCount() - 1);
    }

    /**
     * 写评论
     */
    public void showEditDialog() {
        // Once forbidden is true, no dialog opens and nothing can be sent.
        if (forbidden) {
            ToastUtils.show(activity, "该文章已关闭评论", Toast.LENGTH_SHORT);
            return;
        }
        editDialog = new CommentEditDialog();
        editDialog.setSubmitListener(new CommentEditDialog.OnSubmitListener() {
            @Override
            public void onSubmit(String text) {
                submit(text);
            }
        });
        editDialog.show(activity.getFragmentManager(), "CommentEdit");
    }

    void submit(String text) {
        // The checks run in order: network, then empty text after trimming, then a send already
        // running. Only the last one fails silently.
        if (!NetworkMonitor.isAvailable()) {
            ToastUtils.show(activity, R.string.network_error_msg, Toast.LENGTH_SHORT);
            return;
        }
        final String content = text.trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(activity, "啊嘞？空白评论会引发黑洞！", Toast.LENGTH_SHORT);
            return;
        }
        if (submitRequest != null) return;
        final UserInfo user = SessionManager.getUser();
        final CommentInfo info = new CommentInfo();
        info.messageId = newsId;
        info.messageType = newsType;
        info.nickName = user.nickName;
        info.portrait = user.portrait;
        info.content = content;
        // The server's returned data becomes the new comment's id. The local row is filled from
        // the current user and the sent text.
        submitRequest = NewsRemote.submitComment(info, new HttpCallback<Messages.STR_OBJ>() {
            @Override
            public void onResponse(Messages.STR_OBJ result, HttpError error) {
                submitRequest = null;
                if (result == null || result.data == null) {
                    // A null result shows the network error. A reply without data shows the
                    // server's own message.
                    ToastUtils.show(activity, result == null ? activity.getString(R.string.network_error_msg) : result.message, Toast.LENGTH_SHORT);
                    return;
                }
                CommentItem item = new CommentItem();
                item.commentId = result.data;
                item.userId = user.uId;
                item.nickName = info.nickName;
                item.portrait = info.portrait;
                item.content = content;
                item.createTime = System.currentTimeMillis();
                // The new comment is inserted at the top instead of reloading, so its time is the
                // device's current time, not the server's.
                adapter.comments.add(0, item);
                adapter.notifyDataSetChanged();
                setEmptyShown(false);
                // Counting on from the last total, 57 becomes 58, and that value is sent to
                // onCommentSent.
                commentCount++;
                if (editDialog != null) {
                    // Allowing state loss avoids a crash when the reply arrives after the activity
                    // has saved its state.
                    editDialog.dismissAllowingStateLoss();
                    editDialog = null;
                }
                if (listener != null) listener.onCommentSent(commentCount);
            }
        });
    }

    public void pause() {
        // A reload is flagged only if comments were shown. A page that never showed them is not
        // reloaded.
        needRefresh = shown;
    }

    public void release() {
        if (loadRequest != null) loadRequest.cancel();
        if (submitRequest != null) submitRequest.cancel();
    }

    /**
     * 换主题后评论行按新主题重建
     */
    public void applyTheme() {
        // Setting the adapter again drops the recycled rows, so every row is inflated and bound
        // again under the new theme.
        if (list != null) list.setAdapter(adapter);
    }
}

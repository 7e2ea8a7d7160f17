/*
 * Binds comment rows from the public comments list, which callers fill themselves before calling
 * notifyDataSetChanged. Each row shows the author, content, time and like count. It also exposes
 * four actions whose handlers are plugged in through the setters. An action is visible only when
 * its handler is set and the row's author and the user's rights allow it. Taps report the row's
 * position and view to that handler.
 */
package com.teldalin.apollon.ui.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldalin.apollon.R;
import com.teldalin.apollon.ui.widget.ImageLoader;
import com.teldalin.athena.bean.news.CommentItem;
import com.teldalin.athena.global.DatabaseHolder;
import com.teldalin.athena.prefs.AppPrefs;
import com.teldalin.athena.util.TimeFormatter;

import java.util.ArrayList;

/**
 * 评论列表的行
 */
public class CommentAdapter extends BaseAdapter {

    /**
     * 评论行上的操作 (删除, 禁言, 点赞, 回复)
     */
    public interface OnCommentActionListener {
        void onCommentAction(int position, View row);
    }

    /**
     * Owned and mutated by callers such as CommentHelper. The adapter never copies the list; it
     * reads it live on every getCount and getView.
     */
    public final ArrayList<CommentItem> comments = new ArrayList<>();
    private final Context context;
    private OnCommentActionListener deleteListener;
    private OnCommentActionListener banListener;
    private OnCommentActionListener likeListener;
    private OnCommentActionListener replyListener;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setOnDeleteListener(OnCommentActionListener listener) {
        deleteListener = listener;
    }

    public void setOnBanListener(OnCommentActionListener listener) {
        banListener = listener;
    }

    public void setOnLikeListener(OnCommentActionListener listener) {
        likeListener = listener;
    }

    public void setOnReplyListener(OnCommentActionListener listener) {
        replyListener = listener;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public CommentItem getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when a comment is inserted at the top.
        // CommentHelper does this after sending a comment.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled without a view holder, so every bind repeats the findViewById
            // lookups on the reused row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        }
        CommentItem item = getItem(position);
        SimpleDraweeView portrait = (SimpleDraweeView) convertView.findViewById(R.id.img_comment_portrait);
        if (item.portrait != null) ImageLoader.load(portrait, item.portrait);
        ((TextView) convertView.findViewById(R.id.txt_comment_name)).setText(item.nickName);
        ((TextView) convertView.findViewById(R.id.txt_comment_content)).setText(item.content);
        ((TextView) convertView.findViewById(R.id.txt_comment_time)).setText(TimeFormatter.format(item.createTime));
        ((TextView) convertView.findViewById(R.id.txt_comment_like)).setText((item.likeStatus != 0 ? "已赞 " : "赞 ") + item.totalLikeCount);
        // The row counts as the user's own only when its userId is non-null and equal to
        // DatabaseHolder.userId. A comment with no userId is treated as someone else's.
        boolean own = item.userId != null && item.userId.equals(DatabaseHolder.userId);
        // Like and reply are always allowed. Delete appears only on the user's own comments. Ban
        // appears only on other people's comments, and only when AppPrefs.isSuperUser is true.
        bindAction(convertView, R.id.txt_comment_like, position, likeListener, true);
        bindAction(convertView, R.id.txt_comment_reply, position, replyListener, true);
        bindAction(convertView, R.id.txt_comment_delete, position, deleteListener, own);
        bindAction(convertView, R.id.txt_comment_ban, position, banListener, !own && AppPrefs.isSuperUser(context));
        return convertView;
    }

    /**
     * 有监听且允许时显示该操作
     */
    private void bindAction(final View row, int id, final int position, final OnCommentActionListener listener, boolean allowed) {
        View action = row.findViewById(id);
        action.setVisibility(listener != null && allowed ? View.VISIBLE : View.GONE);
        // A new click listener is set on every bind, so a recycled row reports its current
        // position rather than the position it first showed.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCommentAction(position, row);
            }
        });
    }
}

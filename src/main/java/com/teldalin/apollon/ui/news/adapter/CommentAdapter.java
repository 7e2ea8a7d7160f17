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
import com.teldalin.athena.util.TimeFormatter;

import java.util.ArrayList;

/**
 * 评论列表的行
 */
public class CommentAdapter extends BaseAdapter {

    public final ArrayList<CommentItem> comments = new ArrayList<>();
    private final Context context;

    public CommentAdapter(Context context) {
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        }
        CommentItem item = getItem(position);
        SimpleDraweeView portrait = (SimpleDraweeView) convertView.findViewById(R.id.img_comment_portrait);
        if (item.portrait != null) ImageLoader.load(portrait, item.portrait);
        ((TextView) convertView.findViewById(R.id.txt_comment_name)).setText(item.nickName);
        ((TextView) convertView.findViewById(R.id.txt_comment_content)).setText(item.content);
        ((TextView) convertView.findViewById(R.id.txt_comment_time)).setText(TimeFormatter.format(item.createTime));
        return convertView;
    }
}

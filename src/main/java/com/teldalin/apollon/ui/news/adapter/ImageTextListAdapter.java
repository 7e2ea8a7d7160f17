/*
 * Adapts a list of layout groups to image-and-text rows, using only the first news summary of each
 * group. It uses a holder so recycled rows skip the view lookups. Text colors are read from the
 * shared ThemeConfig on every bind, so a rebind after a theme switch picks up the new colors.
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
import com.teldalin.apollon.ui.main.ThemeConfig;
import com.teldalin.apollon.ui.widget.ImageLoader;
import com.teldalin.athena.bean.news.LayoutInfo;
import com.teldalin.athena.bean.news.NewsSummaryInfo;

import java.util.List;

/**
 * 图文列表: 每组显示第一条新闻的图, 标题和来源; 读过的变灰
 */
public class ImageTextListAdapter extends BaseAdapter {

    public static class ViewHolder {
        public TextView title;
        public TextView subtitle;
        /**
         * Package-private, unlike the two text fields, so only code in this package can reach the
         * image view through the holder.
         */
        SimpleDraweeView image;
    }

    private final Context context;
    /**
     * Kept by reference, not copied. Changes the caller makes show up after notifyDataSetChanged.
     */
    private final List<LayoutInfo> groups;

    public ImageTextListAdapter(Context context, List<LayoutInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public NewsSummaryInfo getItem(int position) {
        // Each group must have a non-null newsSummaryInfoList with at least one entry, or this
        // throws while binding.
        return groups.get(position).newsSummaryInfoList.get(0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_text, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.txt_news_item_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.txt_news_item_source);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.img_news_item_picture);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsSummaryInfo info = getItem(position);
        holder.title.setText(info.title);
        holder.subtitle.setText(info.source);
        // The image is loaded only when the first news item has at least one image. Its first
        // image URL is used.
        if (info.newsImageInfoList != null && !info.newsImageInfoList.isEmpty()) {
            ImageLoader.load(holder.image, info.newsImageInfoList.get(0).url);
        }
        ThemeConfig theme = ThemeConfig.getInstance();
        // A read item uses promptTextColor for both lines. An unread item uses feedTitleTextColor
        // for the title and feedStatusTextColor for the source.
        holder.title.setTextColor(info.hasRead ? theme.promptTextColor : theme.feedTitleTextColor);
        holder.subtitle.setTextColor(info.hasRead ? theme.promptTextColor : theme.feedStatusTextColor);
        return convertView;
    }
}

/*
 * Fills the related-atlas grid straight from AtlasActivity's relevantItems, using the activity's
 * inflater and its ViewHolder type. The adapter keeps no data of its own, so the activity must
 * call notifyDataSetChanged after changing the list. relevantItems must be non-null whenever the
 * grid is shown; AtlasPagerAdapter only builds the grid page when the list has entries.
 */
package com.teldalin.apollon.ui.news.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldalin.apollon.R;
import com.teldalin.apollon.ui.widget.ImageLoader;
import com.teldalin.athena.bean.news.AtlasRelevantDTOCollectionInfo;

/**
 * 相关图集的网格
 */
class AtlasGridAdapter extends BaseAdapter {
    final AtlasActivity activity;

    AtlasGridAdapter(AtlasActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.relevantItems.size();
    }

    @Override
    public AtlasRelevantDTOCollectionInfo getItem(int position) {
        return activity.relevantItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AtlasActivity.ViewHolder holder;
        if (convertView == null) {
            // A holder is attached only to newly inflated cells. Recycled cells reuse it and skip
            // the lookups.
            convertView = activity.inflater.inflate(R.layout.atlas_grid_item, parent, false);
            holder = new AtlasActivity.ViewHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.img_news_item_picture);
            holder.text = (TextView) convertView.findViewById(R.id.txt_news_item_title);
            convertView.setTag(holder);
        } else {
            holder = (AtlasActivity.ViewHolder) convertView.getTag();
        }
        AtlasRelevantDTOCollectionInfo info = getItem(position);
        ImageLoader.load(holder.image, info.image);
        // The title is used when it is non-null and non-empty; otherwise the summary is shown.
        // Either one is first passed through activity.toHalfWidth.
        holder.text.setText(activity.toHalfWidth(info.title == null || info.title.isEmpty() ? info.summary : info.title));
        return convertView;
    }
}

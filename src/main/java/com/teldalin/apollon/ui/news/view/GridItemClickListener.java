/*
 * Opens the tapped related atlas as a new AtlasActivity one level deeper.
 */
package com.teldalin.apollon.ui.news.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.teldalin.apollon.R;
import com.teldalin.athena.bean.news.AtlasRelevantDTOCollectionInfo;

/**
 * 点击相关图集: 打开下一层图集
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    final AtlasActivity activity;

    GridItemClickListener(AtlasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions index relevantItems directly, so the grid must show that list in the same
        // order.
        AtlasRelevantDTOCollectionInfo info = activity.relevantItems.get(position);
        // The new level is kept on this activity as pendingLevel and sent as "atlasLevel", so an
        // atlas at level 2 opens level 3. Parent and category extras are copied unchanged.
        activity.pendingLevel = activity.atlasLevel + 1;
        activity.startActivity(new Intent(activity, AtlasActivity.class)
                .putExtra("newsId", info.newsId)
                .putExtra("newsType", info.newsType)
                .putExtra("parentId", activity.parentId)
                .putExtra("parentType", activity.parentType)
                .putExtra("categoryIds", activity.categoryIds)
                .putExtra("title", info.title)
                .putExtra("summary", info.summary)
                .putExtra("atlasLevel", activity.pendingLevel));
        // Called right after startActivity so the slide transition applies to this launch.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}

/*
 * Pull-to-refresh list for the news detail screen that only pulls from the end, holding an
 * ImageHeaderListView with a fixed header image height and a comment loading layout. Both
 * constructors switch the mode to pull-from-end after the base constructor finishes.
 */
package com.teldalin.apollon.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.teldalin.apollon.R;
import com.teldalin.apollon.ui.widget.pulltorefresh.LoadingLayout;
import com.teldalin.apollon.ui.widget.pulltorefresh.PullToRefreshAbsListViewBase;
import com.teldalin.apollon.ui.widget.pulltorefresh.PullToRefreshBase;

public class PullUpNewsDetailsLayout extends PullToRefreshAbsListViewBase {

    /**
     * Set when createListView runs; getListView returns null before that.
     */
    ImageHeaderListView listView;

    @Override
    public View createRefreshableView(Context context, AttributeSet attrs) {
        return createListView(context, attrs);
    }

    public PullUpNewsDetailsLayout(Context context) {
        super(context);
        setPullUpMode();
    }

    public PullUpNewsDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPullUpMode();
    }

    public ImageHeaderListView getListView() {
        return listView;
    }

    @Override
    public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    public ImageHeaderListView createListView(Context context, AttributeSet attrs) {
        listView = new ImageHeaderListView(context, attrs);
        listView.setId(android.R.id.list);
        // The header image height is the y640 dimension converted to whole pixels.
        listView.setHeaderImageHight((int)getResources().getDimension(R.dimen.y640));
        return listView;

    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context) {
        return new CommentLoadingLayout(context, getPullToRefreshScrollDirection());
    }

    /**
     * Sets the mode on the base class directly, so only a pull up from the list's end starts
     * loading.
     */
    private void setPullUpMode() {
        super.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }
}

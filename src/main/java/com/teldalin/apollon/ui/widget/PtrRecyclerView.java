/*
 * Pull-to-refresh wrapper around a RecyclerView with a vertical pull direction and a tween loading
 * layout. The base class calls createRefreshableView for the inner list and asks
 * isFirstItemVisible and isLastItemVisible to decide whether a pull at either end may start.
 */
package com.teldalin.apollon.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.teldalin.apollon.ui.widget.pulltorefresh.LoadingLayout;
import com.teldalin.apollon.ui.widget.pulltorefresh.PullToRefreshBase;

public class PtrRecyclerView extends PullToRefreshBase {

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    public PtrRecyclerView(Context context) {
        super(context);
    }

    public PtrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * True for an empty list. Otherwise the last child must be at or past the adapter's final
     * position, and its bottom must not pass the list's bottom edge; this needs an adapter set
     * once children exist.
     */
    @Override
    protected boolean isLastItemVisible() {
        RecyclerView recyclerView = (RecyclerView) getRefreshableView();
        if (recyclerView.getChildCount() == 0) return true;
        View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        boolean lastItemVisible = recyclerView.getChildAdapterPosition(lastChild) >= recyclerView.getAdapter().getItemCount() - 1;
        lastItemVisible = lastItemVisible && recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getBottom();

        return lastItemVisible;
    }

    @Override
    protected boolean isFirstItemVisible() {
        RecyclerView recyclerView = (RecyclerView) getRefreshableView();

        final boolean isFirstItemVisible;

        // With children, the first item counts as visible only when adapter position 0 sits
        // exactly at the top padding, so a list scrolled even one pixel down returns false; an
        // empty list returns true.
        if (recyclerView.getChildCount() > 0) {
            int firstItemPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));

            if (firstItemPosition == 0) {
                isFirstItemVisible = recyclerView.getChildAt(0).getTop() == recyclerView.getPaddingTop();
            } else {
                isFirstItemVisible = false;
            }

        } else {
            isFirstItemVisible = true;
        }

        return isFirstItemVisible;
    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context) {
        // The false argument is passed through to TweenLoadingLayout as it is.
        return new TweenLoadingLayout(context, getPullToRefreshScrollDirection(), false);
    }

    int pendingOffset = 0;

    protected RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        // The inner list always gets the platform id android.R.id.list.
        recyclerView.setId(android.R.id.list);
        return recyclerView;
    }
}

/*
 * Loading panel for the news detail screen that switches one logo view between an animated loading
 * drawable and an error image. initViews runs after inflation and pulls the logo, its
 * AnimationDrawable and the prompt text from the inflated children, so the other methods work only
 * after onFinishInflate. In the error state the logo becomes a retry button that calls the
 * caller's callback and then goes back to loading.
 */
package com.teldalin.apollon.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalin.apollon.R;

public class NewsLoadingLayout extends LinearLayout {

    ImageView logoView;
    /**
     * Taken from the logo's initial drawable, so the layout must give that ImageView an
     * AnimationDrawable, or the cast in initViews fails.
     */
    AnimationDrawable loadingAnim;
    TextView promptView;

    public NewsLoadingLayout(Context context) {
        super(context);
    }

    public NewsLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startLoading() {
        // a retry after an error puts the animation and its prompt back
        logoView.setImageDrawable(loadingAnim);
        promptView.setText(R.string.detail_loading);
        loadingAnim.start();
    }

    public void hideLoading() {
        loadingAnim.stop();
        logoView.setOnClickListener(null);
        // INVISIBLE rather than GONE keeps the panel's space in the parent layout.
        setVisibility(INVISIBLE);
    }

    public void showError(String message, final OnClickListener refreshCallback) {
        loadingAnim.stop();
        logoView.setImageResource(R.mipmap.detail_loading_error);
        promptView.setText(message);

        // refreshCallback is called without a null check here, so this overload needs a non-null
        // callback.
        logoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCallback.onClick(v);
                startLoading();
            }
        });
    }

    public void showErrorRes(int messageRes, final OnClickListener refreshCallback) {
        loadingAnim.stop();
        logoView.setImageResource(R.mipmap.detail_loading_error);
        promptView.setText(messageRes);

        logoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // without a callback there is nothing to retry
                if (refreshCallback == null) return;
                refreshCallback.onClick(v);
                startLoading();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Requires children with ids img_detail_loading_logo and prompt in the inflated layout; the
     * constructors do not call this.
     */
    private void initViews() {
        logoView = (ImageView) findViewById(R.id.img_detail_loading_logo);
        loadingAnim = (AnimationDrawable) logoView.getDrawable();
        promptView = (TextView) findViewById(R.id.prompt);
        promptView.setText(getResources().getString(R.string.detail_loading));
    }
}

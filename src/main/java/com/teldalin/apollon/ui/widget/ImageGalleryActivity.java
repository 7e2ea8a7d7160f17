/*
 * Shows a swipeable full-screen list of image URLs from the intent, starting at the given index. A
 * "current/total" label tracks the page, and a tap on any image closes the activity.
 */
package com.teldalin.apollon.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldalin.apollon.R;

import java.util.ArrayList;

/**
 * 详情页的图片浏览: 从点击的那张开始翻看, 点击图片返回
 */
public class ImageGalleryActivity extends Activity {

    /**
     * Intent keys: callers put the start index and the ArrayList of URL strings under these names.
     */
    public static final String IMAGE_INDEX_EXTRA = "imageIndex";
    public static final String IMAGE_URLS_EXTRAS = "imageUrls";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        // The URL list extra must be present, because the adapter and the label read its size
        // directly.
        final ArrayList<String> urls = getIntent().getStringArrayListExtra(IMAGE_URLS_EXTRAS);
        final TextView indexView = (TextView) findViewById(R.id.gallery_index);
        ViewPager pager = (ViewPager) findViewById(R.id.gallery_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new drawee view that is added to the container and returned as
                // the page's key object. That is why isViewFromObject compares by identity and
                // destroyItem removes the same object.
                SimpleDraweeView image = new SimpleDraweeView(ImageGalleryActivity.this);
                ImageLoader.load(image, urls.get(position));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based, so the label adds one: page 2 of 5 shows "3/5".
                indexView.setText((position + 1) + "/" + urls.size());
            }
        });
        int index = getIntent().getIntExtra(IMAGE_INDEX_EXTRA, 0);
        pager.setCurrentItem(index);
        // The label is set here too, since no page-change event arrives when the pager already
        // sits on the index, e.g. index 0.
        indexView.setText((index + 1) + "/" + urls.size());
    }
}

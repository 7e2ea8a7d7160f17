/*
 * Writes a fetched bitmap as a JPEG into the app's pictures folder and reports through
 * updateSaveButton whether that worked; a pipeline failure reports false as well.
 */
package com.teldalin.apollon.ui.news.view;

import android.graphics.Bitmap;
import android.os.Environment;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 取到的图片存进图片目录, 结果交给保存按钮
 */
class ImageLoadCallback extends BaseBitmapDataSubscriber {
    final AtlasActivity activity;
    final String url;

    ImageLoadCallback(AtlasActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected void onNewResultImpl(Bitmap bitmap) {
        boolean saved = false;
        if (bitmap != null) {
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // The name comes from the URL's hash, so saving the same URL again overwrites the same
            // file; a hash of -1 gives "ffffffff.jpg".
            String name = Integer.toHexString(url.hashCode()) + ".jpg";
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                // Quality is 90. saved stays false if the bitmap is null, if compress fails, or if
                // opening or writing the file throws.
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activity.updateSaveButton(saved);
    }

    @Override
    protected void onFailureImpl(DataSource dataSource) {
        activity.updateSaveButton(false);
    }
}

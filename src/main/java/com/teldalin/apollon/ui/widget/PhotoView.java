/*
 * Fresco drawee view for a full-size picture that can be panned and zoomed. setImageUrl builds an
 * image request capped at the GPU's maximum texture size and installs a controller with the load
 * listener. Each layout pass copies the displayed image bounds and the view size into
 * TransformHelper, and onDraw applies its matrix around the normal drawee drawing. When
 * interceptTouch is set, touches go to TransformHelper instead of the default drawee handling.
 * PlaceholderScaleType places both the placeholder and the loaded image, and for a short loaded
 * image it turns TransformHelper's adjustment off.
 */
package com.teldalin.apollon.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLES10;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.teldalin.apollon.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.GenericDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 显示大图
 */
public class PhotoView extends GenericDraweeView {

    private TransformHelper transformHelper;
    /**
     * Chooses who handles touches: true sends every event to TransformHelper and consumes it;
     * false uses the drawee's own handling, such as tap to retry.
     */
    boolean interceptTouch = false;

    /**
     * Filled with the actual image bounds from the hierarchy and passed to TransformHelper as the
     * content bounds.
     */
    private final RectF viewRect = new RectF();
    /**
     * Holds the view's own size from 0,0 and is passed to TransformHelper as the view bounds.
     */
    private final RectF imageRect = new RectF();

    /**
     * Shared by all instances and queried only once; later calls reuse the stored value.
     */
    private static int maxTextureSize = 0;

    public PhotoView(Context context) {
        super(context);
        initView();
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * This constructor skips initView, so a view built this way gets no placeholder image from
     * this class.
     */
    public PhotoView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        transformHelper = new TransformHelper(this, new GestureCallback(this));
    }

    public void setImageUrl(String url) {
        if (maxTextureSize == 0) {
            int[] maxTextureSizeArray = new int[1];

            // The GL query fills the array; a result of 0 or less falls back to 2048.
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSizeArray, 0);

            maxTextureSize = maxTextureSizeArray[0] > 0 ? maxTextureSizeArray[0] : 2048;
        }

        // Resize options keep the decoded bitmap within maxTextureSize on both sides, and
        // progressive rendering shows partial scans while loading.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true).setResizeOptions(new ResizeOptions(maxTextureSize, maxTextureSize))
                .build();

        ImageLoadListener listener = new ImageLoadListener(this, url);

        getHierarchy().setActualImageScaleType(new PlaceholderScaleType(false));

        // Passing the old controller lets Fresco reuse it when the URL changes, and animated
        // images start playing on their own.
        setController(
                Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setOldController(getController()).setTapToRetryEnabled(true).setAutoPlayAnimations(true).setControllerListener(listener)
                        .build());

    }

    private void initView() {
        transformHelper = new TransformHelper(this, new GestureCallback(this));

        getHierarchy().setPlaceholderImage(R.mipmap.load_default_image, new PlaceholderScaleType(true));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        // The gesture matrix is applied to the whole drawee drawing and then removed, so zoom and
        // pan affect only this draw pass.
        canvas.concat(transformHelper.getDrawMatrix());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Returns null when there is no top-level drawable. Otherwise it draws the drawable into a new
     * bitmap sized to the image bounds from the last layout, then restores the drawable's earlier
     * bounds so the on-screen drawing is unchanged.
     */
    public Bitmap getDisplayedBitmap() {
        Bitmap bitmap = null;

        Drawable drawable = getTopLevelDrawable();
        if (drawable != null) {
            bitmap = Bitmap.createBitmap((int) viewRect.width(), (int) viewRect.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Rect rect = drawable.copyBounds();
            drawable.setBounds(0, 0, (int)viewRect.width(), (int)viewRect.height());
            drawable.draw(canvas);
            drawable.setBounds(rect);
        }

        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (interceptTouch) {
            transformHelper.onTouch(this, event);
            handled = true;
        } else {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Runs after every layout, so TransformHelper always has the latest image and view bounds.
        updateBounds();
    }

    final void updateBounds() {
        getHierarchy().getActualImageBounds(viewRect);
        imageRect.set(0, 0, getWidth(), getHeight());

        transformHelper.setContentBounds(viewRect);
        transformHelper.setViewBounds(imageRect);
    }

    /**
     * Scales the image to fit inside the rect. A short image is placed with its centre at two
     * fifths of the height; otherwise it is centred both ways.
     */
    public class PlaceholderScaleType extends ScalingUtils.AbstractScaleType {
        private boolean isPlaceholder = false;

        public PlaceholderScaleType(boolean isPlaceholder) {
            this.isPlaceholder = isPlaceholder;
        }

        @Override
        public void getTransformImpl(Matrix transform, Rect rect, int sw, int sh, float focusX, float focusY, float scaleX, float scaleY) {
            int height = rect.height();
            float scale = Math.min(scaleX, scaleY);
            float adjustedHeight = sh * scale;
            // Example: rect 1080x1920 and image 1000x500 give scales 1.08 and 3.84, so scale 1.08;
            // the scaled height of 540 is below 1536, ty is 768 - 270 = 498, and tx is 0.
            if (adjustedHeight < (height * 4 / 5)) {
                //竖直方向：中心位于2/5处
                //水平方向: 铺满宽度
                float tx = rect.left;
                float ty = rect.top + (height * 2 / 5) - adjustedHeight / 2;
                transform.setScale(scale, scale);
                transform.postTranslate((int)(tx + 0.5f), (int)(ty + 0.5f));
                if (!isPlaceholder) {
                    // Only the loaded image, not the placeholder, switches TransformHelper's
                    // adjustment off when it is short.
                    transformHelper.setAdjustable(false);
                }
            } else {
                float tx = rect.left + (rect.width() - sw * scale) * 0.5f;
                float ty = rect.top + (height - adjustedHeight) * 0.5f;
                transform.setScale(scale, scale);
                // Adding 0.5 and casting to int rounds the translation to whole pixels.
                transform.postTranslate((int)(tx + 0.5f), (int)(ty + 0.5f));
            }
        }
    }
}

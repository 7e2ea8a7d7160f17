/*
 * ImageView that draws its drawable rotated about the centre of its padded area by an angle that
 * builds up through setDeltaY. onDraw replaces the normal image drawing, so the scale type and
 * image matrix are not applied.
 */
package com.teldalin.apollon.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SceneImageView extends ImageView {

    public SceneImageView(Context context) {
        super(context);
    }

    public SceneImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int rotationAngle = 0;

    /**
     * Folds the argument into one turn before adding it: 370 adds 10, 0 adds 360, and -90 adds
     * 270. The total is never wrapped, and nothing here triggers a redraw, so the new angle
     * appears on the next onDraw.
     */
    public void setDeltaY(int angle) {
        if (angle > 0) {
            angle = angle % 360;
        } else {
            angle = angle % 360 + 360;
        }

        rotationAngle += angle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Only the bounds' width and height are used; the drawable is re-centred on its own
            // middle below.
            Rect bounds = drawable.getBounds();

            int drawableWidth = bounds.right - bounds.left;
            int drawableHeight = bounds.bottom - bounds.top;

            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int paddingRight = getPaddingRight();
            int paddingBottom = getPaddingBottom();
            int drawableAreaX = getWidth() - paddingLeft - paddingRight;
            int drawableAreaY = getHeight() - paddingTop - paddingBottom;

            int saveCount = canvas.save();
            // Example: a 200x200 view with no padding and a 100x100 drawable moves the origin to
            // 100,100, rotates, then shifts back by 50,50 so the drawable turns about its centre.
            canvas.translate(paddingLeft + drawableAreaX / 2, paddingTop + drawableAreaY / 2);
            canvas.rotate(-rotationAngle);
            canvas.translate(-drawableWidth / 2, -drawableHeight / 2);
            drawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }
}

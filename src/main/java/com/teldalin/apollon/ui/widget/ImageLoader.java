/*
 * Points a drawee view at a URL through a new Fresco controller, passing the view's current
 * controller so Fresco can reuse it instead of building everything anew.
 */
package com.teldalin.apollon.ui.widget;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.DraweeView;

/**
 * Loads an image into a drawee view through Fresco.
 */
public class ImageLoader {

    public static void load(DraweeView view, String url) {
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setOldController(view.getController())
                .build());
    }
}

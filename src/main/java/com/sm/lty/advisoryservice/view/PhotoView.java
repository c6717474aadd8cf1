/*
 * A plain ImageView subclass that adds no behaviour; its two constructors pass through so it works
 * from code and from layout XML.
 */
package com.sm.lty.advisoryservice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 大图查看的 ImageView (Activity_Picture's show_big_image).
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

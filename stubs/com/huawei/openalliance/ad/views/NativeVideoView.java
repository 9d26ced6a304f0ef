package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the Huawei ads SDK: a video view that shows its preview image.
 */
public class NativeVideoView extends FrameLayout {
    private final ImageView previewImageView;

    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        previewImageView = new ImageView(context);
        addView(previewImageView);
    }

    public ImageView getPreviewImageView() {
        return previewImageView;
    }
}

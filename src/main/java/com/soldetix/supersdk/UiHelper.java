/*
 * Downloads an ad image on a new thread, one thread per call, and decodes it into a bitmap. The
 * bitmap is then set through the view's post, because only the main thread may touch views.
 */
package com.soldetix.supersdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.ly.sdk.log.Log;

import java.io.InputStream;
import java.net.URL;

public class UiHelper {

    /**
     * Loads the image off the main thread and sets it on the main thread.
     */
    public static void loadImg(final ImageInfo imageInfo, final ImageView imageView) {
        new Thread() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(imageInfo.getUrl()).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // A network or decode failure is only logged, together with the URL.
                    Log.e("LYSDK_AD", "load image failed " + imageInfo.getUrl(), e);
                }
            }
        }.start();
    }
}

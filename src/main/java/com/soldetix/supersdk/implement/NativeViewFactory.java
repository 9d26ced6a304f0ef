/*
 * Builds the view for one HiAd native ad from a layout resource that is looked up by name at
 * runtime. Each public create method inflates its layout and registers the ad with the
 * PPSNativeView found at ad_root_layout. It then fills the title and label, shows the download
 * button only when the native view accepts it, and loads images through UiHelper. A close control
 * in each layout empties the container that was passed in. getLayoutId and findId read the static
 * context, so every create method sets it before its first lookup, and NativeAdImplType chooses
 * which create method to call from the ad's creative type.
 */
package com.soldetix.supersdk.implement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetix.supersdk.UiHelper;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.NativeVideoView;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.ly.sdk.log.Log;

import java.util.ArrayList;
import java.util.List;

public class NativeViewFactory {

    /**
     * Set at the start of every create method because getLayoutId and findId read it. It keeps the
     * application of the last container's context, not the activity, after the method returns.
     */
    private static Context context;

    /**
     * 创建视频广告view
     *
     * @param nativeAd 广告数据
     * @return 视频广告view
     */
    public static View createVideoAdView(final INativeAd nativeAd, final ViewGroup nativeAdContainer) {
        // The application context serves only resource lookups. Inflation below uses the
        // container's own context, so the views pick up its theme.
        context = nativeAdContainer.getContext().getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(nativeAdContainer.getContext());
        // Inflated with a null parent, so the root's XML layout params are ignored; the caller
        // adds the view to the container itself.
        View adRootView = inflater.inflate(getLayoutId("ad_item_native_video"), null);
        PPSNativeView nativeView = adRootView.findViewById(findId("ad_root_layout"));
        // The ad is registered here on its own, then again below with the clickable views and the
        // video view.
        nativeView.register(nativeAd);
        TextView title = adRootView.findViewById(findId("ad_title_tv"));
        NativeVideoView videoView = adRootView.findViewById(findId("ad_video"));
        TextView showDetail = adRootView.findViewById(findId("ad_show_detail_tv"));
        TextView label = adRootView.findViewById(findId("ad_label_tv"));
        AppDownloadButton downBtn = adRootView.findViewById(findId("ad_download_btn"));
        ImageView unlike = adRootView.findViewById(findId("unlike_iv"));
        title.setText(nativeAd.getTitle());
        label.setText(nativeAd.getLabel());
        showDetail.setText(nativeAd.getCta());
        // Only the detail text is passed as a clickable view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(showDetail);
        nativeView.register(nativeAd, clickableViews, videoView);
        // When register(downBtn) returns false, the button is hidden with GONE so it takes no
        // space.
        if (nativeView.register(downBtn)) {
            downBtn.setVisibility(View.VISIBLE);
            downBtn.refreshStatus();
        } else {
            downBtn.setVisibility(View.GONE);
        }
        // The first image becomes the video preview. NativeAdImplType has already rejected ads
        // with no images.
        UiHelper.loadImg(nativeAd.getImageInfos().get(0), videoView.getPreviewImageView());
        unlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the container passed in rather than removing adRootView. The container
                // itself stays in the hierarchy with no children.
                nativeAdContainer.removeAllViews();
            }
        });
        return adRootView;
    }

    /**
     * 创建大图片广告view
     *
     * @param nativeAd 广告数据
     * @return 大图片广告view
     */
    public static View createBigImgAdView(final INativeAd nativeAd, final ViewGroup nativeAdContainer) {
        context = nativeAdContainer.getContext().getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(nativeAdContainer.getContext());
        Log.i("LYSDK_AD","getLayoutId(\"ad_item_native_big_img\") = " +  getLayoutId("ad_item_native_big_img"));
        // The inflated root comes from the big-image layout. Its root has no parent until the
        // caller adds it.
        View adRootView = inflater.inflate(getLayoutId("ad_item_native_big_img"), null);
        PPSNativeView nativeView = adRootView.findViewById(findId("ad_root_layout"));
        nativeView.register(nativeAd);
        Log.i("LYSDK_AD","createBigImgAdView 22");
        TextView title = adRootView.findViewById(findId("ad_title_tv"));
        ImageView imgView = adRootView.findViewById(findId("ad_img_iv"));
        TextView label = adRootView.findViewById(findId("ad_label_tv"));
        AppDownloadButton downBtn = adRootView.findViewById(findId("ad_download_btn"));
        ImageView unlike = adRootView.findViewById(findId("unlike_iv"));
        title.setText(nativeAd.getTitle());
        label.setText(nativeAd.getLabel());
        Log.i("LYSDK_AD","createBigImgAdView 333");
        // The download button shows only when the native view accepts it; otherwise GONE removes
        // it from the layout.
        if (nativeView.register(downBtn)) {
            downBtn.setVisibility(View.VISIBLE);
            downBtn.refreshStatus();
        } else {
            downBtn.setVisibility(View.GONE);
        }
        Log.i("LYSDK_AD","createBigImgAdView 444");
        unlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nativeAdContainer.removeAllViews();
            }
        });
        Log.i("LYSDK_AD","createBigImgAdView 555");
        Log.i("LYSDK_AD","createBigImgAdView imgView + " + imgView);
        Log.i("LYSDK_AD","createBigImgAdView nativeAd.getImageInfos() + " + nativeAd.getImageInfos());
        Log.i("LYSDK_AD","createBigImgAdView nativeAd.getImageInfos().get(0) + " + nativeAd.getImageInfos().get(0));
        Log.i("LYSDK_AD","createBigImgAdView imgView + " + imgView.getContext());
        // Only the first image is loaded, even when the ad carries more.
        UiHelper.loadImg(nativeAd.getImageInfos().get(0), imgView);

        Log.i("LYSDK_AD","createBigImgAdView 666 " + adRootView);
        return adRootView;
    }

    /**
     * 创建三图广告view
     *
     * @param nativeAd 广告数据
     * @return 三图广告view
     */
    public static View createThreeImgAdView(final INativeAd nativeAd, final ViewGroup nativeAdContainer) {
        context = nativeAdContainer.getContext().getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(nativeAdContainer.getContext());
        View adRootView = inflater.inflate(getLayoutId("ad_item_native_three_img"), null);
        PPSNativeView nativeView = adRootView.findViewById(findId("ad_root_layout"));
        nativeView.register(nativeAd);
        TextView title = adRootView.findViewById(findId("ad_title_tv"));
        ImageView imgView1 = adRootView.findViewById(findId("ad_img1_iv"));
        ImageView imgView2 = adRootView.findViewById(findId("ad_img2_iv"));
        ImageView imgView3 = adRootView.findViewById(findId("ad_img3_iv"));
        TextView label = adRootView.findViewById(findId("ad_label_tv"));
        AppDownloadButton downBtn = adRootView.findViewById(findId("ad_download_btn"));
        ImageView unlike = adRootView.findViewById(findId("unlike_iv"));
        title.setText(nativeAd.getTitle());
        label.setText(nativeAd.getLabel());

        if (nativeView.register(downBtn)) {
            downBtn.setVisibility(View.VISIBLE);
            downBtn.refreshStatus();
        } else {
            downBtn.setVisibility(View.GONE);
        }
        unlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nativeAdContainer.removeAllViews();
            }
        });
        List<ImageInfo> imgs = nativeAd.getImageInfos();
        // The three image views are filled only when at least three images exist. With fewer, all
        // three stay empty, and images after the third are ignored.
        if (imgs != null && imgs.size() >= 3) {
            int i = 0;
            // i++ walks through indexes 0, 1 and 2 in order.
            UiHelper.loadImg(imgs.get(i++), imgView1);
            UiHelper.loadImg(imgs.get(i++), imgView2);
            UiHelper.loadImg(imgs.get(i++), imgView3);
        }
        return adRootView;
    }

    /**
     * 创建小图广告view
     *
     * @param nativeAd 广告数据
     * @return 小图广告view
     */
    public static View createSmallImgAdView(final INativeAd nativeAd, final ViewGroup nativeAdContainer) {
        context = nativeAdContainer.getContext().getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(nativeAdContainer.getContext());
        View adRootView = inflater.inflate(getLayoutId("ad_item_native_small_img"), null);
        PPSNativeView nativeView = adRootView.findViewById(findId("ad_root_layout"));
        nativeView.register(nativeAd);
        TextView title = adRootView.findViewById(findId("ad_title_tv"));
        ImageView imgView = adRootView.findViewById(findId("ad_img_iv"));
        TextView label = adRootView.findViewById(findId("ad_label_tv"));
        AppDownloadButton downBtn = adRootView.findViewById(findId("ad_download_btn"));
        ImageView unlike = adRootView.findViewById(findId("unlike_iv"));
        title.setText(nativeAd.getTitle());
        label.setText(nativeAd.getLabel());
        if (nativeView.register(downBtn)) {
            downBtn.setVisibility(View.VISIBLE);
            downBtn.refreshStatus();
        } else {
            downBtn.setVisibility(View.GONE);
        }
        unlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nativeAdContainer.removeAllViews();
            }
        });
        UiHelper.loadImg(nativeAd.getImageInfos().get(0), imgView);
        return adRootView;
    }

    /**
     * 创建图标广告view
     *
     * @param nativeAd 广告数据
     * @return 图标广告view
     */
    public static View createIconAdView(final INativeAd nativeAd, final ViewGroup nativeAdContainer) {
        context = nativeAdContainer.getContext().getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(nativeAdContainer.getContext());
        View adRootView = inflater.inflate(getLayoutId("ad_item_native_icon"), null);
        PPSNativeView nativeView = adRootView.findViewById(findId("ad_root_layout"));
        nativeView.register(nativeAd);
        TextView appName = adRootView.findViewById(findId("ad_app_name_tv"));
        TextView title = adRootView.findViewById(findId("ad_title_tv"));
        ImageView imgView = adRootView.findViewById(findId("ad_img_iv"));
        TextView label = adRootView.findViewById(findId("ad_label_tv"));
        AppDownloadButton downBtn = adRootView.findViewById(findId("ad_download_btn"));
        ImageView unlike = adRootView.findViewById(findId("unlike_iv"));
        title.setText(nativeAd.getTitle());
        label.setText(nativeAd.getLabel());
        // Without app info, the app-name view keeps whatever text its layout gives it.
        if (nativeAd.getAppInfo() != null) {
            appName.setText(nativeAd.getAppInfo().getAppName());
        }
        if (nativeView.register(downBtn)) {
            downBtn.setVisibility(View.VISIBLE);
            downBtn.refreshStatus();
        } else {
            downBtn.setVisibility(View.GONE);
        }
        unlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nativeAdContainer.removeAllViews();
            }
        });
        UiHelper.loadImg(nativeAd.getImageInfos().get(0), imgView);
        return adRootView;
    }


    /**
     * Follows the same steps as createBigImgAdView, but uses a layout for an interstitial and a
     * close_layout in place of the unlike icon. Clicking it empties the container.
     */
    public static View createBigImg4InterstitialAdView(final INativeAd nativeAd, final ViewGroup nativeAdContainer) {
        context = nativeAdContainer.getContext().getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(nativeAdContainer.getContext());
        View adRootView = inflater.inflate(getLayoutId("ad_item_native_big_img_for_native_interstitial"), null);

        PPSNativeView nativeView = adRootView.findViewById(findId("ad_root_layout"));
        nativeView.register(nativeAd);
        TextView title = adRootView.findViewById(findId("ad_title_tv"));
        ImageView imgView = adRootView.findViewById(findId("ad_img_iv"));
        TextView label = adRootView.findViewById(findId("ad_label_tv"));
        AppDownloadButton downBtn = adRootView.findViewById(findId("ad_download_btn"));
        RelativeLayout close = adRootView.findViewById(findId("close_layout"));
        title.setText(nativeAd.getTitle());
        label.setText(nativeAd.getLabel());

        if (nativeView.register(downBtn)) {
            downBtn.setVisibility(View.VISIBLE);
            downBtn.refreshStatus();
        } else {
            downBtn.setVisibility(View.GONE);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nativeAdContainer.removeAllViews();
            }
        });
        UiHelper.loadImg(nativeAd.getImageInfos().get(0), imgView);
        return adRootView;
    }

    /**
     * getIdentifier returns 0 when no layout of that name exists in the application's package. It
     * depends on context having been set by the calling create method.
     */
    private static int getLayoutId(String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    /**
     * The same name lookup for view ids, used on adRootView after inflation.
     */
    private static int findId(String idName) {
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }
}

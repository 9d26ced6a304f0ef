/*
 * Loads one native ad through the HiAd NativeAdLoader and places it over the activity's content
 * view at a position the caller gives. A singleton keeps the activity, listener, position and
 * chosen ad-unit id from the public loadAd call until the loader's asynchronous callback runs.
 * loadAd picks the ad-unit id from the type, removes any ad shown before, builds a fresh
 * FrameLayout container and starts the request. When ads arrive, NativeViewFactory turns the first
 * one into a view, which goes into the container, and the container is attached to
 * android.R.id.content. The listener then hears onLoaded, followed by onShow or onFailed, and
 * hideNativeAd detaches and drops the container.
 */
package com.soldetix.supersdk.implement;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.soldetix.supersdk.ParamsTools;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.ly.sdk.ad.IAdListener;
import com.ly.sdk.log.Log;

import java.util.List;
import java.util.Map;

public class NativeAdImplType {


    /**
     * The first ad of the most recently delivered list. It is kept after its view has been built.
     */
    private INativeAd nativeAd;

    private Activity mActivity;

    private IAdListener mAdListener;

    private FrameLayout nativeAdContainer;

    private String TAG = "LYSDK_AD";

    private int type;
    private int x;
    private int y;
    private int h;
    private int w;
    /**
     * Ad-unit id chosen in loadAd from the type. It is used both to request ads and to look up the
     * returned list in the loader's result map.
     */
    private String curNativeAdId;

    private static NativeAdImplType instance;

    private NativeAdImplType() {
    }

    /**
     * Creates the instance lazily on the first call. Every caller shares its fields, so a second
     * loadAd overwrites the activity, listener and position of the first.
     */
    public static NativeAdImplType getInstance() {
        if (instance == null) {
            instance = new NativeAdImplType();
        }
        return instance;
    }

    /**
     * The request state is stored before anything else because hideNativeAd and the loader
     * callback read these fields. x and y become the left and top margins; w and h set the size
     * only when the content view is a RelativeLayout.
     */
    public void loadAd(Activity activity, int type, int x, int y, int w, int h, IAdListener adListener) {
        this.mActivity = activity;
        this.mAdListener = adListener;
        this.type = type;
        this.x = x;
        this.y = y;
        this.h = h;
        this.w = w;
        // Types 101 to 104 each select one template id. Any other value, for example 0, falls back
        // to the same id as 103.
        if (type == 103) {
            curNativeAdId = ParamsTools.NATIVE_TEMPLET_1280_720_ID;
            Log.i(TAG, "type = " + type + "   " + ParamsTools.NATIVE_TEMPLET_1280_720_ID);
        } else if (type == 101) {
            curNativeAdId = ParamsTools.NATIVE_TEMPLET_225_150_ID;
            Log.i(TAG, "type = " + type + "   " + ParamsTools.NATIVE_TEMPLET_225_150_ID);
        } else if (type == 104) {
            curNativeAdId = ParamsTools.NATIVE_TEMPLET_1080_1060_ID;
            Log.i(TAG, "type = " + type + "   " + ParamsTools.NATIVE_TEMPLET_1080_1060_ID);
        } else if (type == 102) {
            curNativeAdId = ParamsTools.NATIVE_TEMPLET_1080_607_ID;
            Log.i(TAG, "type = " + type + "   " + ParamsTools.NATIVE_TEMPLET_1080_607_ID);
        }else {
            curNativeAdId = ParamsTools.NATIVE_TEMPLET_1280_720_ID;
            Log.i(TAG, "type = " + type + "   " + ParamsTools.NATIVE_TEMPLET_1280_720_ID);
        }
        // 隐藏原有广告
        hideNativeAd();

        FrameLayout.LayoutParams adFrameLp =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // hideNativeAd has just set the field to null, and this new container is the one the
        // callback fills and attaches. Its wrap-content params are replaced when setPos adds it to
        // the content view.
        nativeAdContainer = new FrameLayout(activity);
        nativeAdContainer.setLayoutParams(adFrameLp);

        loadAd();
    }

    private void loadAd() {
        HiAd.getInstance(mActivity).enableUserInfo(true);


        // Only the one ad-unit id is requested, which is why the result map is read back with
        // curNativeAdId.
        NativeAdLoader nativeAdLoader = new NativeAdLoader(mActivity, new String[]{curNativeAdId});
        nativeAdLoader.enableDirectReturnVideoAd(true);
        nativeAdLoader.setListener(new NativeAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                Log.e(TAG, "NativeAdListener.onAdFailed, errorCode:" + errorCode);
                // Load failures reach the caller with the loader's error code unchanged.
                mAdListener.onFailed(errorCode, "native ad failed to load");
            }

            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> ad) {
                // A hideNativeAd while the load was pending has cleared the container: the ads
                // that arrive then are not shown.
                if (nativeAdContainer == null) {
                    return;
                }
                // A destroyed or finishing activity, or a null or empty map, is reported with code
                // -1 and no view is built.
                if (!checkAdMap(ad)) {
                    Log.e(TAG, "NativeAdListener.onAdsLoaded, ad.size:" + (ad == null ? null : ad.size()));
                    mAdListener.onFailed(-1, "no native ad");
                    return;
                }
                Log.i(TAG, "onAdsLoaded");
                mAdListener.onLoaded();
                addNativeAdView(ad.get(curNativeAdId));
                showViewInActivity();
                // addNativeAdView adds nothing when the list is empty, when the ad has no images,
                // is expired or invalid, or when its creative type has no factory method. A child
                // count of 0 then becomes onFailed with -1, after onLoaded has already fired.
                if (nativeAdContainer.getChildCount() > 0) {
                    mAdListener.onShow();
                } else {
                    mAdListener.onFailed(-1, "no native ad to show");
                }
            }
        });
        // Starts the asynchronous request, and results arrive in the listener set above.
        nativeAdLoader.loadAds(4, false);
    }


    private boolean checkAdMap(Map<String, List<INativeAd>> ad) {
        // The activity is checked first so that no view is attached to an activity that is going
        // away.
        if (mActivity.isDestroyed() || mActivity.isFinishing()) {
            Log.e(TAG, "checkAdMap failed, activity.isDestoryed:" + mActivity.isDestroyed() + ", activity.isFinishing:"
                    + mActivity.isFinishing());
            return false;
        }
        if (ad == null || ad.isEmpty()) {
            Log.e(TAG, "checkAdMap failed, ad.size:" + (ad == null ? null : ad.size()));
            return false;
        }
        return true;
    }

    private void addNativeAdView(List<INativeAd> nativeAdList) {
        if (nativeAdList == null || nativeAdList.isEmpty()) {
            Log.d(TAG, "addNativeAdView, nativeAdList is empty");
            return;
        }
        // Only the first ad in the list is used.
        nativeAd = nativeAdList.get(0);
        Log.d(TAG,
                "addNativeAdView, ad.id:" + curNativeAdId + ", ad.size:" + (nativeAdList == null ? 0 : nativeAdList.size()));
        // Every factory method reads getImageInfos().get(0), so an ad without images is dropped
        // here.
        if (nativeAd == null || nativeAd.getImageInfos() == null || nativeAd.getImageInfos().isEmpty()) {
            return;
        }

        Log.d(TAG,
                "addNativeAdView, nativeAd.isExpired():" + nativeAd.isExpired() + ", !nativeAd.isValid()" + !nativeAd.isValid());
        if (nativeAd.isExpired() || !nativeAd.isValid()) {
            return;
        }

        // 创建原生广告view
        View adRootView = createNativeView(nativeAd);
        Log.d(TAG, "adRootView = " + adRootView);
        if (adRootView == null) {
            return;
        }
        // 展示原生广告view
        nativeAdContainer.removeAllViews();
        nativeAdContainer.addView(adRootView);
    }


    /**
     * Maps creative type codes to factory methods. 106 or 6 goes to createVideoAdView, 103/3 and
     * 102/2 go to createBigImgAdView, 107/7 to createSmallImgAdView, 108/8 to createThreeImgAdView
     * and 110/10 to createIconAdView. Any other code returns null.
     */
    private View createNativeView(INativeAd nativeAd) {
        Log.d(TAG,
                "nativeAd.getCreativeType() = " + nativeAd.getCreativeType() + "nativeAd.getCreativeType() = " + nativeAd.getCreativeType());
        View adRootView = null;
        if (nativeAd.getCreativeType() == 106
                || nativeAd.getCreativeType() == 6) {
            adRootView = NativeViewFactory.createVideoAdView(nativeAd, nativeAdContainer);
        } else if (nativeAd.getCreativeType() == 103
                || nativeAd.getCreativeType() == 3) {
            adRootView = NativeViewFactory.createBigImgAdView(nativeAd, nativeAdContainer);
        } else if (nativeAd.getCreativeType() == 102
                || nativeAd.getCreativeType() == 2) {
            adRootView = NativeViewFactory.createBigImgAdView(nativeAd, nativeAdContainer);
        } else if (nativeAd.getCreativeType() == 107
                || nativeAd.getCreativeType() == 7) {
            adRootView = NativeViewFactory.createSmallImgAdView(nativeAd, nativeAdContainer);
        } else if (nativeAd.getCreativeType() == 108
                || nativeAd.getCreativeType() == 8) {
            adRootView = NativeViewFactory.createThreeImgAdView(nativeAd, nativeAdContainer);
        } else if (nativeAd.getCreativeType() == 110
                || nativeAd.getCreativeType() == 10) {
            adRootView = NativeViewFactory.createIconAdView(nativeAd, nativeAdContainer);
        }
        return adRootView;
    }


    /**
     * 页面展示广告view
     */
    private void showViewInActivity() {
        ViewGroup mAdContainer = mActivity.findViewById(android.R.id.content);
        if (nativeAdContainer != null) {
            // The container is removed first because addView on a view that already has a parent
            // throws. Removing a view that is not a child changes nothing.
            mAdContainer.removeView(nativeAdContainer);
        }
        setPos(mAdContainer);
    }

    /**
     * A RelativeLayout content view gets the container at size w by h with margins x and y. Any
     * other content view gets full width, wrap-content height and only the margins, so w and h are
     * ignored. Example: x=20, y=100 puts the top-left corner 20 px right of and 100 px below the
     * content's origin.
     */
    private void setPos(ViewGroup mAdContainer) {
        if (mAdContainer instanceof RelativeLayout) {
            Log.i(TAG, "mAdContainer is RelativeLayout");
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.width = w;
            lp.height = h;
            lp.leftMargin = x;
            lp.topMargin = y;
            mAdContainer.addView(nativeAdContainer, lp);
            return;
        }

        Log.i(TAG, "mAdContainer is " + mAdContainer);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        mAdContainer.addView(nativeAdContainer, lp);
    }


    /**
     * 隐藏原有广告
     */
    public void hideNativeAd() {
        // With no container, because nothing was loaded or it is already hidden, this does
        // nothing. Clearing the field is what the pending load callback checks before showing ads.
        ViewGroup mAdContainer = mActivity.findViewById(android.R.id.content);
        if (nativeAdContainer != null) {
            mAdContainer.removeView(nativeAdContainer);
            nativeAdContainer = null;
        }
    }
}

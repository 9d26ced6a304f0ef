/*
 * Robolectric checks of the ad flows, driven through the page bridge: reward video events, where a
 * native ad is placed, hiding, failure reports, and the layout for each creative type. Each test
 * starts the game through Host, calls the bridge and drains the main looper with Host.idle. It
 * then inspects the page calls read back by Host.js and the views under the activity's content. A
 * blank slot id in ParamsTools is how the failure paths are triggered.
 */
package com.bellevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.soldetix.supersdk.ParamsTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 8: ads.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.startGame();
    }

    private List<String> rewardEvents() {
        List<String> names = new ArrayList<String>();
        for (String call : Host.js("LyOnAndroidRewardVideoAd")) {
            // Removes the shared prefix and the argument list, so
            // LyOnAndroidRewardVideoAdLoaded("") becomes Loaded.
            names.add(call.substring("LyOnAndroidRewardVideoAd".length(), call.indexOf('(')));
        }
        return names;
    }

    private ViewGroup content() {
        return Host.activity.findViewById(android.R.id.content);
    }

    /**
     * The native ad container the ad sits in, or null.
     */
    private FrameLayout adContainer() {
        // Takes the first FrameLayout among the content view's direct children as the ad
        // container.
        for (int i = 0; i < content().getChildCount(); i++) {
            if (content().getChildAt(i) instanceof FrameLayout) {
                return (FrameLayout) content().getChildAt(i);
            }
        }
        return null;
    }

    private View adView(String idName) {
        // Call this only while a container is shown, because adContainer returns null otherwise;
        // the id name is resolved at run time in package com.bellevel.sdk.
        return adContainer().findViewById(Host.activity.getResources().getIdentifier(idName, "id", "com.bellevel.sdk"));
    }

    @Test
    public void theRewardVideosEventsReachThePageInOrder() {
        Host.bridge().loadRewardVideoAd();
        Host.idle();
        Host.bridge().showRewardVideoAd();
        Host.idle();

        assertEquals("[Loaded, Show, Reward, Close]", rewardEvents().toString());
        assertEquals("[LyOnAndroidRewardVideoAdReward(\"\")]", Host.js("LyOnAndroidRewardVideoAdReward").toString());
    }

    @Test
    public void anEmptySlotLoadsNothingToShow() {
        // A blank slot id stops the load, so not even Loaded reaches the page.
        ParamsTools.REWARD_VIDEO_POS_ID = "";
        Host.bridge().loadRewardVideoAd();
        Host.idle();
        Host.bridge().showRewardVideoAd();
        Host.idle();

        assertTrue(rewardEvents().isEmpty());
    }

    @Test
    public void aNativeAdShowsAtItsPlaceAndHides() {
        Host.bridge().showNativeAd(103, 0, 200, 600, 300);
        Host.idle();
        // The ad arrives asynchronously, so waitFor polls until the container has a child.
        Host.waitFor("ad", () -> adContainer() != null && adContainer().getChildCount() > 0);

        // The top margin equals the third showNativeAd argument, 200.
        assertEquals(200, ((ViewGroup.MarginLayoutParams) adContainer().getLayoutParams()).topMargin);
        assertEquals("广告 native-1280-720-slot", ((TextView) adView("ad_title_tv")).getText().toString());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, adView("ad_img_iv").getLayoutParams().width);
        // The image comes in a separate request, and exactly one request to /ad/image.png must
        // arrive.
        Host.waitFor("image", () -> Host.received("/ad/image.png").size() == 1);
        // Loaded carries an empty argument and Show carries the ad id 103.
        assertEquals("[LyOnAndroidNativeAdLoaded(\"\"), LyOnAndroidNativeAdShow(\"103\")]", Host.js("LyOnAndroidNativeAd").toString());

        Host.bridge().hideNativeAd(103);
        Host.idle();
        assertNull(adContainer());
    }

    @Test
    public void aNativeAdHiddenBeforeItArrivesStaysHiddenAndAFailedOneIsReported() {
        Host.bridge().showNativeAd(103, 0, 200, 600, 300);
        // A hide before the looper runs cancels the pending show, so no container and no page
        // events appear.
        Host.bridge().hideNativeAd(103);
        Host.idle();
        assertNull(adContainer());
        assertTrue(Host.js("LyOnAndroidNativeAd").isEmpty());

        // With the 1280x720 template id blank, the next show fails and sends exactly one Failed
        // event.
        ParamsTools.NATIVE_TEMPLET_1280_720_ID = "";
        Host.bridge().showNativeAd(103, 0, 200, 600, 300);
        Host.idle();
        assertEquals(1, Host.js("LyOnAndroidNativeAdFailed").size());
    }

    @Test
    public void eachCreativeTypePicksItsLayout() {
        // Each row holds a creative type and the view id expected for it; a third item marks a
        // view that must not be as wide as its parent.
        String[][] layouts = {{"6", "ad_video"}, {"7", "ad_img_iv", "small"}, {"108", "ad_img1_iv"}, {"10", "ad_app_name_tv"}};
        for (String[] layout : layouts) {
            // Set before each show, so each pass asks for a different creative type.
            NativeAdLoader.creativeType = Integer.parseInt(layout[0]);
            Host.bridge().showNativeAd(101, 0, 0, 600, 300);
            Host.idle();
            Host.waitFor("ad " + layout[0], () -> adContainer() != null && adContainer().getChildCount() > 0);
            assertNotNull(layout[0], adView(layout[1]));
            if (layout.length > 2) {
                assertTrue(layout[0], adView(layout[1]).getLayoutParams().width != ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }
}

/*
 * Builds the customer-service URL from the "LY_SERVICER_URL" SDK param by appending app, channel
 * and user and, when a role is known, role and server query parameters, then opens it in
 * LYProtocolActivity with the SDK context cast to an Activity. A floating button placed in the
 * activity's content view runs the same path on click. floatButton holds the one button this
 * singleton has placed. showServicerFloat removes any earlier button first, so repeated calls
 * leave a single button.
 */
package com.ly.sdk.plugin;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ly.sdk.LYSDK;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.analytics.UDAgent;
import com.ly.sdk.protocol.LYProtocolActivity;

/**
 * 客服：opens the servicer page of the SDK params (LY_SERVICER_URL) with the app, channel, user
 * and role.
 */
public class LYServicer {
    private static LYServicer instance;
    private Button floatButton;

    public static LYServicer getInstance() {
        if (instance == null) {
            instance = new LYServicer();
        }
        return instance;
    }

    private String getServicerUrl() {
        return LYSDK.getInstance().getSDKParams().getString("LY_SERVICER_URL");
    }

    /**
     * True only for a non-null, non-empty URL; showServicer parses the URL without checking this
     * itself.
     */
    public boolean supportServicer() {
        String url = getServicerUrl();
        return url != null && url.length() > 0;
    }

    /**
     * A null role falls back to the last one submitted.
     */
    public void showServicer(UserExtraData userdata) {
        UserExtraData role = userdata != null ? userdata : UDAgent.getInstance().getUserExtraData();
        LYSDK sdk = LYSDK.getInstance();
        // userId is an empty string when there is no UToken, so the parameter is always present;
        // appendQueryParameter encodes every value.
        Uri.Builder builder = Uri.parse(getServicerUrl()).buildUpon()
                .appendQueryParameter("appId", "" + sdk.getAppID())
                .appendQueryParameter("channelId", "" + sdk.getCurrChannelself())
                .appendQueryParameter("userId", sdk.getUToken() == null ? "" : "" + sdk.getUToken().getUserID());
        if (role != null) {
            builder.appendQueryParameter("roleId", role.getRoleID())
                    .appendQueryParameter("roleName", role.getRoleName())
                    .appendQueryParameter("serverId", role.getServerID())
                    .appendQueryParameter("serverName", role.getServerName());
        }
        LYProtocolActivity.showProtocol((Activity) sdk.getContext(), builder.build().toString(), "客服");
    }

    public void showServicerFloat(final UserExtraData userdata) {
        hideServiceFloat();
        Activity activity = (Activity) LYSDK.getInstance().getContext();
        floatButton = new Button(activity);
        floatButton.setText("客服");
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServicer(userdata);
            }
        });
        // The content view is the activity's root frame, so FrameLayout params with END |
        // CENTER_VERTICAL place the button halfway down its trailing edge.
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(floatButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void hideServiceFloat() {
        // The button is removed from whatever parent holds it, and the field is cleared even when
        // it was never attached, so the next show starts fresh.
        if (floatButton != null && floatButton.getParent() != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
        }
        floatButton = null;
    }
}

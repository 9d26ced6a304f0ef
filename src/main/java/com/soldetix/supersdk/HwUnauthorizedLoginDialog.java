/*
 * Full-screen consent dialog shown before login. The user must tick the privacy box before tapping
 * the login text runs the caller's callback and closes the dialog. The two policy texts open their
 * URLs in the platform web view. If building the view throws, the constructor reports a login
 * failure through LYSDK and dismisses the dialog.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.platform.ICloseCallback;
import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.rating.realname.ResUtil;

public class HwUnauthorizedLoginDialog extends Dialog implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Changes only through onCheckedChanged, so it starts false and follows the box only after the
     * listener is attached.
     */
    private boolean isPrivacyCheck;
    private Activity mActivity;

    private CheckBox mCheckBox;
    private TextView mLoginTv;
    private TextView mPrivacyPolicyTv;
    private TextView mUserProtocolTv;

    private String protocolUrl;
    private String userUrl;

    private LoginCallbackInterface mLoginCallbackInterface;

    public HwUnauthorizedLoginDialog(Activity activity, String protocolUrl, String userUrl, LoginCallbackInterface callbackApi) {
        super(activity);
        // Must run before setContentView in initView, because requesting a window feature after
        // the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        mActivity = activity;
        mLoginCallbackInterface = callbackApi;
        this.protocolUrl = protocolUrl;
        this.userUrl = userUrl;
        initView(activity);
    }

    public interface LoginCallbackInterface {
        void chooseUnauthorizedLogin();
    }

    /**
     * 初始化界面控件
     */
    private void initView(Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        try {
            // Resources are looked up by name, so a missing id leaves a null view and the listener
            // calls below throw into the catch.
            View mLoginView = inflater.inflate(ResUtil.getLayoutId(activity, "unauthorized_login_dialog"), null);
            setContentView(mLoginView);
            mLoginTv = (TextView) mLoginView.findViewById(ResUtil.getId(activity, "auth_login_tv"));
            mCheckBox = (CheckBox) mLoginView.findViewById(ResUtil.getId(activity, "hw_login_privacy_check"));
            mUserProtocolTv = (TextView) mLoginView.findViewById(ResUtil.getId(activity, "hw_login_user_protocol_tv"));
            mPrivacyPolicyTv = (TextView) mLoginView.findViewById(ResUtil.getId(activity, "hw_login_privacy_policy_tv"));
            mLoginTv.setOnClickListener(this);
            mUserProtocolTv.setOnClickListener(this);
            mPrivacyPolicyTv.setOnClickListener(this);
            mCheckBox.setOnCheckedChangeListener(this);

            getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            Log.e("LYSDK", "UI hava a problem " + e.getMessage());
            // Gives the login flow a result even though the callback never runs.
            LYSDK.getInstance().onResult(5, "login fail");
            dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Never consumes a touch, and no view in this class registers this listener.
        return false;
    }

    /**
     * 界面控件点击事件的响应
     */
    @Override
    public void onClick(View v) {
        if (v == mLoginTv) {
            // Without consent the dialog stays open and shows a toast.
            if (isPrivacyCheck) {
                mLoginCallbackInterface.chooseUnauthorizedLogin();
                dismiss();
            } else {
                Toast.makeText(mActivity, mActivity.getString(ResUtil.getStringId(mActivity, "hw_unauthorized_login_toast")), Toast.LENGTH_SHORT).show();
            }
        } else if (v == mPrivacyPolicyTv) {
            // An empty or null URL makes the policy text do nothing.
            if (!TextUtils.isEmpty(protocolUrl)) {
                showProtocolUrl(mActivity, protocolUrl);
            }
        } else if (v == mUserProtocolTv) {
            if (!TextUtils.isEmpty(userUrl)) {
                showProtocolUrl(mActivity, userUrl);
            }
        }
    }

    private void showProtocolUrl(Activity activity, String url) {
        // Both callbacks only log, so closing the web view or a failure leaves this dialog's state
        // unchanged.
        LYPlatform.getInstance().showWebViewWithUrl(activity, url, new ICloseCallback() {
            @Override
            public void onSuccess() {
                // 关闭隐私协议弹窗
                Log.i("LYSDK", "关闭隐私协议弹窗");
            }

            @Override
            public void onFailed() {
                // 隐私协议弹窗返回失败
                Log.i("LYSDK", "隐私协议弹窗返回失败");
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isPrivacyCheck = isChecked;
    }
}

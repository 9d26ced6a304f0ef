/*
 * Asks the user to accept the protocol, user and child-rule documents and stores acceptance in
 * SharedPreferences. showDialog is the entry point. It reports agreement at once when the SDK
 * switch is off, when consent is already saved and this is not a check, or when the protocol or
 * user URL is missing from the config. Otherwise it builds URLs from the asset config plus channel
 * and package, then shows the prompt. Agreeing saves the flag and calls the listener. Cancelling
 * shows a tip, records a click and ends the app after a delay. getIsProtocol is also read by other
 * code, such as device-id collection.
 */
package com.ly.sdk.protocol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ly.sdk.LYSDK;
import com.ly.sdk.SDKParams;
import com.ly.sdk.SDKTools;
import com.ly.sdk.point.Point;
import com.ly.sdk.point.entity.ClickData;
import com.ly.sdk.utils.ResourceHelper;

import java.util.Map;

/**
 * The prompt is shown in the AlertDialog held in alertDialog, not in this Dialog itself, which is
 * why dismiss() closes alertDialog.
 */
public class LYProtocolDialog extends Dialog {

	private boolean isCheck = false;
	private Activity context;
	private String protocolUrl;
	private String userUrl;
	private String childRuleUrl;
	private IProtocolListener listener;
	private AlertDialog alertDialog;

	public LYProtocolDialog(Activity context, String protocolUrl, String userUrl, String childRuleUrl,
			int defstyle) {
		super(context, defstyle);
		this.context = context;
		this.protocolUrl = protocolUrl;
        this.userUrl = userUrl;
        this.childRuleUrl = childRuleUrl;

		// Not cancelable and not closed by outside touches, so only the buttons wired in doShow
		// can close it.
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_APPLICATION);

	}

	/**
	 * setContentView runs after show() and the views are found in that shown window, so the
	 * lookups depend on this order.
	 */
	private void doShow() {

		alertDialog.show();

		Window window = alertDialog.getWindow();

		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setContentView(ResourceHelper.getIdentifier(context,
				"R.layout.ly_protocol_confirm_layout"));

		Button btnCancel = (Button) ResourceHelper.getViewByWindow(window,
				"R.id.ly_protocol_cancel");
		Button btnOK = (Button) ResourceHelper.getViewByWindow(window,
				"R.id.ly_protocol_ok");
		Button btnClose = (Button) ResourceHelper.getViewByWindow(window,
				"R.id.ly_close");
		final TextView tiptv = (TextView) ResourceHelper.getViewByWindow(window,
				"R.id.ly_tip");
		final TextView regtv = (TextView) ResourceHelper.getViewByWindow(window,
				"R.id.ly_reg_txt");
		final TextView privatetv = (TextView) ResourceHelper.getViewByWindow(
				window, "R.id.ly_private_agreement_protocal");
        final TextView childRuletv = (TextView) ResourceHelper.getViewByWindow(
                window, "R.id.ly_child_rule");

		// Check mode is view-only: agree and cancel are hidden and only close remains, which
		// dismisses without changing the saved flag.
		if (isCheck) {
			btnOK.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			btnClose.setVisibility(View.VISIBLE);
			tiptv.setVisibility(View.GONE);
		}

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				ResourceHelper.showTip(context,
						"R.string.ly_permission_exit_tip");
				Point.doCLICK(LYSDK.getInstance().getApplication(),
						new ClickData("EV-ClickUPAL01"));
				exitGame();
			}
		});

		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is saved before the listener runs, and commit is synchronous, so a
				// getIsProtocol call inside onAgreed already sees true.
				dismiss();

				saveIsProtocol(context, true);

				if (listener != null) {
					listener.onAgreed();
				}

				Point.doCLICK(LYSDK.getInstance().getApplication(),
						new ClickData("EV-ClickUPAL02"));
			}
		});

		regtv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LYProtocolActivity.showProtocol(context, protocolUrl,
						regtv.getText().toString());
			}
		});

		privatetv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LYProtocolActivity.showProtocol(context, userUrl,
						privatetv.getText().toString());
			}
		});

        childRuletv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                LYProtocolActivity.showProtocol(context, childRuleUrl,
                        childRuletv.getText().toString());
            }
        });

	}

	/**
	 * Posts to the main looper and runs after 3000 ms: it finishes the activity, then ends the
	 * process with System.exit(0). Exceptions are printed.
	 */
	private void exitGame() {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					context.finish();
					System.exit(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 3000);
	}

	public static void showDialog(Activity context, boolean isCheck,
			IProtocolListener rootlistener) {

		// SDK-wide switch off: agreement is reported without prompting and without saving the
		// flag.
		if (!LYSDK.getInstance().getIsProtocol()) {
			if (rootlistener != null) {
				rootlistener.onAgreed();
			}
			return;
		}

		// With a null listener this shortcut is not taken, so the dialog is shown even when
		// consent is already saved.
		if (!isCheck && getIsProtocol(context) && rootlistener != null) {
			rootlistener.onAgreed();
			return;
		}

		SDKParams sdkParams = LYProtocolDialog.doSDKParams(context);
		// A config value P, channel C and package N give "P?channelId=C&packageName=N". Only the
		// protocol and user entries are checked below; the child-rule link is built and shown
		// regardless.
		String protocol = sdkParams.getString("LY_PROTOCOL_URL") + "?channelId="
				+ LYSDK.getInstance().getCurrChannel() + "&packageName="
				+ context.getPackageName();
		String user = sdkParams.getString("LY_USER_URL") + "?channelId="
				+ LYSDK.getInstance().getCurrChannel() + "&packageName="
				+ context.getPackageName();
        String childRule = sdkParams.getString("LY_CHILD_RULE_URL") + "?channelId="
                + LYSDK.getInstance().getCurrChannel() + "&packageName="
                + context.getPackageName();

		// A URL missing from the config skips the dialog and counts as agreed.
		if (TextUtils.isEmpty(sdkParams.getString("LY_PROTOCOL_URL"))) {
			if (rootlistener != null) {
				rootlistener.onAgreed();
			}
			return;
		}

		if (TextUtils.isEmpty(sdkParams.getString("LY_USER_URL"))) {
			if (rootlistener != null) {
				rootlistener.onAgreed();
			}
			return;
		}

		// 获取Dialog样式
		int id = ResourceHelper.getIdentifier(context,
				"R.style.ly_permission_dialog");
		LYProtocolDialog dialog = new LYProtocolDialog(context, protocol, user, childRule, id);
		// isCheck and listener must be set before doShow, which reads isCheck while laying out the
		// buttons.
		dialog.context = context;
		dialog.isCheck = isCheck;
		dialog.listener = rootlistener;
		dialog.doShow();

	}

	/*
	 * 关闭对话框
	 */
	@Override
	public void dismiss() {
		// Closes the AlertDialog that carries the prompt; an exception from dismissing is printed
		// and ignored.
		if (alertDialog != null) {
			try {
				alertDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("CommitPrefEdits")
	public static void saveIsProtocol(Context context, boolean isp) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("lyprotocol", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("protocolstate", isp);
		// commit writes synchronously, so the stored value is visible to the next getIsProtocol
		// call.
		editor.commit();
	}

	public static boolean getIsProtocol(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"lyprotocol", Context.MODE_PRIVATE);
		// Defaults to false, so a fresh install counts as not agreed.
		return sharedPreferences.getBoolean("protocolstate", false);
	}

	/**
	 * 读取协议配置参数
	 */
	public static SDKParams doSDKParams(Context context) {
		Map<String, String> sdkParamsMap;
		// Reads the asset properties file on every call; nothing is cached.
		sdkParamsMap = SDKTools.getAssetPropConfig(context,
				"ly_protocol_config.properties");
		SDKParams sdkParams = new SDKParams(sdkParamsMap);
		return sdkParams;
	}

}

/*
 * Routes game payment requests to the pay plugin loaded by PluginFactory, falling back to
 * SimpleDefaultPay when none loads; init must run before pay. pay adds IOrder extra info, device
 * id and package name to the PayParams, then either hands it straight to the plugin or first
 * fetches a server order in GetOrderTask. The task shows a progress dialog, requests the order on
 * a worker thread, and on the UI thread either fills in the order id and extension and calls the
 * plugin, or reports failure code 11 through LYSDK.onResult, sometimes only after a tip dialog
 * calls back.
 */
package com.ly.sdk.plugin;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;

import com.ly.sdk.IOrder;
import com.ly.sdk.IPay;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.SDKTools;
import com.ly.sdk.base.PluginFactory;
import com.ly.sdk.eventlog.LYSDKEventV2;
import com.ly.sdk.eventlog.StatisticsTools;
import com.ly.sdk.impl.SimpleDefaultPay;
import com.ly.sdk.log.Log;
import com.ly.sdk.rating.realname.PayTipDialog;
import com.ly.sdk.rating.realname.PayTipRealNameDialog;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.utils.LYAliyunSLS;
import com.ly.sdk.verify.LYProxy;
import com.ly.sdk.verify.LyResult;
import com.ly.sdk.verify.UOrder;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付插件
 *
 */
public class LYPay {
	/**
	 * Same object as pluginInstacne once a plugin loads; pluginInstacne is kept separately so it
	 * can also be checked for IOrder.
	 */
	private IPay payPlugin;
	private Object pluginInstacne;
	/**
	 * Created on the first getInstance call.
	 */
	private static LYPay instance;

	private LYPay() {
	}
	
	public static LYPay getInstance(){
		if(instance == null){
			instance = new LYPay();
		}
		return instance;
	}

	public void init() {
		// A null result leaves payPlugin null, which selects SimpleDefaultPay below.
		pluginInstacne = PluginFactory.getInstance().initPlugin(2);
		payPlugin = (IPay) pluginInstacne;
		if (payPlugin == null) {
			payPlugin = new SimpleDefaultPay();
		}
	}

	public boolean isSupport(String methodName) {
		if (payPlugin == null) {
			return false;
		}
		return payPlugin.isSupportMethod(methodName);
	}

	public void pay(final PayParams data) {
		if (payPlugin == null) {
			return;
		}
		if(data == null) {
			return;
		}
		// The fallback receives the params as given, with no extra info, order fetch or events.
		if(payPlugin instanceof SimpleDefaultPay) {
			payPlugin.pay(data);
			return;
		}

		try {
			// Extra info from an IOrder plugin is copied key by key into a JSON object stored as
			// sdkExInfo; a null map leaves sdkExInfo untouched.
			if (pluginInstacne instanceof IOrder) {
				IOrder orderObj = (IOrder) pluginInstacne;
				Map<String, Object> orderExInfo = orderObj.orderExInfo();
				if (orderExInfo != null) {
					JSONObject jobj = new JSONObject();
					for (String key : orderExInfo.keySet()) {
						jobj.put(key, orderExInfo.get(key));
					}
					// Only for this one app id and channel pair is the coin count added to the
					// extra info.
					if (67 == LYSDK.getInstance().getAppID() && 2225 == LYSDK.getInstance().getCurrChannelself()) {
						jobj.put("coinNum", data.getCoinNum());
					}
					data.setSdkExInfo(jobj.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		data.setDeviceId(GUtils.getDeviceID(LYSDK.getInstance().getContext()));
		String packageName = LYSDK.getInstance().getContext().getPackageName();
		data.setPackageName(packageName);
		Log.d("LYSDK", "****PayParams Print Begin****");
		Log.d("LYSDK", "deviceId=" + data.getDeviceId());
		Log.d("LYSDK", "productId=" + data.getProductId());
		Log.d("LYSDK", "productName=" + data.getProductName());
		Log.d("LYSDK", "productDesc=" + data.getProductDesc());
		Log.d("LYSDK", "price=" + data.getPrice());
		Log.d("LYSDK", "coinNum=" + data.getCoinNum());
		Log.d("LYSDK", "serverId=" + data.getServerId());
		Log.d("LYSDK", "serverName=" + data.getServerName());
		Log.d("LYSDK", "roleId=" + data.getRoleId());
		Log.d("LYSDK", "roleName=" + data.getRoleName());
		Log.d("LYSDK", "roleLevel=" + data.getRoleLevel());
		Log.d("LYSDK", "vip=" + data.getVip());
		Log.d("LYSDK", "orderID=" + data.getOrderID());
		Log.d("LYSDK", "extension=" + data.getExtension());
		Log.d("LYSDK", "****PayParams Print End****");
		
		startOrderTask(data);
	}

	/**
	 * 订单创建成功事件
	 */
	public void pointRecord(PayParams data) {
		try {
			LYSDKEventV2.sdkInitiatedSuccess(LYSDK.getInstance().getContext(), data.getPrice(), "CNY", data.getVip(),
					"" + data.getRoleLevel(), "" + data.getRolePower(), data.getGameOrderId(), "", data.getOrderID(),
					data.getProductId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用支付接口事件
	 */
	private void pointRecordPre(PayParams data) {
		try {
			LYSDKEventV2.initiatedCheckout(LYSDK.getInstance().getContext(), data.getPrice(), "CNY", data.getVip(),
					"" + data.getRoleLevel(), "" + data.getRolePower(), data.getGameOrderId(), "", "",
					data.getProductId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pay() {
		if (payPlugin == null) {
			return;
		}
	}
	
	@SuppressLint("NewApi")
	private void startOrderTask(PayParams data) {
		// When getisUseLBWD is true the server order step is skipped and the plugin receives the
		// params directly.
		if(LYSDK.getInstance().getisUseLBWD()) {
			payPlugin.pay(data);
			return ;
		}
		GetOrderTask orderTask = new GetOrderTask(data);
		// From API 11 on, executeOnExecutor with the thread pool lets this task run alongside
		// other AsyncTasks instead of on the serial default executor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			orderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			orderTask.execute(new Void[0]);
		}

	}

	@SuppressLint("NewApi")
	class GetOrderTask extends AsyncTask<Void, Void, LyResult> {
		private PayParams data;
		private Dialog processTip;

		public GetOrderTask(PayParams data) {
			this.data = data;
			// The params are also published to LYAliyunSLS.lastPayParams as soon as the task is
			// constructed.
			LYAliyunSLS.lastPayParams = data;
		}

		@Override
		protected void onPreExecute() {
			processTip = SDKTools.showProgressTip(LYSDK.getInstance().getContext(), "正在启动支付，请稍后...",
					SDKTools.WattingDailogType.PAY);
		}

		@Override
		protected LyResult doInBackground(Void... params) {
			Log.d("LYSDK", "begin to get order id from lyserver...");
			LYAliyunSLS.get_order_start(LYSDK.getInstance().getContext(), data);
			pointRecordPre(data);
			// Runs on the worker thread; a null result is treated as failure in onPostExecute.
			return LYProxy.getOrder(data);
		}

		@Override
		protected void onPostExecute(LyResult result) {
			// If the progress dialog is no longer showing, the result is dropped and the game gets
			// no callback.
			if (processTip.isShowing()) {
				SDKTools.hideProgressTip(processTip);
			} else {
				return;
			}

			if (result == null) {
				LYSDK.getInstance().onResult(11, "sdk pay failed.");
				LYAliyunSLS.get_order_fail(LYSDK.getInstance().getContext(), 11,"result is null");
				return;
			}
			if (result.getState() == 1) {
				//下订单成功后
				try {
					// The response data must be JSON with orderID, productId and extension;
					// optString gives an empty string for a missing key, so a missing orderID
					// fails the length check below.
					JSONObject jsonData = new JSONObject(result.getData());
					UOrder order = new UOrder(jsonData.optString("orderID"),
							jsonData.optString("productId"),
							jsonData.optString("extension"));
					if (order == null || order.getOrder() == null || order.getOrder().length() == 0) {
						Log.e("LYSDK", "get order from lyserver failed.");
						LYSDK.getInstance().onResult(11, "sdk pay failed.");
						LYAliyunSLS.get_order_fail(LYSDK.getInstance().getContext(), 11,"order == null || order.getOrder() == null  || order.getOrder().length() == 0");
						return;
					}
					data.setOrderID(order.getOrder());
					data.setExtAppData(order.getExtension());
					String extAppData = data.getExtAppData();
					// payCallbackUrl is optional inside extension; an extension that is not JSON
					// is ignored and payCallUrl keeps its previous value.
					if (null != extAppData && !"".equals(extAppData.trim())) {
						try {
							JSONObject jsonObj = new JSONObject(extAppData);
							String payCallUrl = jsonObj.optString("payCallbackUrl", "");
							data.setPayCallUrl(payCallUrl);
						} catch (Exception e) {
						}
					}
					LYAliyunSLS.get_order_success(LYSDK.getInstance().getContext(), data);
					// Order matters: the plugin pays with the filled-in order id, then the created
					// event is sent, then the params are cached for StatisticsTools.
					payPlugin.pay(data);
					pointRecord(data);
					StatisticsTools.savePayParams(data);
				} catch (Exception e) {
					LYSDK.getInstance().onResult(11, "sdk pay failed.");
					LYAliyunSLS.charge_fail(LYSDK.getInstance().getContext(), 11, e.getMessage());
				}
				return;
			} else if (result.getState() != 202 && LYUser.getInstance().isSupport("realNameRegister")) {
				if (result.getState() == 201) {
					PayTipRealNameDialog dialog = new PayTipRealNameDialog(LYSDK.getInstance().getContext(),
							result.getData(), new PayTipRealNameDialog.CallBackInterface() {
								@Override
								public void call() {
									// Failure is reported only when the dialog invokes this
									// callback.
									LYSDK.getInstance().onResult(11, "sdk pay failed.");
									LYAliyunSLS.charge_fail(LYSDK.getInstance().getContext(), 11,"未实名支付限制");
								}
							});
					dialog.show();
				} else {
					LYSDK.getInstance().onResult(11, "sdk pay failed.");
					LYAliyunSLS.charge_fail(LYSDK.getInstance().getContext(), 11,"未实名支付限制");
				}
			} else {
				PayTipDialog dialog = new PayTipDialog(LYSDK.getInstance().getContext(), result.getData(),
						new PayTipDialog.CallBackInterface() {
							@Override
							public void call() {
								LYSDK.getInstance().onResult(11, "sdk pay failed.");
								LYAliyunSLS.charge_fail(LYSDK.getInstance().getContext(), 11,
										"未成年支付限制 || 不支持拉起实名页面");
							}
						});
				dialog.show();
			}
		}
	}
}

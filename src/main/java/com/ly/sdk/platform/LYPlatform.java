/*
 * Game-facing entry point that forwards each call to the SDK's plugin singletons, mostly on the
 * main thread, and records analytics and log events along the way. init registers a single
 * ILYSDKListener with LYSDK that translates SDK result codes into LYInitListener callbacks, so
 * init must run before login, pay or exit can report anything back to the game. login first shows
 * an announcement, and only when it is dismissed does the user plugin log in; the auth result then
 * comes back through that listener. The isSwitchAccount field is shared between the listener's
 * login-data callbacks and onAuthResult, and decides whether an auth result is reported as an
 * account switch or as a fresh login.
 */
package com.ly.sdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.tormerel.jtlyanalyticsV2.Point;
import com.ly.sdk.LYSDK;
import com.ly.sdk.LYSDKExt;
import com.ly.sdk.LYSDKParam;
import com.ly.sdk.MPPayParams;
import com.ly.sdk.PayParams;
import com.ly.sdk.SDKParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.analytics.ActivationReportTool;
import com.ly.sdk.analytics.AnalyticsUtil;
import com.ly.sdk.analytics.UDAgent;
import com.ly.sdk.base.ILYSDKListener;
import com.ly.sdk.base.IShowSdkUiCallBack;
import com.ly.sdk.eventlog.DetectionTools;
import com.ly.sdk.eventlog.GameEvent;
import com.ly.sdk.eventlog.GameRoleData;
import com.ly.sdk.eventlog.LYProPertiesType;
import com.ly.sdk.eventlog.LYSDKEventV2;
import com.ly.sdk.eventlog.StatisticsTools;
import com.ly.sdk.log.Log;
import com.ly.sdk.notice.AnnouncementType;
import com.ly.sdk.notice.IAnnouncementInitListener;
import com.ly.sdk.notice.IAnnouncementListener;
import com.ly.sdk.notice.NoticeDataParams;
import com.ly.sdk.plugin.LYLb;
import com.ly.sdk.plugin.LYNotice;
import com.ly.sdk.plugin.LYPay;
import com.ly.sdk.plugin.LYProtocol;
import com.ly.sdk.plugin.LYScanQrCode;
import com.ly.sdk.plugin.LYServicer;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.plugin.MPPay;
import com.ly.sdk.protocol.IPrivacySettingListener;
import com.ly.sdk.protocol.IProtocolListener;
import com.ly.sdk.protocol.LYProtocolActivity;
import com.ly.sdk.protocol.LYProtocolDialog;
import com.ly.sdk.qrcode.IScanQrCodeListener;
import com.ly.sdk.rating.realname.ResUtil;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.utils.Installation;
import com.ly.sdk.utils.LYAliyunSLS;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Lazy singleton: getInstance builds the object on its first call and returns that same object
 * afterwards, so isSwitchAccount is shared by every caller.
 */
public class LYPlatform {

	private static LYPlatform instance;
	/**
	 * Written by the listener's onLoginResult(String) (false) and onSwitchAccount(String) (true),
	 * then read in onAuthResult to route the result. It starts false, so an auth result with no
	 * earlier login data is handled as a fresh login.
	 */
	private boolean isSwitchAccount = false;

	private LYPlatform(){}

	public static LYPlatform getInstance() {
		if(instance == null) {
			instance = new LYPlatform();
		}
		return instance;
	}


	/**
	 * A null callback returns before the tool is stored, so in that case neither the tool nor the
	 * listener is registered.
	 */
	public void init(final Activity context, final LYInitListener callback,
					 ILYExtPlugTool plugTool) {
		if(callback == null) {
			Log.d("LYSDK", "LYInitListener must be not null.");
			return;
		}

		//设置第三方工具类
		LYSDK.getInstance().setExtPlugTool(plugTool);

		//初始化
		init(context, callback);
	}

	/**
	 * LYAliyunSLS.init_start is recorded before the null check, so even a call that is rejected
	 * for a null callback still logs an init start.
	 */
	public void init(final Activity context, final LYInitListener callback) {
		HashMap<String, Object> extendMap = new HashMap<>();
		LYAliyunSLS.init_start(context, extendMap);

		if(callback == null) {
			Log.d("LYSDK", "LYInitListener must be not null.");
			return;
		}
		try {
			Log.d("LYSDK", "调用初始化===========");
			// The listener is set before LYSDK.init and onCreate run, so results raised during
			// init already reach it.
			LYSDK.getInstance().setSDKListener(new ILYSDKListener() {

				@Override
				public void onResult(final int code, final String msg) {
					Log.d("LYSDK", "onResult.code:"+code+";msg:"+msg);
					LYSDK.getInstance().runOnMainThread(new Runnable() {

						@Override
						public void run() {

							// Code 1 does not call onInitResult here; success reaches the game
							// only after initNotice gets code 10. Code 2 is init failure, 5 is
							// login failure, 10 is pay success, and 11, 33, 34 and 35 are passed
							// to onPayResult unchanged. Any other code is dropped.
							switch(code) {
								case 1:
									// Exceptions from analytics, privacy, voice and user-agent
									// setup are swallowed, so initNotice and init_complete still
									// run even if one of these steps fails.
									try {
										//初始化第三方统计SDK
										AnalyticsUtil.initThirdAnalytics();
										LYSDKEventV2.sdkEventSdkActivate();
										//记录是否已经同意隐私协议
										LYProtocolDialog.saveIsProtocol(LYSDK.getInstance().getApplication(), true);
										LYLb.getInstance().setPrivacyChecked();
										//udesk语音通话初始化
										UDAgent.getInstance().init(LYSDK.getInstance().getApplication());
										//设置UA
										GUtils.setWebViewUA(LYSDK.getInstance().getApplication());
									}catch (Exception e){
									}
									//初始化公告sdk
									initNotice();

									HashMap<String, Object> extendMap = new HashMap<>();
									LYAliyunSLS.init_complete(context, extendMap);
									break;
								case 2:
									callback.onInitResult(2, msg);
									break;
								case 5:
									LYAliyunSLS.login_fail(context,code ,msg );
									LYSDKEventV2.sdkEventLoginFail(code+"", msg, LYSDK.getInstance().getCurrChannelself()+"");
									callback.onLoginResult(5, null);
									break;
								case 10:
									callback.onPayResult(10, msg);
									LYAliyunSLS.charge_success(context);

									// Pay parameters cached elsewhere are reported once as a
									// purchase and then cleared to null, so a later code 10 with
									// no new cached params reports no purchase.
									PayParams payParams = StatisticsTools.getCachePayParams();
									if(null != payParams) {
										StatisticsTools.purchase(true,
												payParams.getPrice(), payParams.getOrderID());
										//清除缓存的支付参数
										StatisticsTools.savePayParams(null);
									}
									break;
								case 11:
									callback.onPayResult(11, msg);
									break;
								case 33:
									callback.onPayResult(33, msg);
									break;
								case 34:
									callback.onPayResult(34, msg);
									break;
								case 35:
									callback.onPayResult(35, msg);
									break;
								default:
									break;
							}
						}
					});

				}

				/*在初始化成功后自动初始化公告SDK*/
				private void initNotice(){
					// Notice code 10 becomes init success (1) for the game. Any other code shows a
					// dialog whose confirm button calls initNotice again, so this path retries
					// until it succeeds and never reports an init failure to the game.
					LYNotice.getInstance().init(LYSDK.getInstance().getContext(), new IAnnouncementInitListener() {
						/**
						 * @param code 结果码 10：初始化成功
						 * @param msg  错误信息
						 */
						@Override
						public void onInitResult(int code, String msg) {
							if (10 == code) {
								callback.onInitResult(1, msg);
							} else {
								//游戏中做弹窗提示
								LYSDK.getInstance().runOnMainThread(new Runnable() {
									@Override
									public void run() {
										new AlertDialog.Builder(LYSDK.getInstance().getContext())
												.setTitle("初始化失败")
												.setMessage("初始化失败，请重试\r\n"+getErrorMsg(code, msg))
												.setPositiveButton("确认", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														//重新再初始化一下
														initNotice();
													}
												})
												.show();
									}
								});

							}
						}
					});
				}

				// Builds the text shown after the dialog message; code 3 with msg "timeout" gives
				// "(code:3;timeout)".
				private String getErrorMsg(int code, String msg) {
					StringBuilder builder = new StringBuilder("(code:");
					builder.append(code).append(";").append(msg).append(")");
					return builder.toString();
				}

				@Override
				public void onLogout() {
					LYSDK.getInstance().runOnMainThread(new Runnable() {

						@Override
						public void run() {
							callback.onLogout();
							LYSDKEventV2.sdkEventLogout();
						}
					});

				}

				// The no-argument account switch is reported to the game only as a logout, exactly
				// like onLogout.
				@Override
				public void onSwitchAccount() {
					LYSDK.getInstance().runOnMainThread(new Runnable() {

						@Override
						public void run() {
							callback.onLogout();
							LYSDKEventV2.sdkEventLogout();
						}
					});

				}

				@Override
				public void onLoginResult(String data) {
					Log.d("LYSDK", "SDK 登录成功,不用做处理，在onAuthResult中处理登录成功, 参数如下:");
					Log.d("LYSDK", data);
					// Marks the next auth result as a fresh login.
					isSwitchAccount = false;
				}

				@Override
				public void onSwitchAccount(String data) {
					Log.d("LYSDK", "SDK 切换帐号并登录成功,不用做处理，在onAuthResult中处理登录成功, 参数如下:");
					Log.d("LYSDK", data);
					// Marks the next auth result as an account switch, so onAuthResult calls
					// onSwitchAccount instead of showing the post-login announcement.
					isSwitchAccount = true;
				}

				@Override
				public void onAuthResult(final UToken authResult) {
					LYSDK.getInstance().runOnMainThread(new Runnable() {

						@Override
						public void run() {
							// A null result is ignored, and the game gets no callback at all.
							if(null == authResult) {
								return;
							}
							// On a switch, success goes to onSwitchAccount. Failure tells the game
							// it was logged out and then that login failed (5), so it can return
							// to its login screen.
							if(isSwitchAccount) {
								if(authResult.isSuc()) {
									callback.onSwitchAccount(authResult);
								}else{
									callback.onLogout();
									callback.onLoginResult(5, null);
									LYAliyunSLS.login_fail(context, 5 ,"" );
									LYSDKEventV2.sdkEventLoginFail("5", "", "U8");
								}
							}else{
								if(!authResult.isSuc()){
									callback.onLoginResult(5, null);
									LYAliyunSLS.login_fail(context, 5 ,"" );
									LYSDKEventV2.sdkEventLoginFail("5", "", "U8");
								}else{
									// Fresh success logs the login and then shows the post-login
									// announcement (scene "2", face photo location 1). Login
									// success (4, with the token) is sent only when that
									// announcement is dismissed.
									LYSDKEventV2.sdkEventLogin();
									LYAliyunSLS.login_success(context);

									NoticeDataParams dataParams = new NoticeDataParams();
									// The user ID is turned into a String by concatenating it with
									// "".
									dataParams.setSdkAccountId(authResult.getUserID()+"");
									dataParams.setRoleId(GameRoleData.getRoleDataInstance().getRoleId());
									dataParams.setGameLanguage(Locale.getDefault().getLanguage());
									dataParams.setGameRegion(Locale.getDefault().getCountry());
									dataParams.setSceneId("2");
									dataParams.setPlatform("2"); //安卓传2
									String channelSortId = LYSDK.getInstance().getChannelSortId();
									// A null channel sort ID is sent as "" so the notice
									// parameters never carry null here.
									if(channelSortId == null){
										channelSortId = "";
									}
									dataParams.setChannelSortId(channelSortId);

									dataParams.setFacePhotoLocation(1);

									LYNotice.getInstance().showAnnouncement(dataParams, new IAnnouncementListener() {
										@Override
										public void onAnnouncementShow(AnnouncementType type, HashMap<String, Object> info) {
											try {
												// A null info map is replaced with an empty one so
												// the face-photo event always gets a map.
												if (info == null) {
													info = new HashMap<>();
												}
												if (AnnouncementType.FACE_PHOTO == type) {
													//埋点
													LYSDKEventV2.sdkFacePhotoShow(LYSDK.getInstance().getContext(), info);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}

										@Override
										public void onAnnouncementClick(AnnouncementType type, HashMap<String, Object> info) {
											LYNotice.getInstance().jumpWebViewPage(type, info);
										}

										@Override
										public void onAnnouncementDismiss(int code, String msg) {
											// This is where a fresh login actually completes for
											// the game; the dismiss code and message are ignored.
											callback.onLoginResult(4, authResult);
										}

										//h5数据回传
										@Override
										public void onAnnouncementDataTrack(JSONObject jsonObject) {
											LYSDKEventV2.sdkH5Eventname(LYSDK.getInstance().getContext(), jsonObject);
										}
									});
								}
							}

						}
					});

				}

				@Override
				public void onLoginSuccess() {
					// Reports login success with a null token, unlike the announcement path, which
					// passes the UToken.
					callback.onLoginResult(4, null);
				}

				@Override
				public void onExit(final int code) {
					// Called directly rather than through runOnMainThread, so it runs on whatever
					// thread the SDK calls it from.
					callback.onExit(code);
				}

				/**
				 * 注册实名制回调接口,游戏实现回调
				 */
				@Override
				public void onRealNameResult(LRealNameInfo realNameInfo) {
					callback.onRealNameResult(realNameInfo);
				}
			});
			// init runs before onCreate. An exception from either, or from setting the listener,
			// reaches the game as init failure (2) carrying the exception message.
			LYSDK.getInstance().init(context);
			LYSDK.getInstance().onCreate();
		}catch(Exception e) {
			callback.onInitResult(2, e.getMessage());
			Log.e("LYSDK", "init failed.", e);
			e.printStackTrace();
		}
	}


	/**
	 * The pre-login announcement uses scene "1" and face photo location 0 and has no account or
	 * role ID, since no one is logged in yet. The real login starts only in onAnnouncementDismiss.
	 */
	public void login(final Activity context) {
		LYAliyunSLS.login_start(context);
		//登录操作,打开登录界面，获取SDKToken
		DetectionTools.detection_sdk_standard_login_api();
		//先播放公告，公告结束后再登录
		NoticeDataParams dataParams = new NoticeDataParams();
		dataParams.setGameLanguage(Locale.getDefault().getLanguage());
		dataParams.setGameRegion(Locale.getDefault().getCountry());
		dataParams.setSceneId("1");
		dataParams.setPlatform("2");  //安卓传2
		String channelSortId = LYSDK.getInstance().getChannelSortId();
		if(channelSortId == null){
			channelSortId = "";
		}
		dataParams.setChannelSortId(channelSortId);
		dataParams.setFacePhotoLocation(0);

		LYNotice.getInstance().showAnnouncement(dataParams, new IAnnouncementListener() {
			@Override
			public void onAnnouncementShow(AnnouncementType type, HashMap<String, Object> info) {
				try {
					if (info == null) {
						info = new HashMap<>();
					}
					if (AnnouncementType.FACE_PHOTO == type) {
						//天眼人脸埋点
						LYSDKEventV2.sdkFacePhotoShow(LYSDK.getInstance().getContext(), info);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			//播放公告结束
			@Override
			public void onAnnouncementDismiss(int code, String msg) {
				// Stores the calling activity before the main-thread work, so the activation
				// report and the user plugin use it through getContext.
				LYSDK.getInstance().setContext(context);
				LYSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						ActivationReportTool.getInstance(LYSDK.getInstance().getContext()).postActivationReport();
						LYSDKEventV2.sdkEventLoginStart();
						// If the channel's user plugin cannot log in, LYSDK.onLoginSuccess is
						// called instead of showing any login UI.
						if(LYUser.getInstance().isSupport("login")) {
							//统一在游戏登陆流程中统计日登陆量和新增账号数量
							StatisticsTools.registerByLogin("LYSDK");
							LYLb.getInstance().queryUpdate();
							LYUser.getInstance().login();
						}else {
							LYSDK.getInstance().onLoginSuccess();
						}
					}
				});

			}

			@Override
			public void onAnnouncementClick(AnnouncementType type, HashMap<String, Object> info) {
				LYNotice.getInstance().jumpWebViewPage(type, info);
			}

			//h5数据回传
			@Override
			public void onAnnouncementDataTrack(JSONObject jsonObject) {
				LYSDKEventV2.sdkH5Eventname(LYSDK.getInstance().getContext(), jsonObject);
			}


		});
	}

	public void logout() {
		LYSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// Without plugin logout support, LYSDK.onLogout is called directly instead.
				if(LYUser.getInstance().isSupport("logout")) {
					LYUser.getInstance().logout();
				}else {
					LYSDK.getInstance().onLogout();
				}
			}
		});

	}

	public void showAccountCenter() {
		//点击原生账号中心接口 以便统计数据
		DetectionTools.detection_sdk_user_center_api();
		LYSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// If the plugin lacks support, nothing happens and the game is not told;
				// isCanShowAccountCenter lets it check first.
				if(LYUser.getInstance().isSupport("showAccountCenter")) {
					LYUser.getInstance().showAccountCenter();
				}
			}
		});

	}

	public boolean isCanShowAccountCenter() {
		if(LYUser.getInstance().isSupport("showAccountCenter")) {
			return true;
		}
		return false;
	}



	/**
	 * 传递的参数包括角色信息、游戏等级等
	 * @param data 传递的参数data
	 */
	@Deprecated
	public void submitExtraData(final UserExtraData data) {
		LYSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				LYUser.getInstance().submitExtraData(data);
			}
		});
	}

	public void exitSDK() {
		DetectionTools.detection_sdk_exit_api();
		LYSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// Without plugin exit support, exit is reported through LYSDK.onExit with the
				// fixed code 36.
				if(LYUser.getInstance().isSupport("exit")) {
					LYUser.getInstance().exit();
				}else {
					LYSDK.getInstance().onExit(36);
				}
			}
		});

	}

	/**
	 * The context is set and charge_start is logged on the caller's thread before pay runs on the
	 * main thread. A successful payment comes back as code 10 through the listener registered in
	 * init.
	 */
	public void pay(Activity context, final PayParams data) {
		//点击原生充值接口 以便统计数据
		DetectionTools.detection_sdk_initiated_checkout_api();
		LYSDK.getInstance().setContext(context);
		LYAliyunSLS.charge_start(context, data);

		LYSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				LYPay.getInstance().pay(data);
			}
		});
	}

	/**
	 * Returns true once the request is queued for the main thread, not when registration finishes;
	 * false means the plugin does not support it.
	 */
	public boolean realNameRegister() {
		if(LYUser.getInstance().isSupport("realNameRegister")) {
			LYSDK.getInstance().runOnMainThread(new Runnable() {

				@Override
				public void run() {
					LYUser.getInstance().realNameRegister();
				}
			});
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Same contract as realNameRegister: true only means the query was queued.
	 */
	public boolean queryAntiAddiction() {
		if(LYUser.getInstance().isSupport("queryAntiAddiction")) {
			LYSDK.getInstance().runOnMainThread(new Runnable() {

				@Override
				public void run() {
					LYUser.getInstance().queryAntiAddiction();
				}
			});
			return true;
		}else {
			return false;
		}
	}

	/**
	 * The results are delivered through paramsContent on the main thread, not returned.
	 */
	public void getInitParams(Activity context, final String[] params, final LYSDKParam.IParamsContent paramsContent) {
		LYSDK.getInstance().setContext(context);
        LYSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                LYSDKParam.getInstance().getParam(params, paramsContent);
            }
        });
	}

    public void totaptapUpdate(final Activity activity) {
        LYSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                LYSDKExt.toMarket(activity);
            }
        });
    }
    
    /**
     * Passes true and no listener to the dialog, unlike the listener overload, which passes false.
     */
    public void showProtocol(final Activity activity) {
		LYSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				LYProtocolDialog.showDialog(activity, true, null);
			}
		});
    }

    public void showProtocol(final Activity activity, final IProtocolListener listener) {
    	LYSDK.getInstance().setContext(activity);
    	//点击原生隐私协议接口 以便统计数据
		DetectionTools.detection_sdk_NDA_show_api();
    	LYSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				Log.d("LYSDK", "调用隐私协议接口===========" + LYProtocol.getInstance().supportChannel());
				// Wraps the game's listener so third-party analytics start before the game's
				// onAgreed runs.
				IProtocolListener locallistener = new IProtocolListener() {

					//隐私协议同意回调
					@Override
					public void onAgreed() {
						//初始化第三方统计SDK
						AnalyticsUtil.initThirdAnalytics();
						listener.onAgreed();
					}
				};
				// A channel-specific protocol screen is used when the channel supports one;
				// otherwise the SDK's own dialog is shown.
				if(LYProtocol.getInstance().supportChannel()) {
					LYProtocol.getInstance().showProtocol(activity, locallistener);
				}else {
					LYProtocolDialog.showDialog(activity, false, locallistener);
				}
			}
		});
    }

    public boolean isCanShowPrivacySetting() {
    	if(LYUser.getInstance().isSupport("showPrivacySetting")) {
    		return true;
    	}else {
    		return false;
    	}
    }

    public void showPrivacySetting(final IPrivacySettingListener listener) {
    	// When unsupported, nothing is shown and the listener is never called.
    	if(LYUser.getInstance().isSupport("showPrivacySetting")) {
        	LYSDK.getInstance().runOnMainThread(new Runnable() {

    			@Override
    			public void run() {
    				LYUser.getInstance().showPrivacySetting(listener);
    			}
    		});
    	}
    }

	/**
	 * 获取广告ID
	 */
	public String getAdId(){
		Log.d("LYSDK", "调用获取广告id接口===========");
		DetectionTools.detection_sdk_get_adid_api();
		UToken authResult = LYSDK.getInstance().getUToken();
		String adId = null;
		// Uses the ad ID from the current token. If there is no token, or the ID is null or empty,
		// the user plugin's referrer is used instead, which may itself be null.
		if(null != authResult) {
			adId = authResult.getAdId();
		}

		if(TextUtils.isEmpty(adId)) {
			adId = LYUser.getInstance().getReferrer();
		}

		return adId;
	}

	/**
	 * 获取 OAID
	 */
	public String getOAIDParams(){
		DetectionTools.detection_sdk_get_oaid_api();
		// getOAIDParams is called twice, once for the log and once for the return value.
		Log.d("LYSDK", "调用获取渠道OAID口===========" + LYUser.getInstance().getOAIDParams());
		return LYUser.getInstance().getOAIDParams();
	}

	/***
	 * 获取渠道排序ID
	 * 优先返回已设置的值，未设置时使用 SDK 参数中的 channelSortId
	 * **/
	public String getChannelSortId(){
		DetectionTools.detection_sdk_get_channelsortid_api();
		SDKParams params = LYSDK.getInstance().getSDKParams();
		String channelSortId;
		// A non-empty channel sort ID that was set explicitly wins. A null or "" value falls back
		// to "channelSortId" from the SDK params.
		if(LYSDK.getInstance().getSetChannelSortId() != null && !LYSDK.getInstance().getSetChannelSortId().equals("")){
			channelSortId = LYSDK.getInstance().getSetChannelSortId();
		}else{
			channelSortId = params.getString("channelSortId");
		}
		return channelSortId;
	}


	/**
	 * 获取uuid参数
	 * @param context
	 * @return
	 */
	public String getUUID(Context context){
		DetectionTools.detection_sdk_get_uuid_api();
		return Installation.id(context);
	}


    /**
     * 检测是否可以展示客服, 该方法确定是否可以调用showServicer
     * @return
     */
    public boolean isCanShowServicer() {
    	// True if either the servicer plugin or the user plugin supports customer service.
    	// showServicer checks the user plugin first, so the two methods test the plugins in
    	// opposite order.
    	DetectionTools.detection_sdk_customer_service_api();
    	boolean isSdkSupport = LYServicer.getInstance().supportServicer();
    	if(isSdkSupport) {
    		return true;
    	}

    	return LYUser.getInstance().isSupport("showServicer");
    }
    /**
     * 展示客服(聊天时携带额外的信息)
     * @param userdata
     */
    public void showServicer(final UserExtraData userdata) {
    	Log.i("LYSDK", "showServicer");
    	// When the user plugin supports it, its servicer is shown and userdata is not passed
    	// along; otherwise the servicer plugin gets userdata. This runs on the caller's thread.
    	boolean isSdkSupport = LYUser.getInstance().isSupport("showServicer");
    	Log.i("LYSDK", "showServicer = " + isSdkSupport);
    	if(isSdkSupport) {
    		LYUser.getInstance().showServicer();
    	}else {
    		LYServicer.getInstance().showServicer(userdata);
    	}
    }

    public void showServicerFloat(UserExtraData userdata) {
		LYServicer.getInstance().showServicerFloat(userdata);
	}

    public void hideServicerFloat() {
		LYServicer.getInstance().hideServiceFloat();
	}

	public void setLbTwiceLoad(Context context){
		LYLb.getInstance().lbTwiceLoad(context);
	}

	public void setLbSetResExtracting(Context context, boolean isExtracting){
		LYLb.getInstance().lbSetResExtracting(context, isExtracting);
	}


	//开放给游戏自定义事件上报
	public void doCustomizeEvent(Context context, String event, HashMap<String, Object> params) {
		// Exceptions from event reporting are printed and swallowed, so a bad event never reaches
		// the game.
		try {
			GameEvent.doCustomizeEvent(context, event, params);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	//开放给游戏自定义事件上报，以事件点方式上报
	public void doCustomizeEvent(Context context, String event, String eventPoint, HashMap<String, Object> params) {
		try {
			// Same as the three-argument overload, but passes true with eventPoint to GameEvent.
			GameEvent.doCustomizeEvent(context, event,true, eventPoint, params);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	  LYProperties:设备信息画像
	 */
	public void doPropertiesEvent(Context context, LYProPertiesType actionType, HashMap<String, Object> body) {
		// Errors are printed and swallowed, as with custom events.
		try {
			GameEvent.doPropertiesEvent(context,  actionType, body);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回上报Map数据
	 */
	public HashMap<String, String> getPublicData(Context context) {
		DetectionTools.detection_sdk_get_param_api();
		return GameEvent.getPublicData(context);
	}

	/**
	 *
	 * @describe 供游戏方拉取服务号的消息用于展示
	 *
	 */

	public void queryServiceMessage(final IServiceMsgListener iServiceMsgListener) {
		// Unsupported channels do nothing, and the listener is never called.
		if(LYUser.getInstance().isSupport("queryServiceMessage")) {
			LYSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					LYUser.getInstance().queryServiceMessage(iServiceMsgListener);
				}
			});
		}
	}

	/**
	 *
	 * @param url 展示web传入url
	 * @param callback 关闭回调
	 * @describe 供游戏方跳转指定的url
	 */

	public void showWebViewWithUrl(final Activity activity, final String url, final ICloseCallback callback) {

		// Without plugin support, the URL opens in the protocol activity with an empty title, and
		// callback is never invoked on this path.
		if(LYUser.getInstance().isSupport("showWebViewWithUrl")) {
			LYSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					LYUser.getInstance().showWebViewWithUrl(activity, url, callback);
				}
			});
		} else {
			LYProtocolActivity.showProtocol(activity, url, "");
		}

	}

    public String getDeviceId(Activity activity){
        String deviceId = "";
        // Returns "" and logs an error until LYSDKEventV2 reports that it is initialised.
        if (LYSDKEventV2.init){
             deviceId = Point.getDeviceId(activity);
        }else {
            Log.e("LYSDK", "请先进行SDK初始化");
        }
        return deviceId;
    }

	/**
	 * Same pattern as pay: set the context, log the detection event, then start the order on the
	 * main thread with the given baseUrl.
	 */
	public void startOrderAndPay(Activity activity,final MPPayParams mpPayParams, final String baseUrl) {
		//点击原生充值接口 以便统计数据
		DetectionTools.detection_sdk_initiated_checkout_middleground_api();
		LYSDK.getInstance().setContext(activity);

		LYSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				MPPay.getInstance().mpPay(mpPayParams, baseUrl);
			}
		});
	}
    /**
     * 直接进入隐私协议界面
     */
    public void showProtocolView(Activity activity){
		if (activity == null){
			Log.e("LYSDK", "activity is null");
			return;
		}
		SDKParams sdkparams = LYProtocolDialog.doSDKParams(activity);
		// The URL is the configured LY_USER_URL with channelId and packageName appended as a query
		// string, and the page title comes from the string resource named "ly_privacy_guide".
		String userUrl = sdkparams.getString("LY_USER_URL") + "?channelId=" +LYSDK.getInstance().getCurrChannelself()+
				"&packageName=" + activity.getPackageName();
		Log.i("LYSDK", "protocolUrl==" + userUrl);
		LYProtocolActivity.showProtocol(activity, userUrl,
				ResUtil.getStringFromRes(activity,
						ResUtil.getStringId(activity, "ly_privacy_guide")));
    }

	/**
	 * 直接进入用户协议界面
	 */
	public void showUserAgreementView(Activity activity){
		if (activity == null){
			Log.e("LYSDK", "activity is null");
			return;
		}
		SDKParams sdkparams = LYProtocolDialog.doSDKParams(activity);
		// Same as showProtocolView, but uses LY_PROTOCOL_URL and the "ly_privacy_agreement" title.
		String protocolUrl = sdkparams.getString("LY_PROTOCOL_URL") + "?channelId="+LYSDK.getInstance().getCurrChannelself()+
				"&packageName=" + activity.getPackageName();
		Log.i("LYSDK", "userUrl==" + protocolUrl);
		LYProtocolActivity.showProtocol(activity, protocolUrl,
				ResUtil.getStringFromRes(activity,
						ResUtil.getStringId(activity, "ly_privacy_agreement")));
	}

	/**
	 * 调起扫一扫
	 */
	public void scanQRCode(Activity activity) {
		if (activity == null){
			Log.e("LYSDK", "scanQrCodeLogin activity is null");
			return;
		}

		// When isFastClick returns false the call is treated as a repeated tap and dropped before
		// any scanner UI opens.
		if (!GUtils.isFastClick()){
			Log.e("LYSDK", "用户重复点击多次");
			return;
		}

		LYScanQrCode.getInstance().showScanQrcodeView(activity, new IScanQrCodeListener() {
			@Override
			public void onScanQrCodeStatus(int status, String qrcode) {
				// Status 0 is only logged; statuses 1, 2 and 4 are reported with the scanned code;
				// all other statuses are ignored.
				switch (status){
					case 0:
						Log.i("LYSDK", "用户未授权。");
						break;
					case 1:
					case 2:
					case 4:
						LYScanQrCode.getInstance().qrCodeReportService(status, qrcode);
						break;
					default:
						break;
				}
			}
		});

		// Logged after the scan view is requested, and independent of its outcome.
		LYAliyunSLS.qrcode_start(activity);
	}


	/**
	 * 参数中　１：用户协议　２：隐私协议　３：儿童玩法规则
	 */
	public void showWebProtocol(Activity activity, int type){
		if (activity == null){
			Log.e("LYSDK", "showWebProtocol activity 为空");
			return;
		}
		String protocolUrl;
		SDKParams sdkparams = LYProtocolDialog.doSDKParams(activity);
		// Type 1 opens LY_PROTOCOL_URL, 2 opens LY_USER_URL and 3 opens LY_CHILD_RULE_URL, each
		// with channelId and packageName appended and an empty title. Any other value only shows a
		// toast.
		switch (type){
			case 1:
				protocolUrl = sdkparams.getString("LY_PROTOCOL_URL") + "?channelId="+LYSDK.getInstance().getCurrChannelself()+
						"&packageName=" + activity.getPackageName();
				LYProtocolActivity.showProtocol(activity, protocolUrl, "");
				break;
			case 2:
				protocolUrl = sdkparams.getString("LY_USER_URL") + "?channelId=" +LYSDK.getInstance().getCurrChannelself()+
						"&packageName=" + activity.getPackageName();
				LYProtocolActivity.showProtocol(activity, protocolUrl, "");
				break;
			case 3:
				protocolUrl = sdkparams.getString("LY_CHILD_RULE_URL") + "?channelId=" +LYSDK.getInstance().getCurrChannelself()+
						"&packageName=" + activity.getPackageName();
				LYProtocolActivity.showProtocol(activity, protocolUrl, "");
				break;
			default:
				Toast.makeText(activity, "传入类型不支持，请调整后再试。", Toast.LENGTH_SHORT).show();
				break;
		}
	}

	/**
	 * 添加监听
	 */
	public void setShowSdkUiListener(IShowSdkUiCallBack showSdkUiCallBack){
		// A null callback is rejected, so any callback set earlier stays in place.
		if (showSdkUiCallBack == null){
			Log.e("LYSDK", " showSdkUiCallBack 为空");
			return;
		}
		LYSDK.getInstance().setIShowSdkUiCallBack(showSdkUiCallBack);
	}

	

}

/*
 * Hosts an H5 game page in a WebView and connects it to the LY platform SDK for login, payment,
 * role reporting, real-name checks, ads and exit. After the protocol dialog is agreed,
 * openInitView starts SDK init once and, when the network is up, builds the WebView with an
 * ActionCbJsInterface that turns page requests into Messages for mhandler. The handler dispatches
 * each message type to a private method, and results go back to the page through ResponseAction
 * calls. Login needs both SDK init (initComplete) and the page's userLogin message
 * (loadResComplete), and whichever arrives second starts it. Photo picking chains permission
 * checks, camera or album, crop and decode through shared request codes in
 * onRequestPermissionsResult and onActivityResult.
 */
package com.bellevel.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevel.sdk.entity.PayOrderInfoEntity;
import com.bellevel.sdk.entity.RoleInfoEntity;
import com.bellevel.sdk.help.H5ReflexUtil;
import com.bellevel.sdk.util.DevUtil;
import com.bellevel.sdk.util.JsonUtil;
import com.bellevel.sdk.util.Logger;
import com.bellevel.sdk.util.NetworkImpl;
import com.bellevel.sdk.util.ResUtil;
import com.bellevel.sdk.util.ResourceUtil;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.SDKTools;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.ad.IAdListener;
import com.ly.sdk.ad.IRewardVideoAdListener;
import com.ly.sdk.ad.IRewardedAdListener;
import com.ly.sdk.ad.RewardedVideoAd;
import com.ly.sdk.platform.LYInitListener;
import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.plugin.LYAd;
import com.ly.sdk.protocol.IProtocolListener;
import com.ly.sdk.protocol.LYProtocolDialog;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "H5WEIDUAN";
	/**
	 * Set to this in onCreate and used as the context for handler toasts and native ad calls.
	 */
	private Activity mActivity = null;
	/**
	 * Stays null until initWebView runs, which happens only when openInitView finds a connected
	 * network; every ResponseAction call and page reload goes through this field.
	 */
	private WebView webview = null;
	/**
	 * Built on the main looper in onCreate and handed to every ActionCbJsInterface, so page
	 * requests are handled on the UI thread.
	 */
	private Handler mhandler = null;
	/**
	 * Filled in openInitView only when the protocol has been accepted; otherwise these stay empty
	 * strings and webLogin sends them empty.
	 */
	String IdfaImei = "";
	String IdfvAndroidid = "";
	String deviceid = "";
	String imeiAndroidId = "";

	private ImageView rotate_anim_img = null;
	private RotateAnimation rotate_anim = null;
	private Button startConfirmBtn;
	private TextView startDisplayTv;
	/**
	 * Makes onPageFinished swap the content view to mainView only for the first finished page;
	 * later reloads after logout or account switch keep the current view.
	 */
	private boolean haveOpenGame = false;

	/**
	 * Login gate: initComplete is set by init status 1 and loadResComplete by the page's userLogin
	 * message, and login starts only once both are true.
	 */
	private boolean initComplete = false;
	private boolean loadResComplete = false;
	/**
	 * Set at the start of initSDK so later openInitView runs (retry button, permission result)
	 * skip a second platform init.
	 */
	private boolean initSdk = false;
	/**
	 * Set in onSwitchAccount before the page reloads; the reloaded page's userLogin then sends the
	 * token already held through webLogin instead of a new platform login, and the flag is reset.
	 */
	private boolean swtichAccount = false;
	/**
	 * Inflated in initWebView and cast to RelativeLayout when a banner ad is shown.
	 */
	private static View mainView;

	/**
	 * Tries the Cmge service first and the JinSi service second; if neither can be opened nothing
	 * happens. webLogin reports the same check to the page as isSupportCustomerService.
	 */
	private void OpenServer() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (H5ReflexUtil.isCanOpenCmgeService()) {
					H5ReflexUtil.openCmgeService(MainActivity.this);
				} else if (H5ReflexUtil.isCanOpenJinSiService()) {
					H5ReflexUtil.openJingSiService(MainActivity.this);
				}
			}
		});
	}

	/**
	 * 拍照或者选取相册的window
	 */
	private Dialog photoChooseDialog;
	private View dialogLayout;
	private TextView takePhoto;
	private TextView choosePhoto;
	/**
	 * TYPE_TAKE_PHOTO and TYPE_CHOOSE_PHOTO serve as both permission request codes and activity
	 * request codes, so onRequestPermissionsResult and onActivityResult both switch on them;
	 * TYPE_CROP_PHOTO is only an activity code.
	 */
	private static final int TYPE_TAKE_PHOTO = 101020;

	private static final int TYPE_CHOOSE_PHOTO = 101030;

	private static final int TYPE_CROP_PHOTO = 101040;
	/**
	 * 用于保存拍照图片的uri
	 */
	private Uri imageUri;

	/**
	 * When write storage is granted the album opens at once; otherwise the request uses
	 * TYPE_CHOOSE_PHOTO, and onRequestPermissionsResult opens the album if it is granted.
	 */
	private void choosePhoto() {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.WRITE_EXTERNAL_STORAGE}, TYPE_CHOOSE_PHOTO);
		} else {
			openAlbum();
		}
	}

	/**
	 * Reports a role-creation event (data type 2) at most once per install: the flag in
	 * YEYOU_SDK_FILE is false at first, is set after the report, and blocks later reports. commit
	 * writes it synchronously before the method returns.
	 */
	private void createRoleEvent(RoleInfoEntity roleInfo){
		SharedPreferences sp = getSharedPreferences("YEYOU_SDK_FILE", MODE_PRIVATE);
		boolean isFirstLogin  = sp.getBoolean("YEYOU_IS_FIRST_ENTER_GAME",false);
		if(!isFirstLogin){
			Log.i("LYSDK","createRoleEvent");
			UserExtraData data = new UserExtraData();
			data.setMoneyNum(roleInfo.getCoinNumber());
			data.setRoleCreateTime(roleInfo.getCreateTime());
			data.setRoleID(roleInfo.getRoleId());
			data.setRoleName(roleInfo.getRoleName());
			data.setRoleLevel(roleInfo.getRoleLevel());
			data.setRoleLevelUpTime(roleInfo.getUpLevelTime());
			data.setServerID(roleInfo.getServerId());
			data.setServerName(roleInfo.getServerName());
			data.setDataType(2);
			LYPlatform.getInstance().submitExtraData(data);
			// Set only after submitExtraData has been called, so a failure inside that call leaves
			// the flag false and the next type-3 event retries.
			sp.edit().putBoolean("YEYOU_IS_FIRST_ENTER_GAME",true).commit();
		}

	}

	/**
	 * Starts the system crop action with a 1:1 aspect and 300x300 output. returnData true asks for
	 * the bitmap in the result extras; false writes the result to imageUri, so imageUri must be
	 * set beforehand. If no app handles the action, startActivityForResult throws and the toast is
	 * shown instead. The grant flags let the crop app read and write FileProvider content URIs.
	 */
	private void cropImage(Uri inputUri, boolean returnData, int requestCode) {
		try {
			final Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(inputUri, "image/*");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra("scale", true);
			if (returnData) {
				intent.putExtra("return-data", returnData);
			} else {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			}
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true); // face detection
			startActivityForResult(intent, requestCode);
		} catch (Exception e){
			Toast.makeText(this, "failed to crop image", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A null path means the picked image could not be resolved, which only shows a toast.
	 * Otherwise the source file and the fixed crop target in the external cache are turned into
	 * URIs, and the crop writes into imageUri.
	 */
	private void displayImage(String imagePath) {
		if (imagePath != null) {
			File imageFile = new File(imagePath);
			// 裁剪结果写入应用自己的文件，不覆盖用户选的原图
			File cropFile = new File(getExternalCacheDir(), "output_image.jpeg");
			Uri inputUri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				inputUri = FileProvider.getUriForFile(this,
						getPackageName() + ".fileprovider", imageFile);
				imageUri = FileProvider.getUriForFile(this,
						getPackageName() + ".fileprovider", cropFile);
			} else {
				inputUri = Uri.fromFile(imageFile);
				imageUri = Uri.fromFile(cropFile);
			}
			cropImage(inputUri, false, TYPE_CROP_PHOTO);
		} else {
			Toast.makeText(this, "failed to get image", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the DATA column of the first matching row, or null when the query gives no cursor or
	 * no rows; the cursor is closed in both cases.
	 */
	private String getImagePath(Uri uri, String selection) {
		String path = null;
		Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * Builds one rotation lazily and reuses it: a full turn about the image centre every 1500 ms,
	 * looping until clearAnimation is called.
	 */
	private RotateAnimation getRotateAnim() {
		if (rotate_anim == null){
			/** 创建旋转动画 */
			rotate_anim = new RotateAnimation(
					0f,
					360f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotate_anim.setDuration(1500);// 设置动画持续时间
			/** 常用方法 */
			rotate_anim.setRepeatMode(Animation.RESTART);// 从头开始播放动画
			rotate_anim.setRepeatCount(Animation.INFINITE);// 设置重复次数 -1为无限
			rotate_anim.setInterpolator(new LinearInterpolator());// 设置动画插入器，匀速
		}
		return rotate_anim;
	}

	/**
	 * Turns the album result into a file path. For media documents an id such as "image:42" is
	 * split on ':' to give the selection "_id=42" against external images. Download ids that are
	 * neither raw: nor all digits, and any other authority, leave the path null, so displayImage
	 * shows a toast.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void handleImageOnKitKat(Intent data) {
		String imagePath = null;
		Uri uri = data.getData();
		if (DocumentsContract.isDocumentUri(this, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				// Assumes the document id contains a ':'; without one, index 1 is out of range and
				// the exception reaches the caller.
				String id = docId.split(":")[1];
				String selection = MediaStore.Images.Media._ID + "=" + id;
				imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
			} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				// 新版本的下载文档 id 可为 "raw:" 加文件路径，不只是数字
				if (docId.startsWith("raw:")) {
					imagePath = docId.substring("raw:".length());
				} else if (TextUtils.isDigitsOnly(docId)) {
					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
					imagePath = getImagePath(contentUri, null);
				}
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			imagePath = getImagePath(uri, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			imagePath = uri.getPath();
		}
		displayImage(imagePath);
	}

	/**
	 * Before API 19 the album returns plain content URIs, so the path is always looked up through
	 * the content resolver.
	 */
	private void handleImageBeforeKitKat(Intent data) {
		Uri uri = data.getData();
		String imagePath = getImagePath(uri, null);
		displayImage(imagePath);
	}

	private void hideBannerAD() {
		LYAd.getInstance().hideBannerAd();
	}

	/**
	 * The type comes from the page's hideNativeAd message map.
	 */
	private void hideNativeAd(int type) {
		LYAd.getInstance().hideNativeAd(mActivity, type);
	}

	/**
	 * 隐藏系统导航栏
	 */
	private void hideSystemUI() {
		// Immersive flags hide the status and navigation bars while laying content out behind
		// them; onWindowFocusChanged reapplies them each time the window regains focus, because
		// the bars return after a swipe or a dialog.
		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE);
	}
	/**
	 * 显示系统导航栏
	 */
	private void showSystemUI() {
		// Keeps the layout flags so content does not shift, but drops the hide flags so the bars
		// show again.
		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); //显示界面
	}

	/**
	 * 不同的安卓版本升级版SDK
	 */
	private void setonFullscreen() {
		// On API 28 and above the window may draw into the display cutout along the short edges;
		// on older versions nothing is changed.
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			/**API >= 28时 设置刘海使用规则为短边模式  **/
			layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(layoutParams);
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
	}

	/**
	 * Time of the last back press, compared in onBackPressed for the double-press exit.
	 */
	private long prevTime;
	/**
	 * Set by login status 4 and by onSwitchAccount, then read by webLogin; webLogin dereferences
	 * it, so it must be set before webLogin runs.
	 */
	private UToken token = null;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver mScreenReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this precedes
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		super.onCreate(savedInstanceState);
		mActivity = this;
		Logger.init(this);
		// An optional suffix read from the assets properties is appended to the base URL; a null
		// or blank value leaves the base URL alone.
		String value = getWdChannelConfigInfo(this);
		if (value == null || value.trim().equals("")) {
			Config.URL = "https://h5game.example/Channel/login/gameUID/demo/channelUID/demosdk/AndroidSDKChannelUID/";
		} else {
			Config.URL = "https://h5game.example/Channel/login/gameUID/demo/channelUID/demosdk/AndroidSDKChannelUID/"
					+ value;
		}
		Config.packageName = this.getApplicationInfo().packageName;

		// The start screen with spinner and retry button stays shown until the first page finishes
		// loading and onPageFinished sets mainView.
		setContentView(ResUtil.getLayoutId(this, "yeyou_start_view"));

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		/**
		 * 不同的安卓版本升级版SDK
		 */
		setonFullscreen();
		// Only screen-off has an effect: it marks the media as stopped and tells the page to
		// pause, so the next onResume sends a resume. The other actions are only logged.
		mScreenReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Logger.d(TAG, "onReceive");
				String action = intent.getAction();
				if (Intent.ACTION_SCREEN_ON.equals(action)) {
					Logger.d(TAG, "screen on");
				} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					Logger.d(TAG, "screen off");
					idMedioStop = true;
					ResponseAction.onPauseAction(webview);
				} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
					Logger.d(TAG, "screen unlock");
				} else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
					Logger.i(TAG, " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
				}
			}
		};
		registerReceiver(mScreenReceiver, filter);
		// All branches sit inside one try, so a malformed payload (a failed cast, a missing map
		// key) is printed and the message dropped instead of crashing the activity.
		mhandler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				try { //所有逻辑要try-catch掉
					if (ActionCbJsInterface.JS_MSG_TYPE.userLogin.getValue() == msg.what) {

						// The page is ready for login even if the SDK is not; when init finishes
						// later, its status-1 callback sees this flag and starts login.
						loadResComplete = true;
						if (!initComplete) {
							return;
						}
						if (swtichAccount) {
							webLogin();
							swtichAccount = false;
						} else {
							login();
						}
					} else if (ActionCbJsInterface.JS_MSG_TYPE.pay.getValue() == msg.what) {
						/**
						 * 支付数据
						 */
							PayOrderInfoEntity payOrderInfo = null;
							try {
								// The payload is a JSON string from the page; a parse failure
								// shows a toast and stops before any payment starts.
								payOrderInfo = (PayOrderInfoEntity) JsonUtil
										.parseJSonObjectNotShortName(PayOrderInfoEntity.class, (String) msg.obj);
							} catch (Exception e) {
								Toast.makeText(MainActivity.this.mActivity, "订单数据解析失败", Toast.LENGTH_SHORT)
										.show();
								return;
							}
							if (payOrderInfo != null) {
								try {
									// Exceptions thrown while pay builds or starts the request
									// become a retry toast.
									pay(payOrderInfo);
								} catch (Exception e) {
									Toast.makeText(MainActivity.this.mActivity, "支付异常，请稍候重试", Toast.LENGTH_SHORT)
											.show();
									return;
								}
							}
					} else if (ActionCbJsInterface.JS_MSG_TYPE.exit.getValue() == msg.what) {
						/**
						 * 退出
						 */
						exit();
					} else if (ActionCbJsInterface.JS_MSG_TYPE.submitRoleInfo.getValue() == msg.what) {
						/**
						 * 角色信息
						 */
							RoleInfoEntity roleInfo = null;
							try {
								// A parse failure shows a toast and nothing is reported to the
								// platform.
								roleInfo = (RoleInfoEntity) JsonUtil
										.parseJSonObjectNotShortName(RoleInfoEntity.class, (String) msg.obj);
								Log.i("LYSDK","data == "+msg.obj);
							} catch (Exception e) {
								Toast.makeText(MainActivity.this.mActivity, "角色信息解析失败", Toast.LENGTH_SHORT)
										.show();
								return;
							}
							if (roleInfo != null) {

								submitExtraData(roleInfo);
							}
					} else if (ActionCbJsInterface.JS_MSG_TYPE.logout.getValue() == msg.what) {
						/*
						 * 登出
						 */
						Toast.makeText(MainActivity.this.mActivity,(String)msg.obj, Toast.LENGTH_SHORT).show();
						// The message text from the page is shown first; the platform logout then
						// triggers onLogout, which reloads the page.
						logout();
					} else if (ActionCbJsInterface.JS_MSG_TYPE.switchAccount.getValue() == msg.what) {

						Toast.makeText(MainActivity.this.mActivity,(String)msg.obj, Toast.LENGTH_SHORT).show();
						// Re-adds the bridge and reloads without setting swtichAccount, so the
						// reloaded page's userLogin leads to a new platform login.
						webview.addJavascriptInterface(new ActionCbJsInterface(MainActivity.this,
								mhandler), "CmgeH5gameandroidsdk");

						webview.loadUrl(Config.URL);
					} else if (ActionCbJsInterface.JS_MSG_TYPE.queryAntiAddiction.getValue() == msg.what) {
						queryAntiAddiction();
					} else if (ActionCbJsInterface.JS_MSG_TYPE.realNameRegister.getValue() == msg.what) {
						realNameRegister();
					} else if (ActionCbJsInterface.JS_MSG_TYPE.openCLServer.getValue() == msg.what) {
						OpenServer();
					} else if (ActionCbJsInterface.JS_MSG_TYPE.showBannerAd.getValue() == msg.what) {
						Log.i("LYSDKAD","msg.arg1 = " + msg.arg1);
						// arg1 is passed through as the banner ad argument.
						showBannerAd((RelativeLayout) mainView,msg.arg1);
					} else if (ActionCbJsInterface.JS_MSG_TYPE.showPopAd.getValue() == msg.what) {
						showPopUpAd();
					} else if (ActionCbJsInterface.JS_MSG_TYPE.loadRewardVideoAd.getValue() == msg.what) {
						loadRewardVideoAd();
					} else if (ActionCbJsInterface.JS_MSG_TYPE.showRewardVideoAd.getValue() == msg.what) {
						// An empty name is passed; onReward echoes this same string back to the
						// page.
						showRewardVideoAd("");
					} else if (ActionCbJsInterface.JS_MSG_TYPE.hideBannerAd.getValue() == msg.what) {
						hideBannerAD();
					} else if (ActionCbJsInterface.JS_MSG_TYPE.showNativeAd.getValue() == msg.what) {
						// The page sends a map with integer values under type, x, y, w and h; a
						// missing key makes the unboxing cast throw, and the outer catch drops the
						// message.
						HashMap<String,Object>  hashMap = (HashMap<String, Object>) msg.obj;
						int type = (int)hashMap.get("type");
						int x = (int)hashMap.get("x");
						int y = (int)hashMap.get("y");
						int width = (int)hashMap.get("w");
						int height = (int)hashMap.get("h");
						showNativeAd(type,x,y,width,height);
					} else if (ActionCbJsInterface.JS_MSG_TYPE.hideNativeAd.getValue() == msg.what) {
						HashMap<String,Object>  hashMap = (HashMap<String, Object>) msg.obj;
						int type = (int)hashMap.get("type");
						hideNativeAd(type);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// Nothing else starts until the user agrees; onAgreed then builds the start screen with
		// the URL chosen above.
		LYPlatform.getInstance().showProtocol(mActivity,new IProtocolListener() {
			@Override
			public void onAgreed() {
				Logger.d(TAG, "url ====" + Config.URL);
				openInitView(Config.URL);
			}
		});
	}

	// 调关闭app方法
	public void exit() {
		// The result arrives in the init listener's onExit, which finishes the activity on
		// success.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LYPlatform.getInstance().exitSDK();
			}
		});
	}

	byte[] requestBody;
	byte[] responseBody;

	/**
	 * Order number of the last pay call, echoed to the page in onPayResult; before any payment ""
	 * + null gives the text "null".
	 */
	private String orderId = null;
	/**
	 * The is* flags record which request is pending so onRealNameResult sends the result to the
	 * matching page callback; the other two hold the platform call's return value.
	 */
	private boolean queryAntiAddiction = false;
	private boolean isQueryAntiAddiction = false;
	private boolean realNameRegister = false;
	private boolean isRealNameRegister = false;
	/**
	 * At most one progress dialog exists; hideProgressDialog clears this so the next show builds a
	 * new one.
	 */
	private ProgressDialog loadingDialog = null;
	/**
	 * Reads the MIDLLEURL key from WdGameConfig.properties in assets; returns null when the file
	 * yields no map or the key is absent.
	 */
	public String getWdChannelConfigInfo(Context context) {
		Map<String, String> map = SDKTools.getAssetPropConfigNormal(context,
                "WdGameConfig.properties");
		if (null == map) {
			return null;
		}
		String url = null;
		if (map.containsKey("MIDLLEURL")){
			url = map.get("MIDLLEURL");
		}
		return url;
	}

	//在这个方法中，不要去走游戏逻辑。应该加类似（往webview中传消息，让H5处理）
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The SDK sees every result first so it can handle its own request codes; the switch below
		// then handles only the photo codes.
		LYSDK.getInstance().onActivityResult(requestCode,resultCode,data);
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case TYPE_TAKE_PHOTO:  //拍照支取图片
				if (resultCode == RESULT_OK) {
					Logger.d(TAG,"TYPE_TAKE_PHOTO");
					// takePhoto pointed imageUri at output_image.jpeg, so the crop reads the photo
					// from that file and writes its result back to the same URI.
					cropImage(imageUri, false, TYPE_CROP_PHOTO);
				}
				break;
			case TYPE_CHOOSE_PHOTO: //从相册中选取图片
				if (resultCode == RESULT_OK) {
					Logger.d(TAG,"TYPE_CHOOSE_PHOTO");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						// 4.4 及以上系统使用这个方法处理图片
						handleImageOnKitKat(data);
					} else {
						// 4.4 以下系统使用这个方法处理图片
						handleImageBeforeKitKat(data);
					}
				}
				break;
			case TYPE_CROP_PHOTO:
				if (resultCode == RESULT_OK) {
					try {
						Bitmap bitmap;
						// inSampleSize 2 halves each side: the 300x300 crop decodes to 150x150,
						// and RGB_565 uses 2 bytes per pixel, so the bitmap takes 150*150*2 =
						// 45000 bytes.
						if (imageUri != null) {
							//BitmapFactory.decodeStream()方法把图片解析成 Bitmap 对象
							BitmapFactory.Options options = new BitmapFactory.Options();//图片像素变小
							options.inSampleSize = 2;
							options.inPreferredConfig = Bitmap.Config.RGB_565;
							InputStream in = getContentResolver().openInputStream(imageUri);
							bitmap = BitmapFactory.decodeStream(in, null, options);
							in.close();
							ResponseAction.receivePictureURI(webview,bitmap);
						} else if (data != null) {
							//有些时候，data中就直接包含图片的Bitmap数据，可以直接进行显示。
							bitmap = data.getExtras().getParcelable("data");
							ResponseAction.receivePictureURI(webview,bitmap);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		}
	}

	/**
	 * Runs on the UI thread; without network a toast is shown and no login starts. The outcome
	 * arrives in onLoginResult.
	 */
	private void login() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!netWorkConnect(MainActivity.this)) {
					return;
				}
				LYPlatform.getInstance().login(MainActivity.this);
			}
		});
	}

	private void logout() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LYPlatform.getInstance().logout();
			}
		});
	}

	/**
	 * Posted to the WebView's queue; builds one JSON object with the app id, the token's user id
	 * and token, device ids, channel, package name and a 1/0 customer-service flag, then passes it
	 * to the page through loginAction. A JSON error shows a toast and sends nothing.
	 */
	private void webLogin() {
		webview.post(new Runnable() {
			@Override
			public void run() {
				JSONObject data = new JSONObject();
				try {
					data.put("gameUID", LYSDK.getInstance().getAppID() + "");

					data.put("AndroidSdkUserID", String.valueOf(token.getUserID()));

					data.put("token", token.getToken());
					data.put("imei", IdfaImei);

					data.put("androidid", IdfvAndroidid);
					data.put("imeiAndroidid", imeiAndroidId);
					data.put("packageChannel", LYSDK.getInstance().getCurrChannel());
					data.put("zsyPackage", getPackageName());

					if (H5ReflexUtil.isCanOpenCmgeService() || H5ReflexUtil.isCanOpenJinSiService()){
						data.put("isSupportCustomerService", 1); //1: 支持客服服务
					} else {
						data.put("isSupportCustomerService", 0); //0: 不支持客服服务
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MainActivity.this, "数据出错,登录失败", Toast.LENGTH_LONG).show();
					return;
				}
				ResponseAction.loginAction(MainActivity.this.webview, data.toString());
			}
		});
	}

	/**
	 * Returns false and shows a toast when the INTERNET permission is missing or no network is
	 * available; callers stop on false.
	 */
	private boolean netWorkConnect(Context context) {
		// network verification
		if (!DevUtil.checkPermission(context, Manifest.permission.INTERNET) ||
				!SDKTools.isNetworkAvailable(context)) {
			showMessage("应用无法联网");
			return false;
		}
		return true;
	}

	/**
	 * The network check runs on the calling thread and the request is built on the UI thread. The
	 * order number is kept in orderId and also sent as the extension, and the VIP level is turned
	 * into text by concatenation.
	 */
	private void pay(final PayOrderInfoEntity entity) {
		if (!netWorkConnect(this)) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PayParams payParams = new PayParams();
				orderId = entity.getOrderNo();
				payParams.setBuyNum(entity.getNumber());
				payParams.setCoinNum(entity.getCoinNum());
				payParams.setExtension(entity.getOrderNo());
				payParams.setPrice(entity.getMoney());
				payParams.setProductId(entity.getProductId());
				payParams.setProductName(entity.getProductName());
				payParams.setProductDesc(entity.getProductDesc());
				payParams.setRoleId(entity.getRoleId());
				payParams.setRoleLevel(entity.getRoleLevel());
				payParams.setRoleName(entity.getRoleName());
				payParams.setServerId(entity.getServerId());
				payParams.setServerName(entity.getServerName());
				payParams.setVip(entity.getVipLevel() + "");
				/**
				 * 支付操作，一定要在主线程中调起支付界面
				 * 回调走sdk初始化时，设置的支付回调
				 */
				LYPlatform.getInstance().pay(MainActivity.this, payParams);
			}
		});
	}

	/**
	 * initSdk is set before the platform call so that a reentrant openInitView cannot start a
	 * second init. One listener receives every platform callback: init, login, pay, logout, exit,
	 * account switch and real-name results. The ad module is initialised right after the platform
	 * init call.
	 */
	private void initSDK() {
		initSdk = true;
		LYPlatform.getInstance().init(this, new LYInitListener() {
			/**
			 * 初始化回调
			 * @param initStatus
			 */
			@Override
			public void onInitResult(int initStatus, String desc) {
				Logger.d(TAG, "init result.code:" + initStatus + ";msg:" + desc);
				switch (initStatus) {
					case 1:
						try {
							showMessage("初始化成功");

							// If the page's userLogin message already arrived, login starts here;
							// otherwise the handler starts it when that message comes.
							initComplete = true;
							if (loadResComplete) {

								login();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						//这里表示SDK加载成功，可以走登录流程
						break;
					case 2:
						try {
							// initComplete stays false, so later userLogin messages keep returning
							// early until an init succeeds.
							showMessage("初始化失败");
						} catch (Exception e) {
							e.printStackTrace();
						}
						//这里表示sdk初始化失败，游戏不能使用登录，支付等功能，后续可以重新进行初始化操作
						break;
					default:
						break;
				}
			}

			/**
			 * 登录回调
			 *
			 * @param statusCode
			 * @param data
			 */
			@Override
			public void onLoginResult(int statusCode, UToken data) {
				switch (statusCode) {
					case 4:
						// The token is kept for account-switch reloads and sent to the page at
						// once.
						token = data;
						webLogin();
						//这里的data和游戏服务器进行验证登录，获取登录结果,在游戏登录界面，用户登录成功后，才算sdk登录成功，可以进行上传角色等操作
						break;
					case 5:
						Toast.makeText(MainActivity.this, "登录失败", Toast.LENGTH_LONG).show();
						// An empty string tells the page the login failed.
						ResponseAction.loginAction(webview, "");
						//表示登录失败，游戏需要走判断逻辑
						break;
					default:
						break;
				}
			}

			/**
			 * 支付回调
			 *
			 * @param code 状态码
			 * @param msg  描述
			 */
			@Override
			public void onPayResult(int code, String msg) {
				Logger.d(TAG, "pay result. code:" + code + ";msg:" + msg);
				// The SDK's text is replaced by a fixed message for each code. Every code except
				// 10 also sends {"orderNo": orderId} to the page; for example code 33 sends the
				// order number and then shows the cancel text.
				switch (code) {
					case 10:
						msg = "创建订单成功";
						break;
					case 33:
						msg = "用户取消支付";
						break;
					case 34:
						msg = "未知错误";
						break;
					default:
						msg = "创建订单失败";
						break;
				}
				if (10 != code) {
					JSONObject data = new JSONObject();
					try {
						data.put("orderNo", "" + orderId);
						ResponseAction.onPayResultAction(webview, data.toString());
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
				}
				Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
			}

			/**
			 * 登出回调
			 */
			@Override
			public void onLogout() {
				//这里用于游戏中的用户切换回调
				webview.addJavascriptInterface(new ActionCbJsInterface(MainActivity.this,
						mhandler), "CmgeH5gameandroidsdk");

				// The reloaded page sends userLogin again; with swtichAccount false the handler
				// starts a fresh platform login.
				webview.loadUrl(Config.URL);
			}

			@Override
			public void onExit(int statusCode) {
				// Status 36 notifies the page, finishes the activity and ends the process with
				// System.exit; status 2 only shows a toast, and other codes are ignored.
				if (statusCode == 36) {
					Toast.makeText(MainActivity.this, "退出成功", Toast.LENGTH_LONG).show();
					ResponseAction.onExitAction(webview);
					finish();
					System.exit(0);
				} else if (statusCode == 2) {
					Toast.makeText(MainActivity.this, "退出失败", Toast.LENGTH_LONG).show();
				}
			}

			/**
			 * 切换账号回调
			 */
			@Override
			public void onSwitchAccount(UToken data) {
				// Stored before the reload is scheduled, so the reloaded page's userLogin finds a
				// token for webLogin.
				token = data;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						swtichAccount = true;
						webview.addJavascriptInterface(new ActionCbJsInterface(MainActivity.this,
								mhandler), "CmgeH5gameandroidsdk");

						webview.loadUrl(Config.URL);
					}
				});

			}

			/**
			 * 实名注册和防沉迷查询
			 */
			@Override
			public void onRealNameResult(LRealNameInfo realNameInfo) {
				// Without info the result is hasAvoidWallow 1, isRealName 2, userAge 0. Each
				// pending flag is cleared before its result is sent, so a callback with nothing
				// pending sends nothing.
				String result = realNameResult(true,false,0);
				if (realNameInfo != null) {
					result = realNameResult(true,realNameInfo.isRealname(),realNameInfo.getAge());
				}
				if (isQueryAntiAddiction) {
					isQueryAntiAddiction = false;
					try {
						ResponseAction.onQueryAntiAddiction(webview, result);
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
				} else if (isRealNameRegister) {
					isRealNameRegister = false;
					try {
						ResponseAction.onRealNameRegister(webview, result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		LYAd.getInstance().init();
	}



	/**
	 * Marks a register request as pending; when the platform returns false, no callback is awaited
	 * and the page gets hasAvoidWallow 2 at once.
	 */
	private void realNameRegister() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isQueryAntiAddiction = false;
				isRealNameRegister = true;
				realNameRegister = LYPlatform.getInstance().realNameRegister();
				if (!realNameRegister) {
					try {
						String result = realNameResult(false,false,0);
						ResponseAction.onRealNameRegister(webview, result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**
	 * Same as realNameRegister but for the anti-addiction query: on false the page gets
	 * hasAvoidWallow 2, isRealName 2, userAge 0 at once.
	 */
	private void queryAntiAddiction() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isQueryAntiAddiction = true;
				isRealNameRegister = false;
				queryAntiAddiction = LYPlatform.getInstance().queryAntiAddiction();
				if (!queryAntiAddiction) {
					try {
						String result = realNameResult(false,false,0);
						ResponseAction.onQueryAntiAddiction(webview, result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Booleans map to 1 and 2, not 1 and 0: for example (true, true, 20) gives
	 * {"hasAvoidWallow":1,"isRealName":1,"userAge":20}. A JSON error is printed and whatever
	 * fields were already set are returned.
	 */
	private String realNameResult(boolean haveAvoidWallow, boolean isRealName, int age) {
		JSONObject payload = new JSONObject();
		try {
			//  haveAvoidWallow    1:有防沉迷       2:没有防沉迷
			if (haveAvoidWallow) {
				payload.put("hasAvoidWallow", 1);
			} else {
				payload.put("hasAvoidWallow", 2);
			}
			//  isRealName 1:实名       2:没有实名
			if (isRealName) {
				payload.put("isRealName", 1);
			} else {
				payload.put("isRealName", 2);
			}
			//userAge
			payload.put("userAge", age);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return payload.toString();
	}

	private String intToIp(int ip) {
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}

	/**
	 * Forwards each listener event to the page as a named event; a failure sends the message text
	 * unquoted.
	 */
	private void showBannerAd(RelativeLayout layout, int adArg) {
		LYAd.getInstance().showBannerAd(adArg, new IAdListener() {

			@Override
			public void onShow() {
				ResponseAction.onAdEvent(webview, "LyOnAndroidBannerAdShow", "");
			}

			@Override
			public void onLoaded() {
				ResponseAction.onAdEvent(webview, "LyOnAndroidBannerAdLoaded", "");
			}

			@Override
			public void onFailed(int i, String s) {
				ResponseAction.onAdEvent(webview, "LyOnAndroidBannerAdFailed", s);
			}

			@Override
			public void onClicked() {
				ResponseAction.onAdEvent(webview, "LyOnAndroidBannerAdClicked", "");
			}

			@Override
			public void onClosed() {
				ResponseAction.onAdEvent(webview, "LyOnAndroidBannerAdClose", "");
			}

			@Override
			public void onSkip() {
				ResponseAction.onAdEvent(webview, "LyOnAndroidBannerAdSkip", "");
			}
		});
	}

	/**
	 * The show event carries the ad type, and the failure text is wrapped in double quotes, unlike
	 * the banner and popup failures.
	 */
	private void showNativeAd(final int type, int x, int y, int width, int height) {
		LYAd.getInstance().showNativeAd(mActivity, type, x, y, width, height, new IAdListener() {

			@Override
			public void onShow() {
				ResponseAction.onAdEvent(webview, "LyOnAndroidNativeAdShow", "" + type);
			}

			@Override
			public void onLoaded() {
				ResponseAction.onAdEvent(webview, "LyOnAndroidNativeAdLoaded", "");
			}

			@Override
			public void onFailed(int i, String s) {
				ResponseAction.onAdEvent(webview, "LyOnAndroidNativeAdFailed", "\"" + s + "\"");
			}

			@Override
			public void onClicked() {
				ResponseAction.onAdEvent(webview, "LyOnAndroidNativeAdClicked", "");
			}

			@Override
			public void onClosed() {
				ResponseAction.onAdEvent(webview, "LyOnAndroidNativeAdClose", "");
			}

			@Override
			public void onSkip() {
				ResponseAction.onAdEvent(webview, "LyOnAndroidNativeAdAdSkip", "");
			}
		});
	}

	/**
	 * Each popup listener event becomes one page event of the same kind, with the failure text
	 * passed through.
	 */
	private void showPopUpAd() {
		LYAd.getInstance().showPopupAd(new IAdListener() {

			/**
			 * 广告展示
			 */
			@Override
			public void onShow() {
				ResponseAction.onAdEvent(webview, "LyOnAndroidPopupAdShow", "");
			}

			/**
			 * 广告加载成功
			 */
			@Override
			public void onLoaded() {
				ResponseAction.onAdEvent(webview, "LyOnAndroidPopupAdLoaded", "");
			}

			/**
			 * 广告加载失败
			 */
			@Override
			public void onFailed(int i, String s) {
				ResponseAction.onAdEvent(webview, "LyOnAndroidPopupAdFailed",s);
			}

			/**
			 * 广告点击
			 */
			@Override
			public void onClicked() {
				ResponseAction.onAdEvent(webview, "LyOnAndroidPopupAdClicked", "");
			}

			/**
			 * 广告关闭
			 */
			@Override
			public void onClosed() {
				ResponseAction.onAdEvent(webview, "LyOnAndroidPopupAdClose", "");
			}

			/***
			 * 全屏广告专属，广告视频播放到倒计时结束
			 */
			@Override
			public void onSkip() {
				ResponseAction.onAdEvent(webview, "LyOnAndroidPopupAdSkip", "");
			}

		});
	}

	/**
	 * Does nothing while a dialog is already shown; the empty cancel listener means a cancel only
	 * dismisses it.
	 */
	private void showProgressDialog(Activity activity, String message) {
		if (loadingDialog != null) {
			return;
		}
		loadingDialog = new ProgressDialog(activity);
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(true);
		loadingDialog.setMessage(message);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		loadingDialog.show();
	}

	/**
	 * A no-op when no dialog is shown; clearing the field lets showProgressDialog create a new
	 * dialog later.
	 */
	private void hideProgressDialog(Activity activity) {
		if (loadingDialog == null) {
			return;
		}
		loadingDialog.dismiss();
		loadingDialog = null;
	}


	private void loadNativeAd() {
	}

	private void loadRewardVideoAd() {
		// Only the loaded event is sent to the page; the other callbacks of the load are ignored.
		LYAd.getInstance().loadRewardVideoAd("", 1, new IRewardedAdListener() {
			/**
			 * 奖励视频广告加载成功
			 */
			@Override
			public void onLoaded(RewardedVideoAd rewardedVideoAd) {
				ResponseAction.onAdEvent(webview, "LyOnAndroidRewardVideoAdLoaded", "");
			}


			/**
			 * 广告展示
			 */
			@Override
			public void onShow() {
			}

			/**
			 * 广告加载失败
			 */
			@Override
			public void onFailed(int i, String s) {
			}

			/**
			 * 广告点击
			 */
			@Override
			public void onClicked() {
			}

			/**
			 * 广告关闭
			 */
			@Override
			public void onClosed() {
			}

			/***
			 * 全屏广告专属，广告视频播放到倒计时结束
			 */
			@Override
			public void onSkip() {

			}

			/**
			 * 奖励视频广告用户给与奖励
			 */
			@Override
			public void onReward(String music_name,int zhuajishu) {
			}
		});
	}

	private void showRewardVideoAd(final  String music_name) {
		// Every listener event goes to the page; onReward sends the caller's music_name rather
		// than the SDK's reward name or amount.
		LYAd.getInstance().showRewardVideoAd(music_name,1, new IRewardVideoAdListener() {

			/**
			 * 广告展示
			 */
			@Override
			public void onShow() {
				ResponseAction.onAdEvent(webview, "LyOnAndroidRewardVideoAdShow", "");
			}

			/**
			 * 奖励视频广告加载成功
			 */
			@Override
			public void onLoaded() {
				ResponseAction.onAdEvent(webview, "LyOnAndroidRewardVideoAdLoaded", "");
			}

			/**
			 * 广告加载失败
			 */
			@Override
			public void onFailed(int i, String s) {
				ResponseAction.onAdEvent(webview, "LyOnAndroidRewardVideoAdFailed", s);
			}

			/**
			 * 广告点击
			 */
			@Override
			public void onClicked() {
				ResponseAction.onAdEvent(webview, "LyOnAndroidRewardVideoAdClicked", "");
			}

			/**
			 * 广告关闭
			 */
			@Override
			public void onClosed() {
				ResponseAction.onAdEvent(webview, "LyOnAndroidRewardVideoAdClose", "");
			}

			/***
			 * 全屏广告专属，广告视频播放到倒计时结束
			 */
			@Override
			public void onSkip() {
				ResponseAction.onAdEvent(webview, "LyOnAndroidRewardVideoAdSkip", "");
			}

			/**
			 * 奖励视频广告用户给与奖励
			 */
			@Override
			public void onReward(String rewardName,int rewardAmount) {
				ResponseAction.onAdEvent(webview, "LyOnAndroidRewardVideoAdReward", music_name);
			}
		});
	}

	private void openInitView(String url) {//做各种初始化操作
		// Device ids are read only after the protocol is accepted; otherwise the fields keep their
		// empty defaults.
		if(LYProtocolDialog.getIsProtocol(getApplicationContext())){
			IdfaImei = DevUtil.getImei(MainActivity.this);
			IdfvAndroidid = DevUtil.getAndroidId(MainActivity.this);
			deviceid = Settings.Secure.getString(this.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			imeiAndroidId = DevUtil.getImeiAndroidId(MainActivity.this);
		}
		if(!initSdk){
			initSDK();
		}
		startDisplayTv = (TextView) findViewById(ResUtil.getId(MainActivity.this, "slyx_start_display_tv"));
		startConfirmBtn = (Button) findViewById(ResUtil.getId(MainActivity.this, "slyx_start_confirm_btn"));
		startConfirmBtn.setOnClickListener(MainActivity.this);
		rotate_anim_img = (ImageView) findViewById(ResUtil.getId(MainActivity.this, "slyx_start_img_rotate"));

		// Shows the spinner and text, and hides the retry button while loading.
		startConfirmBtn.setVisibility(View.GONE);
		startDisplayTv.setVisibility(View.VISIBLE);
		rotate_anim_img.setVisibility(View.VISIBLE);
		rotate_anim_img.startAnimation(getRotateAnim());

		// Offline: the spinner stops and the failure text and retry button appear, and onClick on
		// that button runs this method again. Online: a new WebView is built on each run.
		if (!NetworkImpl.isNetworkConnected(MainActivity.this.getBaseContext())) {
			showToastMsg(ResourceUtil.getStringFromRes(MainActivity.this.getBaseContext(),
					ResUtil.getStringId(MainActivity.this, "yeyou_sdk_init_local_network_error")));
			rotate_anim_img.clearAnimation();
			rotate_anim_img.setVisibility(View.GONE);
			startDisplayTv.setText(ResourceUtil.getStringFromRes(MainActivity.this.getBaseContext(),
					ResUtil.getStringId(MainActivity.this, "yeyou_sdk_init_failed")));
			startDisplayTv.setVisibility(View.VISIBLE);
			startConfirmBtn.setVisibility(View.VISIBLE);
		} else {
			this.initWebView(url);
		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(String url) {
		// The inflated view is not shown yet; onPageFinished sets it as the content view after the
		// first page loads.
		int viewId = ResUtil.getLayoutId(this, "activity_main");
		mainView = LayoutInflater.from(this).inflate(viewId,null);
		webview = (WebView) mainView.findViewById(ResUtil.getId(this, "webview"));
		webview.setHorizontalScrollBarEnabled(false);
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setAllowFileAccessFromFileURLs(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		// 缩放至屏幕的大小
		settings.setUseWideViewPort(true);
		settings.setSupportMultipleWindows(false);
		// Cached copies are used when present, even if stale, and the network only when nothing is
		// cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setMediaPlaybackRequiresUserGesture(false);
		settings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
		settings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE)
				.getPath());
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

		long start = System.currentTimeMillis();
		long endtime = System.currentTimeMillis();
		long values = endtime - start;
		Logger.d(TAG, "cost time: " + values);
		// Sets up the cookie sync manager and flushes cookies before the first page load.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().sync();
		webview.requestFocus();
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {//当WebView源码需要载入另外一个资源时，该方法会被调用。
				super.onLoadResource(view, url);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i("h5ad","onPageFinished haveOpenGame = " + haveOpenGame);
				if (!haveOpenGame) {
					haveOpenGame = true;
					rotate_anim_img.clearAnimation();
					rotate_anim_img.setVisibility(View.GONE);
					startConfirmBtn.setVisibility(View.VISIBLE);
					startDisplayTv.setVisibility(View.VISIBLE);
					setContentView(mainView);
				}
				super.onPageFinished(view, url);
			}

			// App-scheme links go to an external app; every other URL loads in the same WebView
			// with the current page as Referer. Both paths return true, so the WebView never loads
			// a URL by itself.
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView,String url) {//当webView需要加载一个新url时，该方法会被调用
				Map<String, String> header = new HashMap<String, String>();
				if (webView.getUrl() != null) {
					header.put("Referer", webView.getUrl());
				}
				if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						if (url.startsWith("weixin://")) {
							Toast.makeText(MainActivity.this,ResUtil.getStringId(MainActivity.this,"PAY_WECHAT_NO_FIND"),Toast.LENGTH_SHORT).show();
						}
					}
					return true;
				} else {
					webView.loadUrl(url, header);
					return true;
				}
			}
		});
		// The same bridge name is re-added on every reload, so the page always finds the interface
		// under this name.
		webview.addJavascriptInterface(new ActionCbJsInterface(this, mhandler),
				"CmgeH5gameandroidsdk");
			Log.i("h5ad"  ,"url = " + url);
		webview.loadUrl(url);
	}

	/**
	 * Does nothing before a WebView exists; otherwise it resets the database paths and syncs
	 * cookies.
	 */
	private void initWebViewSettings() {
		if (webview == null) {
			return;
		}
		WebSettings settings = webview.getSettings();
		settings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
		settings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE)
				.getPath());
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public void onBackPressed() {

		long currentTime = System.currentTimeMillis();
		// Two presses within 1000 ms exit: presses at 5000 and 5800 give 800, which exits; presses
		// at 5000 and 6200 toast again and move prevTime to 6200.
		if (currentTime - prevTime <= 1000) {
			exit();
		} else {
			Toast.makeText(getApplicationContext(), "再按一次退出游戏",
					Toast.LENGTH_SHORT).show();
			prevTime = currentTime;
		}
	}

	@Override
	public void onClick(View v) {
		// The retry button reruns the init view, and the photo buttons close the choice dialog
		// before starting their flow.
		if (ResUtil.getId(MainActivity.this, "slyx_start_confirm_btn") == v.getId()) {
			this.openInitView(Config.URL);
		} else if(ResUtil.getId(MainActivity.this,"btn_choosePhoto") == v.getId()){ //从相册中选择图片
			photoChooseDialog.dismiss(); //避免Window泄露
			choosePhoto();
		} else if(ResUtil.getId(MainActivity.this,"btn_takePhoto") == v.getId()){ //利用相机拍照
			photoChooseDialog.dismiss();
			takePhoto();
		}
	}

	@Override
	public void onPause() {
		// Flags the media as stopped so onResume sends a matching resume to the page.
		LYSDK.getInstance().onPause();
		idMedioStop = true;

		ResponseAction.onPauseAction(webview);
		super.onPause();
	}

	@Override
	public void onStop() {
		LYSDK.getInstance().onStop();
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Set by onPause and by screen-off, and cleared in onResume after the resume is sent, so each
	 * pause gets one resume.
	 */
	private boolean idMedioStop = false;

	@Override
	public void onRestart() {
		LYSDK.getInstance().onRestart();
		super.onRestart();
	}

	@Override
	public void onResume() {
		// The SDK is notified before the page resume and the super call.
		LYSDK.getInstance().onResume();
		//重新启动应用时，调用onResume 方法，所以加了 idMedioStop 的判断条件。
		if (idMedioStop) {
			ResponseAction.onResumeAction(this.webview);
			idMedioStop = false;
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		LYSDK.getInstance().onStart();
		super.onStart();

	}

	@Override
	public void onNewIntent(Intent intent) {
		LYSDK.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus comes back after dialogs and ad screens, which can show the bars again, so
		// immersive mode is reapplied.
		if (hasFocus) {
			hideSystemUI();
		}
	}

	@Override
	public void onDestroy() {
		// Each teardown step has its own try, so a failed unregister or a WebView that was never
		// built does not skip super.onDestroy.
		LYSDK.getInstance().onDestroy();
		try{
			unregisterReceiver(mScreenReceiver);
		}catch (Exception e){

		}

		try{
			webview.destroy();
		}catch (Exception e){

		}
		super.onDestroy();
	}


	/**
	 * Posts to the UI thread, so it can be called from any thread.
	 */
	public void showMessage(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showToastMsg(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	//系统拍照
	private void takePhoto(){
		// Starts from an empty output_image.jpeg: an old file is deleted and a new one created,
		// and a failure is only printed. imageUri then points at it for the camera and the crop.
		File outputImage = new File(getExternalCacheDir(), "output_image.jpeg");
		try {
			if (outputImage.exists()) {
				outputImage.delete();
			}
			outputImage.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //FileProvider是一种特殊的ContentProvider，通过结合使用ContentUri（而不是使用file://Uri），可以帮助应用程序更安全地共享文件
			imageUri = FileProvider.getUriForFile(MainActivity.this,
					getPackageName() + ".fileprovider", outputImage); //将File转换为其内容URI
		} else {
			imageUri = Uri.fromFile(outputImage);
		}
		// Without camera permission the request uses TYPE_TAKE_PHOTO, and a grant opens the camera
		// from onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
				PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, TYPE_TAKE_PHOTO);
		} else {
			openCamera();
		}

	}

	private void openAlbum() {
		// The picker's result returns under TYPE_CHOOSE_PHOTO and is resolved by the KitKat or
		// pre-KitKat handler.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, TYPE_CHOOSE_PHOTO); // 打开相册
	}

	private void openCamera() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE"); //动作为ACTION_IMAGE_CAPTURE的Intent不需要填充类名，因为所有其它的应用都监听这个intent。
		// The camera writes the full-size photo to imageUri, so takePhoto must set it first.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); //传入FileProvider的共享路径给intent的EXTRA_OUTPUT，让相机中的intent知道图片储存的位置
		startActivityForResult(intent, TYPE_TAKE_PHOTO);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		switch (requestCode) {
			case TYPE_CHOOSE_PHOTO:
				// An interrupted request gives an empty grantResults, which counts as denied.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					openAlbum();
				} else {
					Toast.makeText(this, "拒绝此权限后，相关功能可能无法使用", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			// Case labels match in any order, so default placed above does not stop this case;
			// this code reruns the init view.
			case 102020:
				openInitView(Config.URL);
				break;
			case TYPE_TAKE_PHOTO:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					openCamera();
				} else {
					Toast.makeText(this, "拒绝此权限后，相关功能可能无法使用", Toast.LENGTH_SHORT).show();
				}
		}

		// Every request code is also forwarded to the SDK after the photo cases.
		LYSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
	}

	/**
	 * @param roleInfo
	 * 角色信息上报
	 */
	private void submitExtraData(final RoleInfoEntity roleInfo) {

		// Sends the role data with the page's own event type; for type 3, createRoleEvent first
		// reports the one-time type 2 event, so the platform gets it before this report.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UserExtraData data = new UserExtraData();
				data.setMoneyNum(roleInfo.getCoinNumber());
				data.setRoleCreateTime(roleInfo.getCreateTime());
				data.setRoleID(roleInfo.getRoleId());
				data.setRoleName(roleInfo.getRoleName());
				data.setRoleLevel(roleInfo.getRoleLevel());
				data.setRoleLevelUpTime(roleInfo.getUpLevelTime());
				data.setServerID(roleInfo.getServerId());
				data.setServerName(roleInfo.getServerName());
				data.setDataType(roleInfo.getEevenType());
				// 首次进入游戏时补报一次创建角色事件
				if(roleInfo.getEevenType() == 3){
					createRoleEvent(roleInfo);
				}
				LYPlatform.getInstance().submitExtraData(data);
			}
		});
	}

}

/*
 * Fans SDK lifecycle and game events out to every registered StatisticsInterface plugin, and
 * builds JSON action events that are posted on a background thread through PointReq. Plugins must
 * be added with addEventPlugin before init, because init and each later event loop only over the
 * list as it stands at call time. init also stores the Application and loads a persisted
 * first-login flag from the statistics_cache preferences file. registerByLogin broadcasts only
 * while that flag is false, and both register methods set it to true in memory and in preferences.
 */
package com.ly.sdk.eventlog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.log.Log;
import com.ly.sdk.point.entity.ActionData;
import com.ly.sdk.point.entity.JsonParseInterface;
import com.ly.sdk.point.utils.PointReq;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.utils.emulatorcheck.EmulatorCheckCallback;
import com.ly.sdk.utils.emulatorcheck.EmulatorCheckUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: StatisticsTools 
 * @Description: 统计管理者
 */
public class StatisticsTools {
    /**
     * Registered plugins in insertion order; every broadcast method walks this list in that order.
     */
    private static List<StatisticsInterface> statisList = new ArrayList<StatisticsInterface>();
    /**
     * Set by init; registerByLogin and register write preferences through it, so they need init to
     * have run first.
     */
    private static Application mApplication;

    /**
     * contains compares with equals, so adding the same plugin twice keeps a single entry.
     */
    public static void addEventPlugin(StatisticsInterface base) {
        if (!statisList.contains(base)) {
            statisList.add(base);
        }
    }

    /**
     * Plugins are initialised before the flag is read; a plugin added after this call never gets
     * init but still receives every later event.
     */
    public static void init(Application application) {
        Log.i("LYSDK", "statisList " + statisList.size() +" StatisticsTools init");
        for (StatisticsInterface base : statisList) {
            base.init(application);
        }
        mApplication = application;
        // A missing key reads as false, so a fresh install starts with firstloginInPackage false.
        firstloginInPackage = getBooleanValueFormXML(application, STATISTICS_CACHE, FIRST_LOGIN_IN_PACKACE);
    }

    public static void start() {
        Log.i("LYSDK", "statisList " + statisList.size() +" StatisticsTools start");
        for (StatisticsInterface base : statisList) {
            base.start();
        }
    }
    
    private static final String FIRST_LOGIN_IN_PACKACE = "firstloginInPackage";
    public static final String REGISTER_TYPE_LOGIN = "login";
    
	/**
	 * In-memory copy of the persisted flag; becomes true once either register method has
	 * broadcast.
	 */
	private static boolean firstloginInPackage = false;
    
    private static final String STATISTICS_CACHE = "statistics_cache";
    
    /**
     * Sends register(type, true) to each plugin only the first time. On a fresh install the first
     * call broadcasts and persists true; every later call, even after a restart, only logs.
     */
    public static void registerByLogin(String registerType){
    	Log.i("LYSDK", "registerByLogin is  firstloginInPackage "+firstloginInPackage);
    	if(!firstloginInPackage){
			for (StatisticsInterface base : statisList) {
				base.register(registerType, true);
			}
			// Written with commit, which saves synchronously, so the flag is on disk before this
			// method returns.
			saveValueToXML(mApplication, STATISTICS_CACHE, FIRST_LOGIN_IN_PACKACE, true);
			firstloginInPackage = true;
		}
    }
    
    /**
     * Unlike registerByLogin, this broadcasts with false whatever the flag is, then sets the flag
     * so a later registerByLogin is suppressed.
     */
    public static void register(String registerType) {
        for (StatisticsInterface base : statisList) {
            base.register(registerType, false);
        }
        saveValueToXML(mApplication, STATISTICS_CACHE, FIRST_LOGIN_IN_PACKACE, true);
        firstloginInPackage = true;
    }


    //充值调用接口
    public static void purchase(boolean paystate, float amount, String currentOrderId) {
        Log.i("LYSDK", "statisList " + statisList.size() +" StatisticsTools purchase");
        payEventByServer(paystate, amount,currentOrderId);
    }

    /**
     * Last PayParams passed to savePayParams; LYPay stores it after a server order succeeds so
     * getCachePayParams can return it later.
     */
    private static PayParams payParams = null;

    public static void savePayParams(PayParams _payParams) {
        payParams = _payParams;
    }

    public static PayParams getCachePayParams() {
        return payParams;
    }
    
    public static void onPause(Activity activity) {
    	Log.i("LYSDK", "statisList " + statisList.size() +" StatisticsTools onPause");
        for (StatisticsInterface base : statisList) {
            base.onPause(activity);
        }
    }
    
    public static void onResume(Activity activity) {
    	Log.i("LYSDK", "statisList " + statisList.size() +" StatisticsTools onResume");
        for (StatisticsInterface base : statisList) {
            base.onResume(activity);
        }
    }

    public static void onGameUpgradeRole(int level){
    	Log.i("LYSDK", "statisList " + statisList.size() +" StatisticsTools onGameUpgradeRole");
    	for (StatisticsInterface base : statisList) {
            base.onGameUpgradeRole(level);
        }
    }

	public static void onGameCreateRole(String roleId) {
		Log.i("LYSDK", "statisList " + statisList.size() + " StatisticsTools onGameCreateRole");
		for (StatisticsInterface base : statisList) {
			base.onGameCreateRole(roleId);
		}
	}
    
    public static void exit() {
    	Log.i("LYSDK", "statisList " + statisList.size() +" StatisticsTools exit");
        for (StatisticsInterface base : statisList) {
            base.exit();
        }
    }

    /**
     * Forwards the paid state, amount and order id unchanged to each plugin's purchase.
     */
    private static void payEventByServer(boolean state, float amount, final String currentOrderId) {
        for (StatisticsInterface base : statisList) {
            base.purchase(state, amount, currentOrderId);
        }

    }

    /**
     * Returns false when the key is absent.
     */
    public static boolean getBooleanValueFormXML(Context context, String xmlName, String key) {
		SharedPreferences spf = getSharedPreferences(context, xmlName);
		return spf.getBoolean(key, false);
	}

	public static void saveValueToXML(Context context, String xmlName, String key, boolean value) {
		SharedPreferences spf = getSharedPreferences(context, xmlName);
		SharedPreferences.Editor editor = spf.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	public static SharedPreferences getSharedPreferences(Context context, String xmlName) {
		SharedPreferences spf = context.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
		return spf;
	}
	
	/**
	 * 上传App应用列表
	 * */
	public static void submitPackageList() {
		// A null or false parameter skips the upload entirely.
		Boolean isSubmit = LYSDK.getInstance().getSDKParams().getBoolean("submitPackageList");
		if (isSubmit == null || !isSubmit) {
			return;
		}
		// Payload is {"packagelist":[...]} serialized to a string and attached as the ext of an
		// EV-applist action.
		ActionData actionData = new ActionData("EV-applist");
		JSONObject packagelist = new JSONObject();
		try {
			packagelist.put("packagelist",
					createJsonArray(GUtils.getPkgList(LYSDK.getInstance().getContext(), true)));
			actionData.addExt(packagelist.toString());
			doPoint(LYSDK.getInstance().getApplication(), actionData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取模拟器信息和上传
	 * */
	public static void submitEmulotorCheck() {
		// Same gate as submitPackageList, keyed on submitEmulotorCheck.
		Boolean isSubmit = LYSDK.getInstance().getSDKParams().getBoolean("submitEmulotorCheck");
		if (isSubmit == null || !isSubmit) {
			return;
		}
		// The boolean result is what gets reported below; the callback ignores the info it
		// receives.
		boolean isEmulotor = EmulatorCheckUtil.getSingleInstance()
				.readSysProperty(LYSDK.getInstance().getContext(), new EmulatorCheckCallback() {
					@Override
					public void findEmulator(String emulatorInfo) {
						return;
					}
				});

		ActionData actionData = new ActionData("EV-emulatorCheck");
		JSONObject packagelist = new JSONObject();
		try {
			// reasons is read after readSysProperty has returned, and sent alongside the
			// isEmulotor flag.
			packagelist.put("reasons", createJsonArray(EmulatorCheckUtil.reasons));
			packagelist.put("isEmulotor", isEmulotor);
			actionData.addExt(packagelist.toString());
			doPoint(LYSDK.getInstance().getApplication(), actionData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上报用户行为事件
	 */
	public static void doPoint(Context context, ActionData actionEvent) {
		// Returns at once; the request itself runs on a new thread.
		doRequest(context, actionEvent);
	}

	/**
	 * Each call spawns a fresh Thread and runs PointReq.request there with true as the second
	 * argument, so callers do not wait on the request.
	 */
	private static void doRequest(final Context context, final JsonParseInterface data) {
		new Thread() {
			@Override
			public void run() {
				PointReq.getInstance(context).request(data, true);
			};
		}.start();
	}

	/**
	 * Copies the strings in list order; an empty list yields an empty array.
	 */
	private static JSONArray createJsonArray(List<String> menu) {
		JSONArray jsonarry = new JSONArray();
		for (String value : menu) {
			jsonarry.put(value);
		}
		return jsonarry;
	}
}

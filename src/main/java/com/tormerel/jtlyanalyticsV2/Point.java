/*
 * Routes analytics calls from the host app to plugin objects loaded by reflection, to a directly
 * linked analytics singleton, and to a log-service plugin. The static block builds one instance
 * for each INITPOINT class it can load. init records the server type, SDK version, user consent
 * and a PointDataProxy, and that proxy later supplies device and user fields. Plugins start only
 * once consent is known: either init is called with agreedProtocol true, or
 * initThirdAfterAgreedProtocol is called later. Event methods first cache the parameters in
 * SDKInfoCache, then pass them to the analytics singleton, then hand them to each loaded plugin
 * through methods looked up by name. All state is static and shared by every caller.
 */
package com.tormerel.jtlyanalyticsV2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ly.sdk.utils.Installation;
import com.tormerel.jtlyanalyticsV2.plugin.ActionEvent;
import com.tormerel.jtlyanalyticsV2.plugin.AliyunSLSTokenProxy;
import com.tormerel.jtlyanalyticsV2.plugin.CmgeAnalytics;
import com.tormerel.jtlyanalyticsV2.plugin.CommonData;
import com.tormerel.jtlyanalyticsV2.plugin.CrashLogInfoData;
import com.tormerel.jtlyanalyticsV2.plugin.PointDataProxy;
import com.tormerel.jtlyanalyticsV2.plugin.SDKInfoCache;
import com.tormerel.jtlyanalyticsV2.plugin.ThinkingAnalytics;
import com.tormerel.jtlyanalyticsV2.utils.AdvertisingIdClient;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;
import com.tormerel.jtlyanalyticsV2.utils.Config;
import com.tormerel.jtlyanalyticsV2.utils.DebugHelper;
import com.tormerel.jtlyanalyticsV2.utils.InitUtils;
import com.tormerel.jtlyanalyticsV2.utils.Log;
import com.tormerel.jtlyanalyticsV2.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打点类的入口
 */
public class Point {

    private static final String TAG = "Point";
    public static final String TYPE_FOR_SDK = "type_sdk";
    /**
     * Keys inside the preference file named by ADID. ADID serves both as that file name and as the
     * key under which the advertising id is stored.
     */
    private static final String GOOGLEAPPINSTANCEID = "GOOGLEAPPINSTANCEID";
    private static final String ADID = "ADID";
    private static final String DEVICEID = "DEVICEID";
    private static final String AFID = "APPSFLYERID";
    /**
     * Lazily filled by getConfigActionName with the string values of ActionEvent's declared
     * fields. While it is null or empty, the list is rebuilt on the next lookup.
     */
    private static ArrayList<String> POINTCACHE;
    /**
     * Read by getPublicData. It stays null until an init path assigns it, and while it is null
     * getPublicData returns an empty map.
     */
    private static PointDataProxy currentPointDataProxy = null;
    /**
     * 初始化时传入的context
     */
    public static Context mContext = null;
    /**
     * The default proxy reads this flag on every call rather than capturing it. Setting it to true
     * later therefore makes the same proxy start returning device identifiers.
     */
    private static boolean mAgreedProtocol = false;
    /**
     * The user fields below are written only by setUserData. Until then they are null, and the
     * default proxy returns them as they are.
     */
    private static String UserId;
    private static String ChannelAccountId;
    private static String UserName;
    private static String UserPhone;
    private static String OAID;
    /**
     * One-shot guard for thirdInvokeInit. It is set only after every enabled plugin's init has
     * returned.
     */
    private static boolean thirdinit = false;
    private static String SDKVersionName;
    private static String SDKBuildName;
    private static String SERVERTYPE;

    /**
     * 在此配置你相关打点的类
     */
    private static final String[] INITPOINT = {
            "com.tormerel.jtlyanalyticsV2.plgin.AppsFlyer",
            "com.tormerel.jtlyanalyticsV2.plgin.FaceBookAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.GoogleAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.HMSCoreAnalysis",
            "com.tormerel.jtlyanalyticsV2.plgin.BaiduOCPCAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.GDTSDKAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.GismSDKAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.TTSDKAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.TurboSDKAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.AliyunslsSDKAnalytics"
    };

    /**
     * Holds plugin instances in INITPOINT order, with any class that failed to load left out. A
     * position in this list can therefore differ from the INITPOINT index. Code that targets one
     * plugin compares class names with INITPOINT[n] instead of indexing this list.
     */
    private static ArrayList<Object> objects = new ArrayList<>();
    /**
     * Cache for the log-service plugin instance, filled on first use by getAliyunSLSObject.
     */
    private static Object aliyunslsSDKAnalyticsObj;

    static {
        // For each configured name, the class is loaded and its public static getInstance is
        // called with a null receiver, since a static method needs no instance.
        for (String name : INITPOINT) {
            try {
                Class<?> newoneClass = Class.forName(name);
                Method method = newoneClass.getMethod("getInstance");
                Object obj = method.invoke(null);
                objects.add(obj);
            } catch (Exception e) {
                Log.e(TAG, "Can't find  : " + name + " part , please check config");
            }
        }
        // Left null on purpose, so the log-service plugin is found lazily among the loaded
        // objects.
        aliyunslsSDKAnalyticsObj = null;
    }

    /**
     * Used when the caller supplies no proxy. Each device-identifier getter checks mAgreedProtocol
     * at call time and returns an empty string before consent. Non-identifying values such as the
     * network type and channel id are returned regardless of consent.
     */
    private static PointDataProxy getDefaultProxy() {
        return new PointDataProxy() {
            @Override
            public String getCurrentImei(Context context) {
                return mAgreedProtocol ? InitUtils.getCurrentImei(context) : "";
            }

            @Override
            public String getLocalUUID(Context context) {
                return Installation.id(context);
            }

            @Override
            public String getIMSI(Context context) {
                return mAgreedProtocol ? InitUtils.getCurrentImsi(context) : "";
            }

            @Override
            public String getWebViewUA(Context context) {
                // If no user-agent is stored yet, setWebViewUA is called and the value is read
                // again. The second read can still be empty, and it is returned unchanged.
                if (mAgreedProtocol) {
                    String webViewUA = InitUtils.getWebViewUA(context);
                    if (TextUtils.isEmpty(webViewUA)) {
                        InitUtils.setWebViewUA(context);
                        webViewUA = InitUtils.getWebViewUA(context);
                    }
                    return webViewUA;
                } else {
                    return "";
                }
            }

            @Override
            public String getNetworkTypeName(Context context) {
                return InitUtils.getNetworkTypeName(context);
            }

            @Override
            public String getPhoneMod(Context context) {
                return InitUtils.getPhoneMod(context);
            }

            @Override
            public String getOaid(Context context) {
                // The OAID comes from setUserData, not from the device, so it is null until that
                // call even after consent.
                return mAgreedProtocol ? OAID : "";
            }

            @Override
            public String getAndroidId(Context context) {
                return mAgreedProtocol ? InitUtils.getAndroidId(context) : "";
            }

            @Override
            public String getSessionId(Context context) {
                return InitUtils.getSessionId(context);
            }

            @Override
            public String getChannelSortId(Context context) {
                return InitUtils.getChannelSortId(context);
            }

            @Override
            public String getSubpackageId(Context context) {
                return AssetsUtil.getProjectId(context);
            }

            @Override
            public String getAccountId(Context context) {
                // The account, channel account, phone and name getters pass the setUserData values
                // straight through, null included.
                return UserId;
            }

            @Override
            public String getChannelAccountId(Context context) {
                return ChannelAccountId;
            }

            @Override
            public String getPhone(Context context) {
                return UserPhone;
            }

            @Override
            public String getChannelId(Context context) {
                return InitUtils.getChannelId(context);
            }

            @Override
            public String getSdkServerType(Context context) {
                return SERVERTYPE;
            }

            @Override
            public String getPackageType(Context context) {
                // The package type and UI type are fixed values, whatever the context.
                return "STANDARD";
            }

            @Override
            public String getSdkUiType(Context context) {
                return "UI";
            }

            @Override
            public String getSdkVersion(Context context) {
                return SDKVersionName;
            }

            @Override
            public String getSdkBuild(Context context) {
                return SDKBuildName;
            }

            @Override
            public String getAccountNum(Context context) {
                return UserName;
            }
        };
    }

    /**
     * 初始化接口，同意协议后才会初始化第三方
     *
     * @param context
     * @param agreedProtocol 是否同意协议
     * @param sdkVersion     sdk版本号
     * @param sdkBuild       sdk版本构建号
     */
    public static void init(Context context, String serverType, boolean agreedProtocol, String sdkVersion, String sdkBuild, PointDataProxy proxy) {
        // An empty or null server type returns before any state is touched. The proxy, context and
        // consent keep their earlier values, or stay null on a first call.
        if (TextUtils.isEmpty(serverType)) {
            return;
        }

        // This runs outside the try block, so an exception from it reaches the caller instead of
        // being logged.
        Config.setSdkServerType(serverType);

        try {
            DebugHelper.getInstance().setContext(context);
            // The caller's proxy is registered even when it is null. initThirdAfterAgreedProtocol
            // later checks this registration to decide whether to build a default proxy.
            SDKInfoCache.getInstance().setPointDataProxy(proxy);
            // If the caller passes null and consent is false, currentPointDataProxy stays null,
            // and getPublicData returns an empty map until consent triggers
            // initAfterAgreeProtocal.
            currentPointDataProxy = proxy;
            mContext = context;
            mAgreedProtocol = agreedProtocol;
            SDKVersionName = sdkVersion;
            SDKBuildName = sdkBuild;
            SERVERTYPE = serverType;
            // The log-service plugin is started before the consent check, so it initialises
            // whether or not consent has been given.
            initAlyunSLS(context);
            // Without consent the setup stops here. initThirdAfterAgreedProtocol completes the
            // plugin start-up once consent arrives.
            if (!agreedProtocol) {
                return;
            }
            initAfterAgreeProtocal(context, proxy);
        } catch (Exception e) {
            // Every exception from the steps above is logged and swallowed, so the caller cannot
            // tell that initialisation only partly ran.
            Log.e("egmc", "e.printStackTrace ", e);
        }
    }

    /**
     * 初始化接口，同意协议后才会初始化第三方
     *
     * @param context
     * @param agreedProtocol 是否同意协议
     * @param sdkVersion     sdk版本号
     * @param sdkBuild       sdk版本构建号
     */
    public static void init(Context context, String serverType, boolean agreedProtocol, String sdkVersion, String sdkBuild) {
        if (TextUtils.isEmpty(serverType)) {
            return;
        }

        Config.setSdkServerType(serverType);

        try {
            DebugHelper.getInstance().setContext(context);
            // This overload always installs the default proxy. It does not register it in
            // SDKInfoCache until the consent path runs.
            currentPointDataProxy = getDefaultProxy();
            mContext = context;
            mAgreedProtocol = agreedProtocol;
            SDKVersionName = sdkVersion;
            SDKBuildName = sdkBuild;
            SERVERTYPE = serverType;

            initAlyunSLS(context);
            if (!agreedProtocol) {
                return;
            }
            // Passing null makes initAfterAgreeProtocal build a fresh default proxy and register
            // that one.
            initAfterAgreeProtocal(context, null);
        } catch (Exception e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
    }

    /**
     * Runs in this order: choose the proxy, register it, initialise the analytics singleton,
     * initialise the plugins, start the background advertising-id task, then copy the session id
     * into CommonData. The proxy must be registered before the plugins start, because they and
     * SDKInfoCache read identifiers through it.
     */
    private static void initAfterAgreeProtocal(Context context, PointDataProxy proxy) throws Exception {
        currentPointDataProxy = (proxy == null) ? getDefaultProxy() : proxy;
        SDKInfoCache.getInstance().setPointDataProxy(currentPointDataProxy);
        // thirdInvokeInit also initialises the singleton, so on this path the singleton's init is
        // called twice.
        ThinkingAnalytics.getInstance().init(context);
        thirdInvokeInit(context);
        initAdid(context);
        // The session id is taken from whichever proxy was chosen above, whether custom or
        // default.
        CommonData.getCommonData().setSessionId(currentPointDataProxy.getSessionId(context));
    }

    /**
     * 在线程中获取google的adid，并设置第三方的device id
     *
     * @param context
     */
    private static void initAdid(Context context) {

        // Each call creates its own single-thread executor. The advertising id is fetched off the
        // calling thread because the lookup may block.
        Executors.newSingleThreadExecutor().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String adid = AdvertisingIdClient.getGoogleAdId(context);
                    // The device-id setters run before the id is saved. If a setter throws, the
                    // catch below skips the write, and getGoogleADID keeps returning its earlier
                    // value or null.
                    setGoogleAndAFDeviceId(context);
                    Log.e(TAG, "adid:" + adid);
                    // The id is stored under key ADID in the preference file ADID, where
                    // getGoogleADID and getPublicData read it.
                    context.getSharedPreferences(ADID, Context.MODE_PRIVATE).edit().putString(ADID, adid).apply();
                } catch (Exception e) {
                    Log.e("egmc", "e.printStackTrace ", e);
                }
            }
        });
    }

    /**
     * 第三方初始化
     *
     * @param context
     */
    public static void initThirdAfterAgreedProtocol(Context context) {
        // Consent is recorded before the proxy is chosen and the plugins start. This lets
        // thirdInvokeInit pass its consent check, and makes the default proxy return real
        // identifiers.
        mAgreedProtocol = true;
        try {
            // A proxy registered by the proxy-taking init overload is preferred. Otherwise a
            // default proxy is built.
            if (SDKInfoCache.getInstance().getPointDataProxy() != null) {
                currentPointDataProxy = SDKInfoCache.getInstance().getPointDataProxy();
            } else {
                currentPointDataProxy = getDefaultProxy();
            }

            initAfterAgreeProtocal(context, currentPointDataProxy);

            // Runs only after the plugin init has succeeded, and tells the INITPOINT[4] plugin
            // that consent has been given.
            setPrivacyStatusAgree(context);
        } catch (Exception e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }

    }

    /**
     * The four-argument form stores an empty channel account id.
     */
    public static void setUserData(String userId, String userName, String phone, String oaid) {
        setUserData(userId, "", userName, phone, oaid);
    }

    public static void setUserData(String userId, String channelAccountId, String userName, String phone, String oaid) {
        // Plain overwrites with no checks. Null values are stored and later returned by the
        // default proxy.
        Point.UserId = userId;
        Point.ChannelAccountId = channelAccountId;
        Point.UserName = userName;
        Point.UserPhone = phone;
        Point.OAID = oaid;
    }

    /**
     * 通过反射的方式调用第三方类中的init方法，这里必须在同意协议中调用
     *
     * @param context context
     * @throws Exception Exception
     */
    public static void thirdInvokeInit(Context context) throws Exception {
        // Because thirdinit is set only after the loop finishes, a plugin that throws leaves the
        // flag false. The next call then runs init again on every enabled plugin, including those
        // that already succeeded.
        if (thirdinit) {  //这里是查看是否初始化完成了所有的参数
            Logger.e("thirdInvokeInit", "init before don't init again");
            return;
        }

        // Without consent this returns quietly, so calling it too early leaves the plugins
        // uninitialised with no exception.
        if (!mAgreedProtocol) {
            Logger.e("thirdInvokeInit", "must agreed protocol first");
            return;
        }


        ThinkingAnalytics.getInstance().init(context);

        // Each loaded plugin must declare public isEnable(Context) and init(Context). A missing
        // method or a failing call throws out of this method and skips the remaining plugins.
        for (Object obj : objects) {
            Method m_isEnable = obj.getClass().getMethod("isEnable", Context.class);
            boolean isEnableFlag = (Boolean) m_isEnable.invoke(obj, context);
            Logger.e("thirdInvokeInit", "isEnable :" + isEnableFlag);
            if (isEnableFlag) {
                Method m_init = obj.getClass().getMethod("init", Context.class);
                m_init.invoke(obj, context);
            }
        }

        thirdinit = true;
    }

    /**
     * 通过反射的方式调用第三方类中action的方法，这里必须在同意协议中调用
     *
     * @param context   context
     * @param eventName 客户期望的事件名称
     * @param hashMap   参数
     * @throws Exception Exception
     */
    public static void doCustomizeEvent(Context context, String eventName, HashMap<String, Object> hashMap) throws Exception {
        // Caching comes first, so values from this event can later be read through SDKInfoCache,
        // for example by addComonData and getGameCommonData.
        SDKInfoCache.getInstance().addDataToCache(hashMap);

        ThinkingAnalytics.getInstance().doCustomizeEvent(context, eventName, hashMap);
        // An event reaches the plugins only when its name equals an ActionEvent field value,
        // ignoring case. If some field held "sdk_login", an event named "SDK_Login" would pass,
        // and any unlisted name goes only to the analytics singleton.
        boolean isInConfigEvent = getConfigActionName(eventName);
        if (!isInConfigEvent) {
            Logger.e(" can't upload in doCustomizeEvent()，" +
                    "suggest upload  the event by doThirdEventCommit()");
            return;
        }
        doThirdEventCommit(context, eventName, hashMap);
    }

    /**
     * 向通用数据表添加数据，并使用通用数据设置反射方法的参数
     *
     * @param content   需要通用数据的反射方法的context
     * @param eventName eventname
     * @param hashMap   参数
     */
    private static void addComonData(Context content, String eventName, HashMap<String, Object> hashMap) {
        // A null eventName throws here. The two checkout events get role and server values from
        // CommonData, which setCommonParams has just updated from this map or from earlier events.
        if (eventName.equals("sdk_initiated_checkout")
                || eventName.equals("sdk_initiated_success")) {
            hashMap.put("role_id", CommonData.getCommonData().getRoleId());
            hashMap.put("role_name", CommonData.getCommonData().getRoleName());
            hashMap.put("server_id", CommonData.getCommonData().getServerId());
            hashMap.put("server_name", CommonData.getCommonData().getServerName());
        } else if (eventName.equals("sdk_login") || eventName.equals("sdk_register")) {
            // A value is filled in only when the key is present with a null value. For example,
            // {"account_id": null} receives the cached account id, while a map with no account_id
            // key is left as it is.
            if (hashMap.containsKey("account_id") && hashMap.get("account_id") == null) { //hashMap没有该sdk_register或者sdk_login的account_id时。
                hashMap.put("account_id", SDKInfoCache.getInstance().getValueByCache(content, "account_id")); //从SDKInfoCache获取。
            }
            if (hashMap.containsKey("account_num") && hashMap.get("account_num") == null) {
                hashMap.put("account_num", SDKInfoCache.getInstance().getValueByCache(content, "account_num"));
            }
        }
    }

    /**
     * 通过反射的方式调用第三方类中action的方法，这里必须在同意协议中调用
     *
     * @param context      context
     * @param eventName    客户期望的事件名称
     * @param isfirstEvent 是否作为激活事件和注册属性
     * @param firstCheckId 激活事件的唯一标识
     * @param hashMap      参数
     * @throws Exception Exception
     */
    public static void doCustomizeEvent(Context context, String eventName, boolean isfirstEvent, String firstCheckId, HashMap<String, Object> hashMap) throws Exception {
        // This overload sends data to the analytics singleton only. It never calls
        // doThirdEventCommit, so plugins do not receive these events.
        SDKInfoCache.getInstance().addDataToCache(hashMap);

        ThinkingAnalytics.getInstance().doCustomizeEvent(context, eventName, isfirstEvent, firstCheckId, hashMap);
    }

    /**
     * Properties events go only to the analytics singleton, after the map is cached.
     */
    public static void doPropertiesEvent(Context context, PropertiesType actiontype, HashMap<String, Object> hashMap) {
        SDKInfoCache.getInstance().addDataToCache(hashMap);

        ThinkingAnalytics.getInstance().doPropertiesEvent(context, actiontype,hashMap);
    }

    /**
     * 通过反射的方式调用第三方类中action的方法，这里必须在同意协议中调用
     *
     * @param context   context
     * @param eventName 客户期望的事件名称
     * @param hashMap   参数
     * @throws Exception Exception
     */

    public static void doThirdEventCommit(Context context, String eventName, HashMap<String, Object> hashMap) throws Exception {
        // Logout is never forwarded to the plugins, even though the caller sent it.
        if ("sdk_account_logout".equals(eventName)) {  //在第三方事件中去除sdk_account_logout
            return;
        }
        /* 在第三方事件添加前做设置公共参数操作	*/
        setCommonParams(hashMap);
        // setCommonParams runs first. A checkout map that carries its own role_id therefore puts
        // that value into CommonData and gets the same value back. A map without it gets the role
        // id stored by an earlier event.
        addComonData(context, eventName, hashMap);
        Log.i(TAG, "hashmap:  " + hashMap.toString());
        // One map instance is passed to every plugin, so a change made by one plugin is seen by
        // the next. An exception from any plugin ends the loop and propagates.
        for (Object obj : objects) {
            Method m_doCustomizeEvent = obj.getClass().getMethod("doCustomizeEvent", Context.class, String.class, HashMap.class);
            m_doCustomizeEvent.invoke(obj, context, eventName, hashMap);
        }
    }

    /**
     * 初始化阿里云的打点数据，供后续使用
     *
     * @param context
     */
    public static void initAlyunSLS(Context context) {
        // If the log-service plugin was not loaded, obj is null, and the getClass call throws
        // inside the try. The generic catch below logs that.
        Object obj = getAliyunSLSObject();
        Method m_isEnable = null;
        try {
            m_isEnable = obj.getClass().getMethod("isEnable", Context.class);
            boolean isEnableFlag = (Boolean) m_isEnable.invoke(obj, context);
            Logger.e("thirdInvokeInit", "isEnable :" + isEnableFlag);
            if (isEnableFlag) {
                Method m_init = obj.getClass().getMethod("init", Context.class);
                m_init.invoke(obj, context);
            }
        } catch (InvocationTargetException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        } catch (NoSuchMethodException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        } catch (IllegalAccessException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        } catch (Exception e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
    }

    /**
     * 自定义打点信息，可以进行基本信息的打点
     *
     * @param context
     * @param logstore
     * @param lableEvent
     * @param actionEvent
     * @param info
     * @param extraMap    附加参数
     */
    public static void reportCustomLog(Context context, String logstore, String lableEvent, String actionEvent, String info, HashMap<String, Object> extraMap) {
        Object obj = getAliyunSLSObject();
        Method m_reportCustomLog = null;

        // With a registered proxy, fixed identity and version fields are added to extraMap.
        // Without one, only the package name is added. extraMap is changed in place and must not
        // be null.
        if (SDKInfoCache.getInstance().getPointDataProxy() != null) {
            /* sdk加的一些固定信息 */
            extraMap.put("uuid", SDKInfoCache.getInstance().getLocalUUID(context));
            extraMap.put("userId", SDKInfoCache.getInstance().getValueByCache(context, "account_id"));
            extraMap.put("applicationId", SDKInfoCache.getInstance().getValueByCache(context, "package_name"));
            extraMap.put("sdk_version", SDKInfoCache.getInstance().getPointDataProxy().getSdkVersion(context));
            extraMap.put("sdk_build", SDKInfoCache.getInstance().getPointDataProxy().getSdkBuild(context));
        } else {
            extraMap.put("applicationId", context.getPackageName());
        }

        Log.i(TAG, "reportCustomLog obj = " + obj);
        // When the log-service plugin is absent, nothing is sent, and the added entries stay in
        // the caller's map.
        if (obj != null) {
            try {
                // The plugin must declare reportCustomLog with exactly these six parameter types,
                // or the lookup fails and is only logged.
                m_reportCustomLog = obj.getClass().getMethod("reportCustomLog", Context.class, String.class, String.class, String.class, String.class, HashMap.class);
                m_reportCustomLog.invoke(obj, context, logstore, lableEvent, actionEvent, info, extraMap);
            } catch (NoSuchMethodException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            } catch (IllegalAccessException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            } catch (InvocationTargetException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            }
        }

    }

    /**
     * 获取阿里SLS的对象
     *
     * @return
     */
    private static Object getAliyunSLSObject() {
        // The scan repeats on every call while no match has been found, and stops once the
        // instance is cached.
        if (aliyunslsSDKAnalyticsObj == null) {
            for (Object obj : objects) {
                Log.i("egmc", "reportCustomLog =  " + obj.getClass().getName());
                // The check asks whether the fixed class name contains the loaded class's name.
                // For the log-service plugin the two names are equal. If several objects matched,
                // the last one would win.
                if ("com.tormerel.jtlyanalyticsV2.plgin.AliyunslsSDKAnalytics".contains(obj.getClass().getName())) {
                    aliyunslsSDKAnalyticsObj = obj;
                }
            }
        }

        return aliyunslsSDKAnalyticsObj;
    }

    /**
     * 在第三方事件添加前做设置公共参数操作
     *
     * @param hashMap
     */
    private static void setCommonParams(HashMap<String, Object> hashMap) {
        // A null map is ignored. For each key present, String.valueOf turns the value into text,
        // so a null value is stored in CommonData as the text "null".
        if (hashMap == null) {
            return;
        }

        if (hashMap.containsKey("account_id")) {
            String userId = String.valueOf(hashMap.get("account_id"));
            CommonData.getCommonData().setUserId(userId);
        }

        if (hashMap.containsKey("account_num")) {
            String account = String.valueOf(hashMap.get("account_num"));
            CommonData.getCommonData().setAccount(account);
        }

        if (hashMap.containsKey("role_id")) {
            String roleId = String.valueOf(hashMap.get("role_id"));
            CommonData.getCommonData().setRoleId(roleId);
        }

        if (hashMap.containsKey("role_name")) {
            String roleName = String.valueOf(hashMap.get("role_name"));
            CommonData.getCommonData().setRoleName(roleName);
        }

        if (hashMap.containsKey("server_id")) {
            String severId = String.valueOf(hashMap.get("server_id"));
            CommonData.getCommonData().setServerId(severId);
        }

        if (hashMap.containsKey("server_name")) {
            String serverName = String.valueOf(hashMap.get("server_name"));
            CommonData.getCommonData().setServerName(serverName);
        }

        if (hashMap.containsKey("channel_account_id")) {
            String chanelUserId = String.valueOf(hashMap.get("channel_account_id"));
            CommonData.getCommonData().setChannelUserId(chanelUserId);
        }

        if (hashMap.containsKey("phone")) {
            String phone = String.valueOf(hashMap.get("phone"));
            CommonData.getCommonData().setPhone(phone);
        }
    }

    /**
     * 如果同意协议后，需要在activity的onResume中调用
     *
     * @param activity
     * @throws Exception
     */
    public static void onResume(Activity activity) throws Exception {
        // Every loaded plugin must provide onResume(Activity). The first missing method or failing
        // call stops the loop and propagates to the caller.
        for (Object obj : objects) {
            Method m_onResume = obj.getClass().getMethod("onResume", Activity.class);
            m_onResume.invoke(obj, activity);
        }
    }

    /**
     * 如果同意协议后，需要在activity的onPause中调用
     *
     * @param activity
     * @throws Exception
     */
    public static void onPause(Activity activity) throws Exception {
        // Same rules as onResume: every plugin must provide onPause(Activity), and failures
        // propagate.
        for (Object obj : objects) {
            Method m_onPause = obj.getClass().getMethod("onPause", Activity.class);
            m_onPause.invoke(obj, activity);
        }
    }

    public static void onRequestPermissionsResult(int requestCode,
                                                  String permissions[], int[] grantResults) throws Exception {
        for (Object obj : objects) {
            Logger.e(obj.getClass().getName());
            // Only the plugin whose class name equals INITPOINT[4], ignoring case, receives the
            // permission result. Every other plugin is only logged.
            if (obj.getClass().getName()
                    .equalsIgnoreCase(INITPOINT[4])) {
                Method m_onRequestPermissionsResult = obj.getClass()
                        .getMethod(
                                "onRequestPermissionsResult",
                                int.class, String[].class, int[].class);
                m_onRequestPermissionsResult.invoke(obj, requestCode, permissions, grantResults);
            }
        }
    }

    public static void setPrivacyStatusAgree(Context context) throws Exception {
        for (Object obj : objects) {
            Logger.e(obj.getClass().getName());
            // As with the permission callback, only the INITPOINT[4] plugin is told about consent.
            if (obj.getClass()
                    .getName()
                    .equalsIgnoreCase(
                            INITPOINT[4])) {
                Method m_setPrivacyStatusAgree = obj.getClass()
                        .getMethod(
                                "setPrivacyStatusAgree",
                                Context.class);
                m_setPrivacyStatusAgree.invoke(obj, context);
            }
        }
    }


    /**
     * Returns the first non-empty project id from the enabled plugins, in list order. When none
     * returns one, the last plugin's result is returned, which may be null or an empty string.
     */
    public static String getProjectId(Context context) throws Exception {
        String result = null;
        for (Object obj : objects) {
            result = getThirdProjectId(context, obj);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        return result;
    }

    private static String getThirdProjectId(Context context, Object obj) {
        String result = null;
        // Disabled plugins, and those whose isEnable call fails, are skipped without calling
        // getProjectId.
        if (isThirdEnable(context, obj)) {
            Logger.e("thirdInvokeInit", obj.getClass().getName() + " call getProjectId");
            Method m_getProjectId;
            try {
                m_getProjectId = obj.getClass().getMethod("getProjectId", Context.class);
                // A null return stays null, so the search in getProjectId goes on to the next
                // plugin.
                result = (String) m_getProjectId.invoke(obj, context);
            } catch (NoSuchMethodException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            } catch (IllegalAccessException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            } catch (InvocationTargetException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            }
        }
        return result;
    }

    /**
     * Any reflective failure yields false, so such a plugin counts as disabled.
     */
    private static boolean isThirdEnable(Context context, Object obj) {
        boolean result = false;
        Method m_isEnable;
        try {
            m_isEnable = obj.getClass().getMethod("isEnable", Context.class);
            result = (Boolean) m_isEnable.invoke(obj, context);
        } catch (NoSuchMethodException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        } catch (InvocationTargetException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        } catch (IllegalAccessException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
        Logger.e("thirdInvokeInit", obj.getClass().getName()
                + "  isEnable :" + result);
        return result;
    }

    @SuppressWarnings("unused")
    private static void doCrashReport(Context context, String account_num, Throwable throwable) {
        CrashLogInfoData data = new CrashLogInfoData(account_num, AssetsUtil.getStackTrace(throwable), null);
        CmgeAnalytics.getInstance().doCrashReport(context, data);
    }

    /**
     * The local installation id, replaced by a fixed fallback when it is empty, goes to the
     * INITPOINT[0] and INITPOINT[2] plugins. The INITPOINT[4] and INITPOINT[8] plugins instead get
     * the OAID from SDKInfoCache.
     */
    private static void setGoogleAndAFDeviceId(Context context) throws Exception {
        String oaid = SDKInfoCache.getInstance().getLocalUUID(context);
        if (TextUtils.isEmpty(oaid)) {
            oaid = "00000000-0000-0000-0000-000000000000";
        }
        // Each object's class name is compared with four configured names in separate checks, so
        // an object matches at most one of them.
        for (Object obj : objects) {
            Logger.e(obj.getClass().getName());
            if (obj.getClass().getName()
                    .equalsIgnoreCase(
                            INITPOINT[0])) {
                Method m_setAppsFlyerUserId = obj.getClass()
                        .getMethod(
                                "setAppsFlyerUserId",
                                Context.class, String.class);
                m_setAppsFlyerUserId.invoke(obj, context, oaid);
            }
            if (obj.getClass().getName()
                    .equalsIgnoreCase(INITPOINT[2])) {
                Method m_setFirebaseUserId = obj.getClass().getMethod("setFirebaseUserId", Context.class, String.class);
                m_setFirebaseUserId.invoke(obj, context, oaid);
            }
            // Unlike the other setters, the INITPOINT[4] setter takes only the id string, with no
            // context.
            if (obj.getClass().getName().equalsIgnoreCase(INITPOINT[4])) {
                Method m_setBaiduocpcOaid = obj.getClass().getMethod("setBaiduocpcOaid", String.class);
                m_setBaiduocpcOaid.invoke(obj, SDKInfoCache.getInstance().getOaid(context));
            }
            if (obj.getClass().getName().equalsIgnoreCase(INITPOINT[8])) {
                Method m_setKuaishouOaid = obj.getClass().getMethod("setKuaishouOaid", Context.class, String.class);
                m_setKuaishouOaid.invoke(obj, context, SDKInfoCache.getInstance().getOaid(context));
            }
        }
    }

    /**
     * Returns null when the key is absent from the ADID preference file.
     */
    public static String getGoogleAppInstanceId(Context ctx) {
        return ctx.getSharedPreferences(ADID,
                Context.MODE_PRIVATE).getString(
                GOOGLEAPPINSTANCEID, null);
    }

    /**
     * This is null until the background task in initAdid has saved an id.
     */
    public static String getGoogleADID(Context ctx) {
        return ctx.getSharedPreferences(ADID, Context.MODE_PRIVATE).getString(ADID,
                null);
    }

    @Deprecated
    public static String getDeviceId(Context ctx) {
        final String deviceId = ctx.getSharedPreferences(ADID,
                Context.MODE_PRIVATE).getString(DEVICEID, null);
        if (deviceId == null) {

            new Thread() {
                @Override
                public void run() {
                    ctx.getSharedPreferences(Point.ADID, Context.MODE_PRIVATE)
                            .edit()
                            .putString(Point.DEVICEID, deviceId)
                            .apply();
                }
            }.start();
        }

        return deviceId;
    }

    /**
     * Returns null when no value is stored under the AFID key.
     */
    public static String getAFId(Context ctx) {
        return ctx.getSharedPreferences(ADID, Context.MODE_PRIVATE).getString(AFID,
                null);
    }

    /**
     * The name list is built on the first call from ActionEvent's declared fields. f.get receives
     * the Class object as its receiver, which is ignored for static fields. Appending "" turns
     * each value into text, and a null value becomes "null".
     */
    private static boolean getConfigActionName(String eventName) {
        if (POINTCACHE == null || POINTCACHE.size() == 0) {
            try {
                Class<?> actionevent = ActionEvent.class;
                Field[] fiedArrays = actionevent.getDeclaredFields();
                POINTCACHE = new ArrayList<>();
                if (fiedArrays.length != 0) {
                    for (Field f : fiedArrays) {
                        POINTCACHE.add(f.get(actionevent) + "");
                    }
                } else {
                    Log.e(TAG, "  fieldTag  is  null");
                }
            } catch (IllegalAccessException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            }
            // An empty result returns false and leaves POINTCACHE empty, so the build is tried
            // again on the next call.
            if (POINTCACHE == null || POINTCACHE.size() == 0) {
                return false;
            } else {
                for (String eventNamePoint : POINTCACHE) {
                    if (eventName.equalsIgnoreCase(eventNamePoint)) {
                        return true;
                    }
                }
            }
        } else {
            for (String eventNamePoint : POINTCACHE) {
                if (eventName.equalsIgnoreCase(eventNamePoint)) {
                    return true;
                }
            }
        }
        return false;
    }

    /* 获取公共数据	*/
    public static HashMap<String, String> getPublicData(Context content) {
        HashMap<String, String> publicDataMap = new HashMap<>();

        // Before any init sets a proxy, callers get an empty map instead of an exception.
        if (currentPointDataProxy == null) {
            Logger.e("PointDataProxy unsupport : plase init sdk first");
            return publicDataMap;
        }

        publicDataMap.put("session_id", currentPointDataProxy.getSessionId(content));
        publicDataMap.put("channel_sort_id", currentPointDataProxy.getChannelSortId(content));
        publicDataMap.put("package_name", content.getPackageName());
        publicDataMap.put("subpackage_id", currentPointDataProxy.getSubpackageId(content));
        // idfa and idfv are always empty strings on this platform.
        publicDataMap.put("idfa", "");
        publicDataMap.put("idfv", "");
        // With the default proxy, the identifier fields are empty strings until consent is
        // recorded.
        publicDataMap.put("imei", currentPointDataProxy.getCurrentImei(content));
        publicDataMap.put("oaid", currentPointDataProxy.getOaid(content));
        publicDataMap.put("android_id", currentPointDataProxy.getAndroidId(content));
        publicDataMap.put("imsi", currentPointDataProxy.getIMSI(content));
        publicDataMap.put("uuid", currentPointDataProxy.getLocalUUID(content));
        publicDataMap.put("account_id", currentPointDataProxy.getAccountId(content));
        publicDataMap.put("user_agent", currentPointDataProxy.getWebViewUA(content));
        publicDataMap.put("os_version", "Android_" + Build.VERSION.RELEASE);
        publicDataMap.put("device_model", currentPointDataProxy.getPhoneMod(content));
        // These three come from the ADID preference file and are null when nothing has been
        // stored.
        publicDataMap.put("appsflyer_id", getAFId(content));
        publicDataMap.put("adid", getGoogleADID(content));
        publicDataMap.put("appInstanceId", getGoogleAppInstanceId(content));
        return publicDataMap;
    }

    /**
     * These helpers call InitUtils and Installation directly, so a custom PointDataProxy does not
     * affect their results.
     */
    public static String getChannelID(Context context) {
        return InitUtils.getChannelId(context);
    }

    public static String getChannelSortId(Context context) {
        return InitUtils.getChannelSortId(context);
    }

    public static String getLocalUUID(Context context) {
        return Installation.id(context);
    }

    public static String getSessionId(Context content) {
        return InitUtils.getSessionId(content);
    }


    /**
     * The plugin must declare setAliyunTokenProxy(Object), because the lookup uses Object.class.
     * If the plugin is absent, the call does nothing.
     */
    public static void setAliyunTokenProxy(AliyunSLSTokenProxy proxy) {
        Object obj = getAliyunSLSObject();
        Method m_setAliyunTokenProxy = null;
        Log.i(TAG, "setAliyunTokenProxy obj = " + obj);
        if (obj != null) {
            try {
                m_setAliyunTokenProxy = obj.getClass().getMethod("setAliyunTokenProxy", Object.class);
                m_setAliyunTokenProxy.invoke(obj, proxy);
            } catch (NoSuchMethodException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            } catch (IllegalAccessException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            } catch (InvocationTargetException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            }
        }

    }

    public static void setAdExtendId(String adExtendId) {
        SDKInfoCache.setAdExtendId(adExtendId);
    }

    /*	返回账号名称、区服id、角色id组成的json字符串*/
    public static String getGameCommonData() {
        // The values are read with the context saved by init, so init should have run first.
        String accountNum = SDKInfoCache.getInstance().getValueByCache(mContext, "account_num");
        String serverId = SDKInfoCache.getInstance().getValueByCache(mContext, "server_id");
        String roleId = SDKInfoCache.getInstance().getValueByCache(mContext, "role_id");
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put removes the key when the value is null, so missing cached values are
            // left out of the JSON.
            json.put("account", accountNum);
            json.put("serverId", serverId);
            json.put("roleId", roleId);
        } catch (JSONException e) {
            // Returns null instead of a partial JSON string when a put fails.
            return null;
        }
        return json.toString();
    }

    public static void calibrateTime(long timestamp) {
        // The timestamp goes only to the analytics singleton. The plugins are not told about it.
        ThinkingAnalytics.getInstance().calibrateTime(timestamp);
    }
}

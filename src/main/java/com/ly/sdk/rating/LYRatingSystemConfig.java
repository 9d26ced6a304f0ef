/*
 * Holds the SDK's anti-addiction settings in static fields, fetches them from the server, and
 * enforces play-time limits for tourists and minors. initSDK sends a signed GET request on a
 * background thread, and parseConfig, run back on the main thread, overwrites the fields from the
 * reply. handleTimeLimmitEevent is the entry point for duration updates: it picks the tourist or
 * minor rule from the user's real-name info. A breached rule stops the duration statistics task,
 * reports the durations and opens a WarnDialog. The dialog's callback then starts real-name
 * registration, resumes timing after a tip, or logs out and kills the process.
 */
package com.ly.sdk.rating;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.rating.realname.RealNameActivity;
import com.ly.sdk.rating.realname.WarnDialog;
import com.ly.sdk.rating.timer.DurationStatistics;
import com.ly.sdk.utils.EncryptUtils;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.LYProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LYRatingSystemConfig {

    // 实名开关取值：0 关闭，1 强制
    public static final int REALNAME_CLOSE = 0;
    public static final int REALNAME_FORCE = 1;

    public static final int ANTIADDICTTYPE_NORMAL = 0;
    /**
     * Created lazily by getInstatnce; the object holds no state of its own, because every setting
     * is a static field.
     */
    private static LYRatingSystemConfig instance;

    private LYRatingSystemConfig() {

    }

    /**
     * Synchronized, so concurrent first calls still share one instance.
     */
    public synchronized static LYRatingSystemConfig getInstatnce() {

        if (instance == null) {
            instance = new LYRatingSystemConfig();
        }
        return instance;
    }


    public static int realNamePageFlag = REALNAME_CLOSE;//实名页面开启，0：关，1：强制
    public static int playSecondsLimitFlag = REALNAME_CLOSE;//时长限制开关，0：关，1：开
    public static int chargeLimitFlag = REALNAME_CLOSE;//充值限制开关，0：关，1：开
    /**
     * parseConfig does not read this flag, so it stays 0 (limit and tip use the cumulative
     * duration) unless other code assigns it; the value 1 makes both checks use the daily duration
     * instead.
     */
    public static int touristLimitResetFlag = REALNAME_CLOSE ;//游客限制时间重置，超过限制可重新登录。0：15天重置，1：每天重置


//    用户类型总时长限制，单位：秒
//            未实名（游客）玩家累计最大游戏时长
//            demo:  1小时请填写3600
    public static int touristPlaySeconds = 3600;
//    未成年人类型每天限制游戏时长
//            demo:  1小时请填写3600
    public static int juvenilesPlaySeconds = 3600;
//    未成年人类型禁止登陆时间点
//            格式：时间戳
    public static long juvenilesLimitLoginTime = -1L;

//    上报间隔时间，单位：秒
    public static int reportOnlineSeconds = 120;

//    app打开实名网页地址
    public static String realNamePageUrl = "";
//    功能 app打开防沉迷提示地址
    public static String antiAddtictTipsPageUrl = "";
//    提前通知退出时间
    public static int preShowRealNameTipSeconds = 0;


    public static boolean notify = false;
    /**
     * At most one WarnDialog exists at a time: callWarnDialog sets this field and the dialog
     * callback clears it, so requests made while one is open are dropped.
     */
    private static WarnDialog dialog;

    /**
     * Until the reply arrives, the static defaults above stay in force; handleJuvenilesPlay calls
     * this again after a curfew logout to refetch the settings.
     */
    public void initSDK() {
        SDKinitTask task = new SDKinitTask();
        task.execute();
    }


    public boolean isForceRealName() {
        return realNamePageFlag == REALNAME_FORCE;
    }


    /**
     * doInBackground keeps the network call off the main thread, and onPostExecute passes the raw
     * reply to parseConfig on the main thread, so the static fields are written there.
     */
    @SuppressLint("NewApi")
    class SDKinitTask extends AsyncTask<Object, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... obj) {
            return sdkInit();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            parseConfig(result);

        }


    }

    /**
     * The sign is the lowercase MD5 of "channelId=" plus the channel id plus the app key, e.g. for
     * channel 7 the signed text is channelId=7 followed directly by the key. Returns the raw body
     * from LYHttpUtils.httpGet, which parseConfig then receives.
     */
    private  String sdkInit() {
        Log.i("LYSDK", "sdkInit");
        Map<String, String> params = new HashMap<>();

        params.put("channelId", "" + LYSDK.getInstance().getCurrChannelself());

        StringBuilder sb = new StringBuilder();
        sb.append("channelId=");
        sb.append("" + LYSDK.getInstance().getCurrChannelself());
        // 签名原文中的 appKey 不写入日志
        Log.i("LYSDK", "sdkInit = " + sb.toString());
        sb.append(LYSDK.getInstance().getAppKey());

        String sign = EncryptUtils.md5(sb.toString()).toLowerCase();
        params.put("sign", sign);
        return LYHttpUtils.httpGet(LYProxy.getLYServerUrl() + "/sdk/init", params);
    }


    /**
     * An empty reply, or any reply whose state is not 1, leaves every setting unchanged.
     */
    private void  parseConfig(String content) {


        Log.i("LYSDK", "parseConfig = " + content);
        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(content);
            int state = json.optInt("state");
            if (state == 1) {
                // Without data or antiAddictParam the catch below keeps the whole configuration.
                JSONObject data = json.getJSONObject("data");
                JSONObject antiAddictParam = data.getJSONObject("antiAddictParam");
                // The flags are 0 (off) when missing. A missing limit keeps its current value, so
                // without touristPlaySeconds a tourist is not logged out at once.
                LYRatingSystemConfig.realNamePageFlag = antiAddictParam.optInt("realNamePageFlag");
                LYRatingSystemConfig.playSecondsLimitFlag = antiAddictParam.optInt("playSecondsLimitFlag");
                LYRatingSystemConfig.chargeLimitFlag = antiAddictParam.optInt("chargeLimitFlag");
                LYRatingSystemConfig.touristPlaySeconds = antiAddictParam.optInt("touristPlaySeconds", LYRatingSystemConfig.touristPlaySeconds);
                LYRatingSystemConfig.juvenilesPlaySeconds = antiAddictParam.optInt("juvenilesPlaySeconds", LYRatingSystemConfig.juvenilesPlaySeconds);
                LYRatingSystemConfig.juvenilesLimitLoginTime = antiAddictParam.optLong("juvenilesLimitLoginTime", LYRatingSystemConfig.juvenilesLimitLoginTime);
                LYRatingSystemConfig.reportOnlineSeconds = antiAddictParam.optInt("reportOnlineSeconds", LYRatingSystemConfig.reportOnlineSeconds);
                LYRatingSystemConfig.realNamePageUrl = antiAddictParam.optString("realNamePageUrl");
                LYRatingSystemConfig.antiAddtictTipsPageUrl = antiAddictParam.optString("antiAddtictTipsPageUrl");
                LYRatingSystemConfig.preShowRealNameTipSeconds = antiAddictParam.optInt("preShowRealNameTipSeconds");

                // gray-domain is read with getString, so when it is missing the JSONException
                // comes after the anti-addiction fields and evn are already assigned, and only
                // grayDomain keeps its old value.
                LYProxy.evn = data.optString("evn");
                LYProxy.grayDomain = data.getString("gray-domain");
                Log.i("LYSDK", "evn" + LYProxy.evn + "  " + LYProxy.grayDomain);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("LYSDK", "parseConfig=======realNamePageUrl==========" + LYRatingSystemConfig.realNamePageUrl);
    }


    /**
     * The three durations are passed on unchanged to the limit checks and to the logout report.
     * Nothing is enforced without a user token or while the play-time limit flag is 0.
     */
    public static void handleTimeLimmitEevent(long curDayDuration, long totalDuration, long currentTime) {

        Log.i("LYSDK", "sdk实名页面开关0: 关，1: 强制，2: 非强制==========" + LYRatingSystemConfig.realNamePageFlag);
        Log.i("LYSDK", "时长限制开关，0: 关，1: 开。 开启==========" + LYRatingSystemConfig.playSecondsLimitFlag);
        Log.i("LYSDK", "游客限制时间重置，超过限制可重新登录。0：15天重置，1：每天重置==========" + LYRatingSystemConfig.touristLimitResetFlag);
        Log.i("LYSDK", "未实名(游客)玩家累计最大游戏时长，单位：秒 = " + LYRatingSystemConfig.touristPlaySeconds);
        Log.i("LYSDK", "未成年人每天最大游戏时长，单位：秒=" + LYRatingSystemConfig.juvenilesPlaySeconds);
        Log.i("LYSDK", "未成年人禁止登陆时间点，格式：时间戳=" + LYRatingSystemConfig.juvenilesLimitLoginTime);
        Log.i("LYSDK", "上报间隔时间，单位：秒=" + LYRatingSystemConfig.reportOnlineSeconds);
        Log.i("LYSDK", "提前通知退出时间 =" + LYRatingSystemConfig.preShowRealNameTipSeconds);

        Log.i("LYSDK", "curDayDuration=" + curDayDuration + "  totalDuration = " + totalDuration + " currentTime = " + currentTime);
        if (LYSDK.getInstance().getUToken() == null) {
            return;
        }

        if (LYRatingSystemConfig.playSecondsLimitFlag == LYRatingSystemConfig.REALNAME_CLOSE) {
            return;
        }
        // Adults pass through with no check; unrealname users and a null real-name info both go to
        // the tourist rule; every other age type is handled as a minor.
        LRealNameInfo realNameInfo = LYSDK.getInstance().getUToken().getRealNameInfo();
        if (realNameInfo != null) {
            realNameInfo.debugRealNameType();
            if (realNameInfo.getRealNameAgeType() == LRealNameInfo.AGE_TYPE_UN_REALNAME) {
                //未实名(游客)玩家：累计到时长后退出游戏，到提示时长时弹窗提示实名
                handleTouristLimitTwoWay(curDayDuration, totalDuration, currentTime);
            } else if (realNameInfo.getRealNameAgeType() != LRealNameInfo.AGE_TYPE_ADULT) {
                //未成年人
                handleJuvenilesPlay(curDayDuration, totalDuration, currentTime);
            }

        } else {
            //游客处理
            handleTouristLimitTwoWay(curDayDuration, totalDuration, currentTime);

        }
    }

    /**
     * The daily duration is checked before the curfew, so a minor over both gets dialog type 2,
     * not 3. Only the curfew branch calls initSDK, and the refreshed values arrive asynchronously,
     * after the logout dialog is already requested.
     */
    private static void handleJuvenilesPlay(long curDayDuration, long totalDuration, long currentTime) {

        if (curDayDuration >= LYRatingSystemConfig.juvenilesPlaySeconds) {
            //退出游戏  玩家游戏累计到游戏时长后
            Log.d("LYSDK", "未成年限制 JuvenilesLimmit = "+ LYRatingSystemConfig.juvenilesPlaySeconds+ "  logout by curDayDuration = " + curDayDuration);
            callLogout(curDayDuration, totalDuration, currentTime,2);

        } else if (currentTime > LYRatingSystemConfig.juvenilesLimitLoginTime) {
            //退出游戏  超过游戏结束时间点
            Log.d("LYSDK", "未成年限制 curDayEndGameTime = " + LYRatingSystemConfig.juvenilesLimitLoginTime + "  logout by currentTime = " + currentTime);
            callLogout(curDayDuration, totalDuration, currentTime,3);
            //重新拉取防沉迷配置
            LYRatingSystemConfig.getInstatnce().initSDK();
        }
    }

    /**
     * The limit is checked before the tip, so one update never produces both. With
     * preShowRealNameTipSeconds 3000 and touristPlaySeconds 3600, a duration of 3100 shows the tip
     * and 3700 logs out.
     */
    private static void handleTouristLimitTwoWay(long curDayDuration, long totalDuration, long currentTime) {
        Log.i("LYSDK", "TouristLimit check logout");
        if (handleTouristLimit(curDayDuration, totalDuration, currentTime)) {
            callLogout(curDayDuration, totalDuration, currentTime,1);

        } else {
            if (handleTouristTip(curDayDuration, totalDuration, currentTime)) {
                callTipDialog();

            }

        }
    }

    /**
     * With the reset flag at 1, the daily duration is compared to touristPlaySeconds; otherwise
     * the cumulative one is. E.g. with limit 3600, flag 0, totalDuration 3700 and curDayDuration
     * 100, this returns true.
     */
    private static boolean  handleTouristLimit(long curDayDuration, long totalDuration, long currentTime) {

        if (LYRatingSystemConfig.touristLimitResetFlag == LYRatingSystemConfig.REALNAME_FORCE) {
            //每天重置

            if (curDayDuration >= LYRatingSystemConfig.touristPlaySeconds) {
                //退出游戏  玩家游戏累计到游戏时长后
                Log.d("LYSDK", "游客限制TouristLimit= " + LYRatingSystemConfig.touristPlaySeconds + "  logout by curDayDuration = " + curDayDuration);
                return true;
            }

        } else if (totalDuration >= LYRatingSystemConfig.touristPlaySeconds) {
            Log.d("LYSDK", "游客限制totalDurationLinmit = " + LYRatingSystemConfig.touristPlaySeconds + "  logout by totalDurationLinmit = " + curDayDuration);
            return true;
        }

        return false;
    }

    /**
     * Set only by callTipDialog and never cleared in this class, so the tip is offered at most
     * once per process.
     */
    private static boolean hasShowTip = false;
    private static boolean handleTouristTip(long curDayDuration, long totalDuration, long currentTime) {

        if (hasShowTip) {
            return false;
        }

        // A value of 0 or less turns the tip off completely.
        if (LYRatingSystemConfig.preShowRealNameTipSeconds <= 0) {
            return false;
        }

        if (LYRatingSystemConfig.touristLimitResetFlag == LYRatingSystemConfig.REALNAME_FORCE) {
            //每天重置

            if (curDayDuration >= LYRatingSystemConfig.preShowRealNameTipSeconds) {
                //到达提示时长，提示实名
                Log.d("LYSDK", "游客提示TouristLimit= " + LYRatingSystemConfig.touristPlaySeconds + "  tip by curDayDuration = " + curDayDuration);
                return true;
            }

        } else if (totalDuration >= LYRatingSystemConfig.preShowRealNameTipSeconds) {
            Log.d("LYSDK", "游客提示totalDurationLinmit = " + LYRatingSystemConfig.touristPlaySeconds + "  tip by totalDurationLinmit = " + curDayDuration);
            return true;
        }

        return false;
    }

    private static void callTipDialog() {

        // Timing is paused while the tip is shown; the dialog callback restarts it when the player
        // closes the tip.
        DurationStatistics.getInstance().stopStaticscicsTask();

        callWarnDialog(4);
        // Set even when callWarnDialog drops the request because another dialog is already open.
        hasShowTip = true;
    }


    /**
     * The callers here pass type 1 for the tourist limit, 2 for the minor daily limit and 3 for
     * the minor curfew; 4 is the tip. The durations are reported before the dialog appears, so the
     * report does not depend on the player's choice.
     */
    private static void callLogout(long curDayDuration, long totalDuration, long currentTime,int type) {
        DurationStatistics.getInstance().stopStaticscicsTask();
        LYRatingSystem.getInstance().reportLogoutTimeToU8(curDayDuration, totalDuration);

        callWarnDialog(type);
    }

    /**
     * Posts to the main thread, where the dialog is created and the shared dialog field is read
     * and written. The type also decides what dismissing does: 4 resumes timing, while any other
     * value logs out and kills the process.
     */
    public static void  callWarnDialog(final int type) {
        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    dialog = new WarnDialog(LYSDK.getInstance().getContext(),type, new WarnDialog.WarnCallBackInterface() {

                        @Override
                        public void call(WarnDialog.ActivateStatus paramActivateStatus, String paramErrInfo) {
                            // On success, a game limit type of 1 opens RealNameActivity; otherwise
                            // the channel's realNameRegister is used if supported. If neither
                            // applies, nothing is launched, but the dialog reference is still
                            // cleared.
                            if (WarnDialog.ActivateStatus.SUCCESS == paramActivateStatus) {
                                if (LYUser.getInstance().supportGameLimmitType() == 1) {
                                    RealNameActivity.startRealNameActivity(LYSDK.getInstance().getContext(), true);

                                } else if (LYUser.getInstance().isSupport("realNameRegister")) {
                                    LYUser.getInstance().realNameRegister();
                                }


                                // Timing stays stopped after a successful choice; nothing in this
                                // class restarts it afterwards.
                                DurationStatistics.getInstance().stopStaticscicsTask();
                                dialog = null;
                            }
                            else{
                                if(type == 4){
                                    // 关闭提示，继续游戏
                                    Log.i("LYSDK","close tip  go on game");
                                    DurationStatistics.getInstance().startStaticscicsTask();
                                }
                                else{
                                    // onLogout is called first because nothing runs once
                                    // killProcess ends the process.
                                    LYSDK.getInstance().onLogout();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                                // Cleared here so the next limit or tip can open a new dialog.
                                dialog = null;

                            }
                        }
                    });
                    dialog.show();
                }else{
                    Log.d("LYSDK","dialog is show");
                }
            }
        });
    }


}

/*
 * Decides whether a player must pass real-name verification and hands each outcome to one
 * listener. getRealNameState branches on the channel's limit type. Type 0 succeeds at once. Type 1
 * succeeds when the page is closed or the token already holds verified info, and otherwise shows a
 * warning dialog that can open the real-name activity. Any other type reports the channel's data
 * to the server in the background. The activity's result comes back through the callback
 * registered in init: it records the entry point in the static realNameFrom, then fetches the
 * stored info, and parseRealNameInfo maps that entry point to the code the listener receives. Play
 * durations are posted separately through reportLogoutTimeToU8.
 */
package com.ly.sdk.rating;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.ly.sdk.LYSDK;
import com.ly.sdk.SDKTools;
import com.ly.sdk.log.Log;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.rating.realname.RealNameActivity;
import com.ly.sdk.rating.realname.RealNameLisenter;
import com.ly.sdk.rating.realname.WarnDialog;
import com.ly.sdk.rating.timer.ActivityCallbackForRatingSystem;
import com.ly.sdk.rating.timer.DurationStatistics;
import com.ly.sdk.utils.EncryptUtils;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.LYProxy;
import com.ly.sdk.verify.MapsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名制模块
 */
@SuppressLint("NewApi")
public class LYRatingSystem {

	/**
	 * Replaced on every getRealNameState call, so every later callBackSuccess or callBackFail goes
	 * to whichever listener was set last. This includes calls from background tasks that finish
	 * after a newer request.
	 */
	private RealNameLisenter mLisenter;
	
	
	private LYRatingSystem() {
		// Runs only once, because getInstance builds the instance only when none exists, so the
		// activity callback is registered a single time.
		init();
	}
	
	private void init() {
		LYSDK.getInstance().setActivityCallback(new ActivityCallbackForRatingSystem() {
            
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Only the real-name request code is handled. Any result code other than the two
                // listed, such as a cancelled page, produces no listener call from here.
                if (requestCode == REALNAME_ACTIVITY_REQUEST_CODE) {
                    if(resultCode == REALNAME_ACTIVITY_RESULT_CODE){
                        // realNameFrom is set before the fetch because parseRealNameInfo reads it
                        // through realNameCallBackType when the reply arrives. For example, result
                        // 1266 leads to code FROM_PAY_REALNAME_PAGE and result 1265 to
                        // FROM_NORMAL.
                        realNameFrom = FROM_NORMAL;
                        getrealNameInfo();
                    } else if(resultCode == REALNAME_ACTIVITY_RESULT_CODE_PAY){
                        realNameFrom = START_REALNAME_ACTIVITY_BY_PAY;
                        getrealNameInfo();
                    }
                }
            }  
		});
	}
	
	private static LYRatingSystem instance;
	/**
	 * synchronized stops two threads from each building an instance and registering the activity
	 * callback twice.
	 */
	public static synchronized LYRatingSystem getInstance() {
		if(instance == null) {
			instance = new LYRatingSystem();
		}
		return instance;
	}
	
	
	public static final int REALNAME_ACTIVITY_RESULT_CODE = 1265;
	public static final int REALNAME_ACTIVITY_RESULT_CODE_PAY = 1266;
	
	public static final int REALNAME_ACTIVITY_REQUEST_CODE = 1264;
	//0
	public static final int FROM_NORMAL = 0;
	//10
	public static final int START_REALNAME_ACTIVITY_BY_PAY = 10;
	//11
	public static final int FROM_CHANNEL_REALNAME_REPORT = 11;
	
	//来自实名制页面的支付回调
	public static final int FROM_PAY_REALNAME_PAGE = 1000;
	
	
	/**
	 * Static state shared with the activity callback. Within this class it is written only there
	 * and read only once the fetch reply is parsed.
	 */
	public static int realNameFrom = FROM_NORMAL;
	
	
	/**
	 * 
	 * @param realNameInfoFromChannel  渠道回调的实名信息，可以为空
	 * @param lisenter		实名结果回调 监听
	 */
	public void getRealNameState(LRealNameInfo realNameInfoFromChannel , RealNameLisenter lisenter) {

		this.mLisenter = lisenter;
		
		// Limit type 0 skips every check and passes the channel info through unchanged, which may
		// be null.
		if (LYUser.getInstance().supportGameLimmitType() == 0) {
			callBackSuccess(realNameInfoFromChannel,FROM_NORMAL);
			return ;
		}
		
		//独立实名制
		if (LYUser.getInstance().supportGameLimmitType() == 1) {
			//实名页面为关闭
			if(LYRatingSystemConfig.realNamePageFlag == LYRatingSystemConfig.REALNAME_CLOSE) {
				callBackSuccess(realNameInfoFromChannel,FROM_NORMAL);
				return ;
			}
			//服务器返回的 为已实名(包含身份证-年龄模式和未成年人模式)
			if(LYSDK.getInstance().getUToken().getRealNameInfo() != null
					&& LYSDK.getInstance().getUToken().getRealNameInfo().getRealNameAgeType() != LRealNameInfo.AGE_TYPE_UN_REALNAME) {
				callBackSuccess(realNameInfoFromChannel,FROM_NORMAL);
				return ;
			}
			//弹实名界面
			showWarnDialogForRealName(realNameInfoFromChannel);
			
		} else {
			//非独立实名 走这里
			//上报实名
			if(realNameInfoFromChannel != null && realNameInfoFromChannel.isRealname()) {
				reportRealNameInfo(realNameInfoFromChannel);
				callBackSuccess(realNameInfoFromChannel,FROM_NORMAL);
			} else {
				// The unverified placeholder (false, -1) is the same value every fallback in this
				// class passes to the listener.
				callBackSuccess(new LRealNameInfo(false, -1),FROM_NORMAL);
			}
		}
	}
	
	
	/**
	 * 查询 独立 实名信息
	 */
	
	public void getrealNameInfo() {
		// On API 11 and above the task runs on the thread-pool executor, so it does not queue
		// behind other AsyncTasks on the serial executor; older versions fall back to execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new GetRealNameInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new GetRealNameInfoTask().execute();
		}
	}
	
	public void queryRealNameFromChannle() {
		Log.i("LYSDK", "call queryRealNameFromChannle");
		LYUser.getInstance().queryRealNameInfo();
	}
	/**
	 * 上报 实名信息
	 */
	public void reportRealNameInfo(final LRealNameInfo realNameInfoFromChannel) {
		Log.i("LYSDK", "call reportRealNameInfo = " + realNameInfoFromChannel);
		//渠道不支持限制 or LY 限制，则不用上报
		if(LYUser.getInstance().supportGameLimmitType() == 0 
				|| LYUser.getInstance().supportGameLimmitType() == 1 ) {
			Log.i("LYSDK", "no reportRealNameInfo  supportGameLimmitType = 0  or 1");
			return ;
		}
		// The task is created and started on the main thread, as AsyncTask requires. Its
		// onPostExecute therefore calls the listener on that thread.
		LYSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				RealNameReportTask realNameReportTask = new RealNameReportTask();
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	            	realNameReportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, realNameInfoFromChannel);
	            } else {
	            	realNameReportTask.execute(realNameInfoFromChannel);
	            }
			}
		});
	}
	
	
	
	/**
	 * With no listener set, the result is dropped without any log.
	 */
	private void callBackSuccess(LRealNameInfo realNameInfo,int from) {
		if(mLisenter != null) {
			mLisenter.onRealNameDone(realNameInfo,from);
		}
	}
	
	private void callBackFail(int from) {
		Log.i("LYSDK", "callBackFail  lisenter = " + mLisenter);
		if(mLisenter != null) {
			mLisenter.onRealNameFail(from);
		}
	}
	
	
	/**
	 * 弹 实名 弹窗
	 * @param realNameInfoFromChannel 渠道返回的实名信息，若采用LY实名，数据仅仅记录，不发送给渠道
	 */
	private void showWarnDialogForRealName(final LRealNameInfo realNameInfoFromChannel) {

		Log.i("LYSDK", "showWarnDialog  LYRatingSystemConfig.realNamePageFlag == " + LYRatingSystemConfig.realNamePageFlag);
		
		//判断是强制还是弹窗
		final boolean isForceRealName = LYRatingSystemConfig.getInstatnce().isForceRealName();
		
		WarnDialog mDialog = new WarnDialog(LYSDK.getInstance().getContext(), isForceRealName , new WarnDialog.WarnCallBackInterface() {
			
			@Override
			public void call(WarnDialog.ActivateStatus paramActivateStatus, String paramErrInfo) {
				// SUCCESS opens the real-name page, whose result returns through onActivityResult
				// in init. Any other status reports success with the unverified placeholder so
				// play can continue.
				if (WarnDialog.ActivateStatus.SUCCESS == paramActivateStatus) {
					
					RealNameActivity.startRealNameActivity(LYSDK.getInstance().getContext() , isForceRealName);
					
				} else {
					//选择 本次不验证_拒绝实名 ，回调成功
					callBackSuccess(new LRealNameInfo(false, -1),FROM_NORMAL);
				}
			}
		});
		mDialog.show();
		
	}
	
	
	/**
	 * 上报渠道实名信息
	 */
	private String realNameReport(LRealNameInfo realNameInfo) {
		Log.d("LYSDK", "realNameReport  " + realNameInfo);
		// A null return makes parserealNameReport give the listener the unverified placeholder.
		if (realNameInfo == null || LYSDK.getInstance().getUToken()==null) {
			Log.d("LYSDK", "realNameInfo is null" );
			return null;
		}
		String resultstr = null;
		try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", "" + LYSDK.getInstance().getUToken().getUserID());
			params.put("deviceId", GUtils.getDeviceID(LYSDK.getInstance().getContext()));
            params.put("channelId", "" + LYSDK.getInstance().getCurrChannelself());
            
            // Optional fields are sent only when present. The id and birthday go in only when
            // non-empty, and channelAge only when ageToServer returns something other than "-1",
            // which happens only for limit type 2.
            if(!TextUtils.isEmpty(realNameInfo.getRealNameId())) {
				params.put("channelRealNameId", realNameInfo.getRealNameId());
			}
			
			if(!ageToServer(realNameInfo).equals("-1")) {
				params.put("channelAge", ageToServer(realNameInfo));
			}
			
            params.put("channelAgeType", "" + realNameInfo.getRealNameAgeType());
            
            if(!TextUtils.isEmpty(realNameInfo.getBirthday())) {
            	params.put("birthday", realNameInfo.getBirthday());
            }
			
			
			StringBuilder sb = new StringBuilder();
			sb.append("channelAge=");
			sb.append(ageToServer(realNameInfo));
			sb.append("channelAgeType=");
			sb.append(realNameInfo.getRealNameAgeType());
			sb.append("channelId=");
			sb.append(LYSDK.getInstance().getCurrChannelself());
			sb.append("deviceId=");
			sb.append(GUtils.getDeviceID(LYSDK.getInstance().getContext()));
			sb.append("userId=");
			sb.append(""+LYSDK.getInstance().getUToken().getUserID());
			sb.append(LYSDK.getInstance().getAppKey());
			
			String sign = EncryptUtils.md5(sb.toString()).toLowerCase();
			Log.d("LYSDK", "sign =   " + sign);
			
			// The signature is computed over the params map before sign itself is added to it.
			sign = MapsUtils.sign(params, LYSDK.getInstance().getAppKey());
			params.put("sign", sign);
			Log.d("LYSDK", "params  " + params );
			
            // Any exception while building or posting is logged and leaves resultstr null.
            resultstr = LYHttpUtils.httpPost(LYProxy.getLYServerUrl()+"/realName/realNameReport", params);
           
			Log.d("LYSDK", "The sign is " + sign + " The report result is " + resultstr);
		} catch (Exception e) {
			Log.e("LYSDK", "lyserver auth exception.", e);
			e.printStackTrace();
		}
		return resultstr;
	}
	
	/**
	 * Example: limit type 2 with age 20 gives "20"; every other type gives "-1", which
	 * realNameReport treats as a reason to leave channelAge out.
	 */
	private String ageToServer(LRealNameInfo realNameInfo) {
		if(LYUser.getInstance().supportGameLimmitType() == 2) {
			return "" + realNameInfo.getAge();
		}
		return "-1";
	}
	
	
	private void parserealNameReport(String content) {
		Log.i("LYSDK", "parserealNameReport content = " + content);
		// An empty reply still calls the listener with the placeholder. That includes the null
		// returned when the post failed or the info was not verified, so each report task yields
		// exactly one listener call.
		if(TextUtils.isEmpty(content)) {
			callBackSuccess(new LRealNameInfo(false, -1),FROM_CHANNEL_REALNAME_REPORT);
			return ;
		}
		
		try{
			JSONObject json = new JSONObject(content);
			int state = json.optInt("state");
			if (state == 1) {
				
				JSONObject data = json.optJSONObject("data");
				
				JSONObject realNameInfoJson = data.optJSONObject("realNameInfo");
				//防沉迷信息
				JSONObject antiAddictInfo = data.optJSONObject("antiAddictInfo");
				// antiAddictType stays 0 when the reply has no antiAddictInfo.
				int antiAddictType = 0;
				if(antiAddictInfo != null) {
					antiAddictType = antiAddictInfo.optInt("antiAddictType");
				}
				int realNameType = realNameInfoJson.optInt("realNameType");
						
				int age = realNameInfoJson.optInt("age");
				LRealNameInfo  realNameInfo = new LRealNameInfo(true, "", realNameType, age);
						
				if(LYSDK.getInstance().getUToken() != null) {
					// Stored on the token so that reportLogout later posts durations only while
					// the type equals ANTIADDICTTYPE_NORMAL.
					LYSDK.getInstance().getUToken().setAntiAddictType(antiAddictType);
				}
				
				// The listener hears the result before any warning dialog is shown.
				callBackSuccess(realNameInfo,FROM_CHANNEL_REALNAME_REPORT);
						
				// Values 1 to 4 each stop the duration statistics and show the warning dialog for
				// that same value. Any other value, including 0, leaves the timer running.
				if (antiAddictType == 3) {
					DurationStatistics.getInstance().stopStaticscicsTask();
					LYRatingSystemConfig.callWarnDialog(3);
				} else if (antiAddictType == 2) {
					DurationStatistics.getInstance().stopStaticscicsTask();
					LYRatingSystemConfig.callWarnDialog(2);
				} else if (antiAddictType == 1) {
					DurationStatistics.getInstance().stopStaticscicsTask();
					LYRatingSystemConfig.callWarnDialog(1);
				} else if (antiAddictType == 4){
					DurationStatistics.getInstance().stopStaticscicsTask();
					LYRatingSystemConfig.callWarnDialog(4);
				}
			} else {
				// 失败回调处理
				callBackSuccess(new LRealNameInfo(false, -1),FROM_CHANNEL_REALNAME_REPORT);
			}
		}catch(Exception e){
			// Any exception while reading the reply falls back to placeholder success, so a bad
			// reply never leaves the listener without an answer.
			Log.e("LYSDK", "ly log", e); // json parse fail
			callBackSuccess(new LRealNameInfo(false, -1),FROM_CHANNEL_REALNAME_REPORT);
		}
	}
	
	
	
	/**
	 * The sign is the lower-cased md5 of "channelId=" + channel + "userId=" + user + app key. For
	 * example, channel 5 and user 42 give md5("channelId=5userId=42" + appKey). An exception,
	 * including one from a missing token, returns null.
	 */
	private String getRealNameInfo() {
		String resultstr = null;
		try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", "" + LYSDK.getInstance().getUToken().getUserID());
			params.put("channelId", "" + LYSDK.getInstance().getCurrChannelself());
            
			int currChannelself = LYSDK.getInstance().getCurrChannelself();
			String userID = "" + LYSDK.getInstance().getUToken().getUserID();
			
            String sign = EncryptUtils.md5("channelId=" + currChannelself + "userId=" + userID + LYSDK.getInstance().getAppKey()).toLowerCase();
            params.put("sign", sign);

            resultstr = LYHttpUtils.httpPost(LYProxy.getLYServerUrl()+"/realName/realNameInfo", params);
		} catch (Exception e) {
			Log.e("LYSDK", "lyserver auth exception.", e);
			e.printStackTrace();
		}
		return resultstr;
	}

    /**
     * An empty reply calls onRealNameFail, and so do a reply without realNameInfo, a state other
     * than 1, a reply without data and one that is not JSON.
     */
    private void parseRealNameInfo(String content) {
        Log.i("LYSDK", "parseRealNameInfo content = " + content);
        if(TextUtils.isEmpty(content)) {
            callBackFail(realNameCallBackType());
            return ;
        }

        try {
            JSONObject json = new JSONObject(content);
            int state = json.optInt("state");
            if (state == 1) {

                // getJSONObject throws JSONException when data is missing, and the catch below
                // turns that into a failure callback.
                JSONObject data = json.getJSONObject("data");

                JSONObject realNameInfoJson = data.optJSONObject("realNameInfo");
                //防沉迷信息
                JSONObject antiAddictInfo = data.optJSONObject("antiAddictInfo");
                int antiAddictType = 0;
                if(antiAddictInfo != null) {
                    antiAddictType = antiAddictInfo.optInt("antiAddictType");
                }

                // The token's anti-addict type is updated even when realNameInfoJson is absent and
                // the listener is then told of failure.
                LYSDK.getInstance().getUToken().setAntiAddictType(antiAddictType);

                //realNameInfoJson == null 未实名
                if(realNameInfoJson != null) {
                    LRealNameInfo  realNameInfo = LRealNameInfo.parseFromJson(realNameInfoJson.toString());
                    callBackSuccess(realNameInfo,realNameCallBackType());
                } else {
                    callBackFail(realNameCallBackType());
                }

            } else {
                callBackFail(realNameCallBackType());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callBackFail(realNameCallBackType());
        }
    }
	
	/**
	 * Example: realNameFrom 10 gives 1000, while 0 or 11 gives FROM_NORMAL (0).
	 */
	private int realNameCallBackType() {
		return realNameFrom == START_REALNAME_ACTIVITY_BY_PAY ? FROM_PAY_REALNAME_PAGE : FROM_NORMAL;
	}
	
	class RealNameReportTask  extends AsyncTask<Object, Void, String> {
		private Dialog processTip;
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected String doInBackground(Object... obj) {
			// The single argument is the LRealNameInfo handed over by reportRealNameInfo.
			LRealNameInfo realNameInfo = (LRealNameInfo) obj[0];
			if(realNameInfo != null && realNameInfo.isRealname()) {
				
				if(LYSDK.getInstance().getUToken()!= null) {
					// The token takes the channel data before the post, so other readers of the
					// token see it even if the report fails.
					LYSDK.getInstance().getUToken().setRealNameInfo(realNameInfo);
				}
				return realNameReport(realNameInfo);
			}
			Log.i("LYSDK", "un RealName  return  null");
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			parserealNameReport(result);
		}
	}
	
	
	
	class GetRealNameInfoTask  extends AsyncTask<Object, Void, String> {
		private Dialog processTip;
		@Override
		protected void onPreExecute() {
			// Shown on the main thread before the fetch starts, and dismissed in onPostExecute
			// before parsing, so the listener runs after the tip is gone.
			processTip = SDKTools.showProgressTip(LYSDK.getInstance().getContext(), "正在同步信息，请稍后...", SDKTools.WattingDailogType.LOGIN_AUTH);
		}
		@Override
		protected String doInBackground(Object... obj) {
			return getRealNameInfo();
		}
		@Override
		protected void onPostExecute(String result) {

			if(processTip.isShowing()) {
				SDKTools.hideProgressTip(processTip); 
			}
			parseRealNameInfo(result); 
		}
	}
	
	
	
	/**
	 * 防沉迷移植
	 */
	public void reportLogoutTimeToU8(long curDayDuration, long totalDuration) {
		// Arguments go in the order current-day then total, matching the indices read in
		// doInBackground. Unlike the other tasks, this one uses plain execute.
		new ReportTimeTask().execute(curDayDuration, totalDuration);
	}
	
	private String reportLogout(long curDayDuration, long totalDuration) {
		
		// Nothing is posted when there is no token or the anti-addict type is not
		// ANTIADDICTTYPE_NORMAL. The null return is then ignored by parseReportState.
		if (LYSDK.getInstance().getUToken() == null
				|| LYSDK.getInstance().getUToken().getAntiAddictType() != LYRatingSystemConfig.ANTIADDICTTYPE_NORMAL) {
			return null;
		}
		
		String resultstr = null;
		try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", "" + LYSDK.getInstance().getUToken().getUserID());
			params.put("curDayDuration", ""+curDayDuration);
			params.put("totalDuration", ""+totalDuration);
			// The sign is the lower-cased md5 of the keys in alphabetical order plus the app key.
			// For example, 600, 3600 and user 42 give
			// md5("curDayDuration=600totalDuration=3600userId=42" + appKey).
			StringBuilder sb = new StringBuilder();
			sb.append("curDayDuration=");
			sb.append(curDayDuration);
			sb.append("totalDuration=");
			sb.append(totalDuration);
			sb.append("userId=");
			sb.append(""+LYSDK.getInstance().getUToken().getUserID());
			sb.append(LYSDK.getInstance().getAppKey());
			String sign = EncryptUtils.md5(sb.toString()).toLowerCase();
            params.put("sign", sign);

            resultstr = LYHttpUtils.httpPost(LYProxy.getLYServerUrl()+"/realName/timeReport", params);
			Log.d("LYSDK", "reportLogout resultstr = " + resultstr);
		} catch (Exception e) {
			Log.e("LYSDK", "lyserver auth exception.", e);
			e.printStackTrace();
		}
		return resultstr;
	}
	
	/**
	 * Only logs the returned state; no listener is notified and nothing else changes.
	 */
	private void parseReportState(String content) {
		Log.i("LYSDK", "content = " + content);
		if(TextUtils.isEmpty(content)) {
			return ;
		}
		
		try{
			JSONObject json = new JSONObject(content);
			int state = json.optInt("state");
			Log.d("LYSDK", "reportLogout state = " + state);
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	
	
	class ReportTimeTask extends AsyncTask<Long, Void, String> {
		private Dialog processTip;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Long... obj) {
			// Both values are auto-unboxed from Long, in the order reportLogoutTimeToU8 passed
			// them.
			long curDayDuration = obj[0];
			long totalDuration = obj[1];
			return reportLogout(curDayDuration, totalDuration);
		}

		@Override
		protected void onPostExecute(String result) {
			parseReportState(result);
		}
	}
	

	
}

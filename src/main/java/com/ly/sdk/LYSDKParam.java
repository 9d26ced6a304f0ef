/*
 * Fetches named initialization parameters from the server in the background and hands them back as
 * a map. getParam starts a GetParamTask, which shows a progress dialog on the UI thread, builds
 * and signs a GET request on a worker thread, then parses the reply on the UI thread. The
 * IParamsContent callback gets a name-to-value map on success, or null on any failure.
 */
package com.ly.sdk;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;

import com.ly.sdk.log.Log;
import com.ly.sdk.utils.EncryptUtils;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.LYProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LYSDKParam {

    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static LYSDKParam instance;


    private LYSDKParam() {
    }

    public static LYSDKParam getInstance() {
        if (instance == null) {
            instance = new LYSDKParam();
        }
        return instance;
    }


    /**
     * param holds the parameter names to request, and each one becomes a key of the map passed to
     * paramsCall. A null or empty array skips the request, and the callback receives null.
     */
    public void getParam(String[] param, IParamsContent paramsCall) {
        GetParamTask getParamTask = new GetParamTask(paramsCall);
        // From API 11 on, plain execute runs tasks one at a time on a serial executor, so the
        // thread pool is chosen to let fetches run side by side. Older releases run execute in
        // parallel anyway.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getParamTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
        } else {
            getParamTask.execute(param);
        }

    }


    class GetParamTask extends AsyncTask<String, Void, String> {
        private Dialog processTip;
        private IParamsContent paramsContent = null;
        /**
         * Kept from doInBackground so that onPostExecute can read each requested name back out of
         * the reply, in the same order.
         */
        private String[] paramKeys;

        public GetParamTask(IParamsContent paramsCall) {
            this.paramsContent = paramsCall;
        }

        @Override
        protected void onPreExecute() {
            // Shown before the background work starts, and dismissed in onPostExecute whatever the
            // outcome.
            processTip = SDKTools.showProgressTip(LYSDK.getInstance().getContext(), "正在获取，请稍后...", SDKTools.WattingDailogType.LOGIN_AUTH);
        }

        @Override
        protected String doInBackground(String[] s) {
            paramKeys = s;
            if (paramKeys != null && paramKeys.length != 0) {
                try {
                    Log.d("LYSDK", "begin get initparam from lyserver");
                    Map<String, String> params = new HashMap<String, String>();

                    // 渠道id
                    params.put("channelID", "" + LYSDK.getInstance().getCurrChannelself());
                    // The signature source joins the channel id, each params<i>=<name> pair and
                    // the app key with no separators. For channel 12, names {"a","b"} and app key
                    // K it is "channelID=12params0=aparams1=bK", and its lowercase MD5 is sent as
                    // sign next to the same values.
                    StringBuilder sb = new StringBuilder();
                    sb.append("channelID=");
                    sb.append(LYSDK.getInstance().getCurrChannelself());

                    for (int i = 0; i < paramKeys.length; i++) {
                        params.put("params" + i, paramKeys[i]);
                        sb.append("params" + i + "=");
                        sb.append(paramKeys[i]);
                    }

                    sb.append(LYSDK.getInstance().getAppKey());
                    String source = sb.toString();
                    String sign = EncryptUtils.md5(source).toLowerCase();
                    params.put("sign", sign);
                    String url = LYProxy.getLYServerUrl() + "/user/getInitPara";
                    return LYHttpUtils.httpGet(url, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return null;
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            if (processTip.isShowing()) {
                SDKTools.hideProgressTip(processTip);
            }
            if (result != null && result.trim().length() > 0) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int state = jsonObj.getInt("state");
                    if (state == 1) {
                        Log.d("LYSDK", "get initparam success");
                        JSONObject paramJson = new JSONObject(jsonObj.getString("param"));
                        Map<String, String> resultMap = new HashMap<String, String>();
                        for (int i = 0; i < paramKeys.length; i++) {
                            resultMap.put(paramKeys[i], paramJson.getString(paramKeys[i]));
                        }
                        paramsContent.getParamsContent(resultMap);
                        return;
                    } else {
                        GUtils.toastMsg("state: " + state + "  data: " + jsonObj.optString("data"));
                        Log.d("LYSDK", "get initparam failed. the state is " + state);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            paramsContent.getParamsContent(null);
        }
    }


    /**
     * Receives the requested names mapped to their values, or null on failure. It is called from
     * onPostExecute, so it runs on the UI thread.
     */
    public interface IParamsContent {
        public void getParamsContent(Map<String, String> result);
    }

}

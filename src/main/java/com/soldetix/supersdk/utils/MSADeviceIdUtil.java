/*
 * Persists and reads back the three MSA device ids in a private SharedPreferences file through one
 * shared instance. initMiit must run first: it stores the static context that both save and read
 * use, then, below Android 13, starts CmgeMiitHelper, whose onSupport calls saveMSADeviceId.
 */
package com.soldetix.supersdk.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class MSADeviceIdUtil {

    private final String XML_FILE_NAME = "cmsadeviceids";
    private static MSADeviceIdUtil instance = null;
    private static Context context = null;
    public static final String OAID = "MSA_OAID";
    public static final String VAID = "MSA_VAID";
    public static final String AAID = "MSA_AAID";
    private HashMap<String, String> map = null;

    public MSADeviceIdUtil() {
        super();
    }

    public synchronized static MSADeviceIdUtil getInstance() {
        if (instance == null) {
            instance = new MSADeviceIdUtil();
        }

        return instance;
    }

    public static void initMiit(Context mContext) {
        context = mContext;
        // The context is kept even when this early return skips the helper, so reads of earlier
        // stored ids still work on Android 13 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {// Android 13 及以上不主动调用 Miit sdk
            Log.d("LYSDK", "android Version is more than 33 don't initMiit");
            return;
        }
        CmgeMiitHelper miitHelper = new CmgeMiitHelper(new CmgeMiitHelper.AppIdsUpdater() {
            @Override
            public void onIdsValid(String ids) {
                com.ly.sdk.log.Log.i("LYSDK", "onIdsValid= " + ids);
            }
        });
        miitHelper.getDeviceIds(mContext.getApplicationContext());
    }

    synchronized public void saveMSADeviceId(String oaId, String vaId, String aaId) {
        // Only non-empty ids are written, so a blank result never overwrites a stored id.
        if (!TextUtils.isEmpty(oaId)) {
            SharedPreferencesUtil.saveValueToXML(context, XML_FILE_NAME, OAID, oaId);
        }
        if (!TextUtils.isEmpty(vaId)) {
            SharedPreferencesUtil.saveValueToXML(context, XML_FILE_NAME, VAID, vaId);
        }
        if (!TextUtils.isEmpty(aaId)) {
            SharedPreferencesUtil.saveValueToXML(context, XML_FILE_NAME, AAID, aaId);
        }

    }

    synchronized public HashMap<String, String> getMSADeviceId() {
        // A new map is built on each call; an id never saved comes back as the empty string, the
        // read default.
        map = new HashMap<>();
        String oaId = SharedPreferencesUtil.getStringValueFormXML(context, XML_FILE_NAME, OAID);
        String vaId = SharedPreferencesUtil.getStringValueFormXML(context, XML_FILE_NAME, VAID);
        String aaId = SharedPreferencesUtil.getStringValueFormXML(context, XML_FILE_NAME, AAID);
        map.put(OAID, oaId);
        map.put(VAID, vaId);
        map.put(AAID, aaId);
        return map;
    }

}

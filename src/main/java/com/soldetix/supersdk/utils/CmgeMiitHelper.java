/*
 * Fetches device advertising identifiers through the MSA SDK and hands them to a caller-supplied
 * callback. The constructor checks the CPU ABI and loads the native library; getDeviceIds then
 * initialises the certificate read from assets, starts the SDK with this object as listener, and
 * for result codes logged as failures calls onSupport itself with a blank supplier. onSupport,
 * reached that way or from the SDK, saves the ids through MSADeviceIdUtil and passes a text
 * summary to the callback.
 */
package com.soldetix.supersdk.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.ly.sdk.log.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class CmgeMiitHelper implements IIdentifierListener {

    public interface AppIdsUpdater {
        void onIdsValid(String ids);
    }

    private final AppIdsUpdater appIdsUpdater;
    private boolean isCertInit = false;
    private final boolean isDeviceSupported = false;

    /**
     * Set only by loadLibrary; it stays false on x86 devices or if the property lookup throws, and
     * getDeviceIds then returns at once.
     */
    private boolean isArchSupport = false;

    public CmgeMiitHelper(AppIdsUpdater callback) {
        loadLibrary("msaoaidsec");
        appIdsUpdater = callback;
    }

    public void getDeviceIds(Context cxt) {

        if (!isArchSupport) {
            Log.i("LYSDK", "X86架构的机器，不支持初始化");
            return;
        }
        // The certificate is initialised at most once per helper; isCertInit turns true only on
        // success, so a failed attempt is retried on the next call. For package a.b.c the asset
        // read is a.b.c.cert.pem.
        if (!isCertInit) {
            String certFileName = cxt.getPackageName() + ".cert.pem";
            try {
                isCertInit = MdidSdkHelper.InitCert(cxt, loadPemFromAssetFile(cxt, certFileName));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!isCertInit) {
                Log.w(getClass().getSimpleName(), "getDeviceIds: cert init failed" + certFileName);
            }
        }
        // initMsaSdk returns 0 when InitSdk throws, which lands in the unknown-code branch below.
        int nres = initMsaSdk(cxt);
        Log.e("LYSDK", "nres getDeviceIds： " + nres);
        // Five codes, logged as failures, route to onSupport with this blank supplier so the
        // callback still fires; the delayed code leaves delivery to the SDK's own onSupport call,
        // and in this method the sync and unknown codes only log.
        IdSupplierImpl unsupportedIdSupplier = new IdSupplierImpl();
        if (nres == 1008616) {
            Log.w("LYSDK", "cert not init or check not pass");
            onSupport(unsupportedIdSupplier);
        } else if (nres == 1008612) {
            Log.w("LYSDK", "device not supported");
            onSupport(unsupportedIdSupplier);
        } else if (nres == 1008613) {
            Log.w("LYSDK", "failed to load config file");
            onSupport(unsupportedIdSupplier);
        } else if (nres == 1008611) {
            Log.w("LYSDK", "manufacturer not supported");
            onSupport(unsupportedIdSupplier);
        } else if (nres == 1008615) {
            Log.w("LYSDK", "sdk call error");
            onSupport(unsupportedIdSupplier);
        } else if (nres == 1008614) {
            Log.i("LYSDK", "result delay (async)");
        } else if (nres == 1008610) {
            Log.i("LYSDK", "result ok (sync)");
        } else {
            Log.w("LYSDK", "getDeviceIds: unknown code: " + nres);
        }
        Log.d(getClass().getSimpleName(), "return value: " + nres);
    }

    // 初始化 MSA SDK，出错时返回 0
    private int initMsaSdk(Context context) {
        int resultCode = 0;
        try {
            resultCode = MdidSdkHelper.InitSdk(context, true, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    @Override
    public void onSupport(IdSupplier idSupplier) {
        // A null supplier or a missing callback returns before anything is stored or reported.
        if (idSupplier == null) {
            return;
        }
        if (appIdsUpdater == null) {
            Log.w("LYSDK", "onSupport: callbackListener is null");
            return;
        }

        boolean isSupported = idSupplier.isSupported();
        boolean isLimited = idSupplier.isLimited();
        String oaId = idSupplier.getOAID();
        String vaId = idSupplier.getVAID();
        String aaId = idSupplier.getAAID();
        String idstext = "support: " + (isSupported ? "true" : "false") + "\n"
                + "isLimited: " + (isLimited ? "true" : "false") + "\n"
                + "OAID: " + oaId + "\n"
                + "VAID: " + vaId + "\n"
                + "AAID: " + aaId + "\n";
        Log.e("idstext", "idstext： " + idstext);
        // MSADeviceIdUtil skips empty ids, so an empty id here leaves any earlier stored value in
        // place.
        MSADeviceIdUtil.getInstance().saveMSADeviceId(oaId, vaId, aaId);
        appIdsUpdater.onIdsValid(idstext);


    }

    // 获取证书内容
    public static String loadPemFromAssetFile(Context context, String assetFileName)  {
        // Reads the asset line by line and re-adds a newline after each line so the text keeps its
        // line structure; a read failure is logged and yields an empty string.
        try (InputStream is = context.getAssets().open(assetFileName);
             BufferedReader in = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Log.e("LYSDK", "loadPemFromAssetFile failed");
            return  "";
        }
    }

    private void loadLibrary(String lib) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // The hidden SystemProperties class is reached by reflection to read the CPU ABI, with
            // an empty default when the property is unset.
            String value = (String) (get.invoke(clazz, "ro.product.cpu.abi", ""));
            Log.i("LYSDK", "机器使用的cpu架构为：" + value);
            if (value.contains("x86")) {
                isArchSupport = false;
            } else {
                isArchSupport = true;
                System.loadLibrary(lib);
            }
        } catch (Throwable e) {
            Log.e("LYSDK", "load", e);
        }
        Log.i("LYSDK", "isArchSupport == " + isArchSupport);
    }

}

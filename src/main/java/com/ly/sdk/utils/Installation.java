/*
 * Returns a per-install UUID. On the first call it writes a random UUID to the INSTALLATION file
 * in the app's files dir if that file is absent, reads the file back and caches the text in sID.
 * The method is synchronized, so concurrent first calls share one value. I/O errors are rethrown
 * as RuntimeException.
 */
package com.ly.sdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * 设备 UUID：首次生成后保存在文件中
 */
public class Installation {
    private static final String INSTALLATION = "INSTALLATION";
    private static String sID = null;

    public synchronized static String id(Context context) {
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                // An existing file is reused, so the id survives restarts until the app's files
                // are cleared.
                if (!installation.exists()) {
                    FileOutputStream out = new FileOutputStream(installation);
                    out.write(UUID.randomUUID().toString().getBytes());
                    out.close();
                }
                FileInputStream in = new FileInputStream(installation);
                byte[] bytes = new byte[(int) installation.length()];
                in.read(bytes);
                in.close();
                sID = new String(bytes);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return sID;
    }
}

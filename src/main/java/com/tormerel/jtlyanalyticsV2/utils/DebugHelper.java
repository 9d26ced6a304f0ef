/*
 * Decides whether debug mode is on, from two sources. The singleton constructor turns it on when
 * external storage is mounted and a file with the fixed name in the storage root has a first line
 * exactly equal to MATCHER. Only when that file exists does the constructor also query a content
 * provider. setContext stores a static context and queries the provider again, turning debug on
 * when the last row's first column is "debug". The flag is only ever set to true, never back to
 * false.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class DebugHelper{

    public static String DEBUG_FILE_NAME="cmge123qweasdzxc.txt";
    public static String MATCHER="DEBUGISON";

    private static DebugHelper helper = null;

    private boolean IsDebugOn = false;


    /**
     * The constructor reads whatever was set here before the first getInstance call. If it is
     * still null, the provider query returns at once.
     */
    public static Context context = null;

    private DebugHelper() {

        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){

            File debugFile = new File(Environment.getExternalStorageDirectory(),DEBUG_FILE_NAME);
            if(debugFile.exists()){

                BufferedReader br = null;
                try {
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(debugFile)));
                    String line = br.readLine();
                    if(line!=null&& !"".equals(line)&& MATCHER.equals(line)){
                        IsDebugOn = true;
                    }
                    br.close();
                } catch (Exception e) {
                    Log.i("cmge_sdk", " Exception");
                }finally{
                    if(br!=null){
                        try {
                            br.close();
                        } catch (IOException e) {
                            Log.i("cmge_sdk", "DebugHelper IOException");
                        }
                    }
                    // Placed in finally, so the provider is consulted whenever the file exists,
                    // even if reading the file failed.
                    parseConfigFromApp(context);
                }
            }
        }

    }

    private void parseConfigFromApp(Context context) {

        if(context == null) {
            return;
        }

        try {
            Uri userUri = Uri.parse("content://com.qwer.config");
            Cursor userCursor = context.getContentResolver().query(userUri,
                    new String[]{ "String" }, null, null,
                    null);
            Log.i("cmge_sdk", "userCursor===>  " + userCursor);
            String config = null;
            if (userCursor == null) {
                return;
            }
            // Each row overwrites config, so only the last row's first column decides the outcome.
            while (userCursor.moveToNext()) {
                Log.i("cmge_sdk", "===>  " + userCursor.getString(0));
                config = userCursor.getString(0);
            }
            if ("debug".equals(config)) {
                IsDebugOn = true;
            }
            userCursor.close();
        } catch (Exception e) {
            Log.i("cmge_sdk", "parseConfigFromApp Exception");
        }
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized DebugHelper getInstance() {
        if(helper == null){
            helper = new DebugHelper();
        }
        return helper;
    }

    public void setContext(Context context) {
        DebugHelper.context = context;
        parseConfigFromApp(context);
    }

    public boolean isDebugOn(){
        return IsDebugOn;
    }
}

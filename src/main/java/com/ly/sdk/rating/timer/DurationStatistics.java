/*
 * startStaticscicsTask cancels any running timer, records the start time and schedules reportTask
 * on the main looper. Each run stores the whole seconds since the previous run in countdownTime,
 * schedules itself again, then calls LYReport.reportTime, which can read the value through
 * getCountdownTime. stopStaticscicsTask removes pending runs and drops the handler.
 */
package com.ly.sdk.rating.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ly.sdk.rating.LYRatingSystemConfig;

/**
 * Online-time timer on the main looper: every reportOnlineSeconds it reports the seconds played
 * since the last report.
 */
public class DurationStatistics {
    private static DurationStatistics instance;
    private Handler handler;
    private long lastReportTime;
    private long countdownTime;

    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            // Integer division truncates, so 59999 ms since the last run gives 59 seconds; with
            // reportOnlineSeconds at 60 each value is about 60.
            countdownTime = (now - lastReportTime) / 1000;
            lastReportTime = now;
            handler.postDelayed(this, LYRatingSystemConfig.reportOnlineSeconds * 1000L);
            LYReport.reportTime();
        }
    };

    public static DurationStatistics getInstance() {
        if (instance == null) {
            instance = new DurationStatistics();
        }
        return instance;
    }

    public void startStaticscicsTask() {
        // Stopping first removes the previous chain of posts, so only one timer runs after
        // repeated starts.
        stopStaticscicsTask();
        handler = new Handler(Looper.getMainLooper());
        lastReportTime = SystemClock.elapsedRealtime();
        handler.postDelayed(reportTask, LYRatingSystemConfig.reportOnlineSeconds * 1000L);
    }

    public void stopStaticscicsTask() {
        if (handler != null) {
            handler.removeCallbacks(reportTask);
            handler = null;
        }
    }

    /**
     * Seconds played in the interval that the last report covers.
     */
    public long getCountdownTime() {
        return countdownTime;
    }
}

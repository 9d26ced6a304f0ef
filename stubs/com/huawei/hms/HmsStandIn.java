package com.huawei.hms;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.time.Period;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in for the Huawei account, payment and real-name services. Sign-in answers the player's
 * account unless a test declines it; payment answers unpaid unless a test sets paid; the
 * real-name answer comes from the player's birthday, which a test may change (null: not
 * real-named).
 */
public class HmsStandIn {
    public static boolean declineSignIn = false;
    public static boolean paid = false;
    public static String playerId = "hw_player_10001";
    public static String birthday = "20000101";
    public static String installReferrer = "hw_store_referrer";
    public static final List<Object> playerInfos = new ArrayList<Object>();
    public static String lastPayment;

    public static String signIn() {
        return declineSignIn ? null : playerId;
    }

    /**
     * Nothing is kept for a signed-in account.
     */
    public static void signOut() {
    }

    public static void savePlayerInfo(Object info) {
        playerInfos.add(info);
    }

    public interface PayCallback {
        void onPayResult(boolean paid);
    }

    /**
     * Answers after the payment screen, on the main looper.
     */
    public static void pay(String orderId, int price, final PayCallback callback) {
        lastPayment = orderId + ":" + price;
        final boolean result = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(result);
            }
        });
    }

    /**
     * {realNameType (1 adult, 2 minor), age, realNameId, birthday}, or null when not real-named.
     */
    public static String getPlayerRealName() {
        if (birthday == null) {
            return null;
        }
        int age = Period.between(LocalDate.parse(birthday, DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
        try {
            return new JSONObject().put("realNameType", age >= 18 ? 1 : 2).put("age", age)
                    .put("realNameId", playerId).put("birthday", birthday).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getInstallReferrer() {
        return installReferrer;
    }
}

/*
 * Runs MainActivity under Robolectric from a script and prints what happens, with no assertions.
 * After launch it reads steps from the steps system property, performs each one, waits for the
 * main looper to settle and prints only what is new since the last report. A step is a verb and an
 * argument: taps, page finish, bridge and SDK calls, restart, back, lifecycle, waits, network,
 * server and HmsStandIn fields, and announcements. If the app exits, the run ends after a final
 * report.
 */
package com.bellevel.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hms.HmsStandIn;
import com.ly.sdk.platform.LYPlatform;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The README's start, not a test: runs MainActivity under Robolectric with the SDK server
 * stand-in, plays the page's and the user's steps from -Dsteps (separated by ";") and prints
 * what the app sends to the page, its toasts, dialogs, screens, started pages and what the server
 * received.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Message of the exception thrown on System.exit; isExit matches this exact text to tell an
     * app exit from any other failure.
     */
    private static final String EXIT = "the app exits";
    /**
     * loads, toasts, dialogs, requests and playerInfos are indexes into their output lists. report
     * prints from each index to the end of its list and moves the index there, so nothing prints
     * twice.
     */
    private int loads;
    private int toasts;
    private int dialogs;
    private int requests;
    /**
     * The last screen text printed; report prints the screen again only when this text changes.
     */
    private String screen = "";
    private int playerInfos;

    @Test
    public void run() throws Exception {
        Host.prepare();
        // The app's System.exit ends the app here, not the host.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                System.out.println("  " + EXIT + " (" + status + ")");
                throw new SecurityException(EXIT);
            }

            // Every other permission check passes, so exit is the only thing intercepted.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            play();
        } finally {
            // Clearing the manager in finally restores normal exits even when a step threw.
            System.setSecurityManager(null);
        }
    }

    private void play() throws Exception {
        // Launches, settles and reports once, so the starting screen and any startup requests show
        // before the first step.
        Host.launch();
        settle();
        report();
        // Without -Dsteps the property is empty, the split gives one empty step, and that step is
        // skipped.
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            try {
                perform(step);
                settle();
            } catch (Exception e) {
                // Only an app exit is caught: the output so far is reported and the remaining
                // steps are dropped. Any other exception fails the run.
                if (!isExit(e)) {
                    throw e;
                }
                report();
                break;
            }
            report();
        }
    }

    private static boolean isExit(Throwable e) {
        // Follows the cause chain, because an exit raised inside a reflective call arrives wrapped
        // in an InvocationTargetException.
        for (; e != null; e = e.getCause()) {
            if (e instanceof SecurityException && EXIT.equals(e.getMessage())) {
                return true;
            }
        }
        return false;
    }

    private void perform(String step) throws Exception {
        // Splits at the first colon or space, so "tap:OK" and "tap OK" both give the verb tap and
        // the argument OK; a step with neither has an empty argument.
        String[] parts = step.split("[: ]", 2);
        String arg = parts.length > 1 ? parts[1].trim() : "";
        switch (parts[0]) {
            case "tap":
                tap(arg);
                break;
            case "page":
                // Tells the web view's client that the page at Config.URL has finished loading.
                shadowOf(Host.webView()).getWebViewClient().onPageFinished(Host.webView(), Config.URL);
                break;
            case "bridge":
                call(Host.bridge(), arg);
                break;
            case "sdk":
                Object result = call(LYPlatform.getInstance(), arg);
                System.out.println("  returns: " + result);
                break;
            case "restart":
                Host.launch();
                break;
            case "back":
                Host.activity.onBackPressed();
                break;
            case "screenoff":
                Host.activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
                break;
            case "pause":
                Host.controller.pause();
                break;
            case "resume":
                Host.controller.resume();
                break;
            case "wait":
                // wait:3 moves the main looper's clock forward one second at a time and settles
                // after each second, so delayed work due within three seconds gets to run.
                for (int i = 0; i < Integer.parseInt(arg); i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    settle();
                }
                break;
            case "network":
                ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // "off" removes the active network; any other argument sets a connected Wi-Fi
                // network.
                shadowOf(cm).setActiveNetworkInfo("off".equals(arg) ? null : ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
                break;
            // server:name=value sets a public field on Host.server; set decides how the value is
            // converted.
            case "server":
                set(Host.server, Host.server.getClass(), arg);
                break;
            case "hms":
                // Payment results cannot be scripted: any hms argument that begins with "paid" is
                // rejected.
                if (arg.startsWith("paid")) {
                    throw new IllegalArgumentException("payment stays unpaid: only a test may set it");
                }
                set(null, HmsStandIn.class, arg);
                break;
            case "notice": {
                // notice:login=Hi|Body appends {"title":"Hi","content":"Body","url":""} to the
                // login list and creates the list on first use. A step without "=" or without "|"
                // fails with an index error.
                String[] scene = arg.split("=", 2);
                String[] item = scene[1].split("\\|");
                JSONArray list = Host.server.announcements.get(scene[0]);
                if (list == null) {
                    list = new JSONArray();
                    Host.server.announcements.put(scene[0], list);
                }
                list.put(new JSONObject().put("title", item[0]).put("content", item[1]).put("url", item.length > 2 ? item[2] : ""));
                break;
            }
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /**
     * Taps the view with this id name, or else the visible text, in the newest dialog first.
     */
    private void tap(String name) {
        View view = Host.find(name);
        if (view == null) {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Walks the shown dialogs from newest to oldest, skipping closed ones, and stops at
            // the first match, so a label found in two dialogs hits the newer one.
            for (int i = shown.size() - 1; i >= 0 && view == null; i--) {
                if (shown.get(i).isShowing()) {
                    view = byText(shown.get(i).getWindow().getDecorView(), name);
                }
            }
            if (view == null) {
                view = byText(Host.activity.getWindow().getDecorView(), name);
            }
        }
        if (view == null) {
            throw new IllegalArgumentException("nothing to tap: " + name);
        }
        view.performClick();
    }

    private static View byText(View view, String text) {
        // Depth-first search where the first match wins; it matches only shown TextViews, buttons
        // included, whose text is exactly this string.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * "name arg1,arg2": a JSON object is one argument; activities and contexts are the app's.
     */
    private Object call(Object target, String spec) throws Exception {
        // For spec login {"a":1,"b":2},x the name is login, and the arguments are the whole JSON
        // object and x.
        String[] parts = spec.split(" ", 2);
        String rest = parts.length > 1 ? parts[1].trim() : "";
        List<String> args = new ArrayList<String>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i < rest.length(); i++) {
            char c = rest.charAt(i);
            // depth counts open braces, and a comma splits only at depth 0, so commas inside an
            // object stay part of it.
            depth += c == '{' ? 1 : c == '}' ? -1 : 0;
            if (c == ',' && depth == 0) {
                args.add(rest.substring(start, i));
                start = i + 1;
            }
        }
        // An empty rest means no arguments at all, not one empty argument.
        if (!rest.isEmpty()) {
            args.add(rest.substring(start));
        }
        for (Method method : target.getClass().getMethods()) {
            // Context parameters are filled in, so only the other parameters have to match the
            // argument count. The first public method whose name and count fit is the one invoked.
            int explicit = 0;
            for (Class<?> type : method.getParameterTypes()) {
                explicit += Context.class.isAssignableFrom(type) ? 0 : 1;
            }
            if (!method.getName().equals(parts[0]) || explicit != args.size()) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0, a = 0; i < types.length; i++) {
                // Each Context parameter receives Host.activity, and a moves only for the other
                // parameters, so it stays aligned with args.
                values[i] = Context.class.isAssignableFrom(types[i]) ? Host.activity : convert(types[i], args.get(a++).trim());
            }
            // Exceptions from the method come out wrapped in an InvocationTargetException, which
            // is why isExit walks the causes.
            return method.invoke(target, values);
        }
        throw new IllegalArgumentException("no call " + spec);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object convert(Class<?> type, String value) throws Exception {
        if (type == String.class) {
            return value;
        } else if (type == int.class) {
            return Integer.parseInt(value);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(value);
        } else if (type == String[].class) {
            // String arrays are written with "|" between items, so a|b|c gives three strings.
            return value.split("\\|");
        } else if (type.isEnum()) {
            // Enum constants must be named exactly.
            return Enum.valueOf((Class<Enum>) type, value);
        } else if (type == HashMap.class) {
            // A HashMap argument is written as a JSON object, and its values keep their JSON
            // types.
            HashMap<String, Object> map = new HashMap<String, Object>();
            JSONObject json = new JSONObject(value);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
            return map;
        } else if (type.isInterface()) {
            // An interface argument becomes a proxy that prints each callback's name and arguments
            // and returns null.
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                System.out.println("  callback " + method.getName() + (args == null ? "()" : Arrays.toString(args)));
                return null;
            });
        }
        // Anything else is built as a bean with its no-argument constructor. Each one-argument
        // setter then gets the JSON value for its name with the first letter lowered: setOrderID
        // reads "orderID", converted by the setter's parameter type.
        Object bean = type.newInstance();
        JSONObject json = new JSONObject(value);
        for (Method setter : type.getMethods()) {
            String key = setter.getName().length() > 3 ? setter.getName().substring(3) : "";
            key = key.isEmpty() ? key : Character.toLowerCase(key.charAt(0)) + key.substring(1);
            if (setter.getName().startsWith("set") && setter.getParameterTypes().length == 1 && json.has(key)) {
                setter.invoke(bean, convert(setter.getParameterTypes()[0], json.getString(key)));
            }
        }
        return bean;
    }

    private static void set(Object target, Class<?> type, String assignment) throws Exception {
        // Splits at the first "=", so the value may itself contain "=".
        String[] kv = assignment.split("=", 2);
        // getField finds public fields only; for a static field such as those on HmsStandIn the
        // target is null.
        Field field = type.getField(kv[0]);
        // A JSONObject field is merged, not replaced: the given keys are added or overwritten and
        // the other keys stay.
        if (field.getType() == JSONObject.class) {
            JSONObject values = new JSONObject(kv[1]);
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                ((JSONObject) field.get(target)).put(key, values.get(key));
            }
            return;
        }
        // int and boolean fields are parsed, any other field takes the text, and the word null
        // sets the field to null.
        Object value = field.getType() == int.class ? (Object) Integer.parseInt(kv[1])
                : field.getType() == boolean.class ? (Object) Boolean.parseBoolean(kv[1]) : "null".equals(kv[1]) ? null : kv[1];
        field.set(target, value);
    }

    private int changes() {
        // The sum of the four output lists; settle treats any change in this sum as activity.
        return ShadowRecordingWebView.LOADS.size() + Host.toasts().size() + ShadowDialog.getShownDialogs().size()
                + Host.server.received.size();
    }

    /**
     * Runs the main looper until nothing new happens for 0.8 s (at most 15 s).
     */
    private void settle() throws InterruptedException {
        // If a request arrives 2 s in, quietSince resets, and the loop ends 0.8 s after the last
        // change, or at 15 s if changes keep coming.
        long end = System.currentTimeMillis() + 15000;
        long quietSince = System.currentTimeMillis();
        // Because last starts at -1, the first count always registers as a change.
        int last = -1;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 800) {
            Host.idle();
            int now = changes();
            if (now != last) {
                last = now;
                quietSince = System.currentTimeMillis();
            }
            // The pause lets work on other threads move on between idle passes.
            Thread.sleep(50);
        }
    }

    private void report() {
        // Reading under the list's own lock keeps size and get consistent while another thread
        // appends.
        synchronized (Host.server.received) {
            for (; requests < Host.server.received.size(); requests++) {
                String request = Host.server.received.get(requests);
                try {
                    request = URLDecoder.decode(request, "UTF-8");
                } catch (Exception e) {
                    // shown as received
                }
                // Requests over 240 characters are cut and marked with an ellipsis.
                System.out.println("  server received: " + (request.length() > 240 ? request.substring(0, 240) + "…" : request));
            }
        }
        synchronized (ShadowRecordingWebView.LOADS) {
            for (; loads < ShadowRecordingWebView.LOADS.size(); loads++) {
                String load = ShadowRecordingWebView.LOADS.get(loads);
                // javascript: loads are what the app sends to the page and print without their
                // 11-character prefix; every other load is a page URL.
                System.out.println(load.startsWith("javascript:") ? "  page <- " + load.substring(11) : "  page loads " + load);
            }
        }
        List<String> toastTexts = Host.toasts();
        for (; toasts < toastTexts.size(); toasts++) {
            System.out.println("  toast: " + toastTexts.get(toasts));
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            System.out.println("  dialog: " + Host.texts(shown.get(dialogs).getWindow().getDecorView()));
        }
        Intent started;
        // getNextStartedActivity consumes each intent, so no counter is needed. Each one prints
        // its short class name, or its action and data, plus any url extra.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("  opens: " + (started.getComponent() != null ? started.getComponent().getShortClassName()
                    : started.getAction() + " " + started.getData()) + (started.hasExtra("url") ? " " + started.getStringExtra("url") : ""));
        }
        for (; playerInfos < HmsStandIn.playerInfos.size(); playerInfos++) {
            System.out.println("  huawei stand-in got: " + HmsStandIn.playerInfos.get(playerInfos));
        }
        View content = Host.activity.findViewById(android.R.id.content);
        // The screen line is all the text in the content view, plus a [game page] marker while a
        // view named webview exists.
        String now = Host.texts(content) + (Host.find("webview") != null ? " [game page]" : "");
        if (!now.equals(screen)) {
            screen = now;
            System.out.println("  screen: " + now);
        }
        if (Host.activity.isFinishing()) {
            System.out.println("  the app finishes");
        }
    }
}

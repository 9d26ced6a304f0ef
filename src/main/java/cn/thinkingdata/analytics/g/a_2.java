/*
 * Base for caches backed by one named preferences file. The constructor opens the file as a
 * future, stores p.b's result in c, and only then calls a(), so subclasses can build their items
 * over both. Reads and writes go through b(key); a key with no item is ignored on write and reads
 * as null.
 */
package cn.thinkingdata.analytics.g;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Future;

public abstract class a_2 {
    protected h_2 a_4;
    protected String c;
    protected Future<SharedPreferences> b;
    public a_2(final Context context, final String prefsName) {
        a_4 = new h_2();
        c = "";
        b = a_4.a(context, prefsName);
        c = cn.thinkingdata.analytics.utils.p.b(context);
        a();
    }

    /**
     * 写入缓存
     */
    public <T> void a(g_2 key, T value) {
        i<T> item = b(key);
        if (item != null) {
            item.a(value);
        }
    }

    /**
     * 读取缓存
     */
    public <T> T a(g_2 key) {
        i<T> item = b(key);
        if (item != null) {
            return item.b();
        }
        return null;
    }

    protected abstract <T> i<T> b(g_2 key);

    protected abstract void a();
}

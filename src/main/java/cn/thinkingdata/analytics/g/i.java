/*
 * Lazily cached single preference value. b() returns the in-memory value and loads it from the
 * preferences only while it is null. a(value) sets it in memory and writes it through with apply.
 * Loads and writes lock on the preferences future, so items over the same file serialize. The
 * default hooks store a String; subclasses override a() to give a default and the editor and prefs
 * hooks to handle other types.
 */
package cn.thinkingdata.analytics.g;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

abstract class i<T> {
    final String b;
    protected T a;
    private final Future<SharedPreferences> c;

    i(Future<SharedPreferences> prefsFuture, String key) {
        this.c = prefsFuture;
        this.b = key;
    }

    /**
     * Returns null when waiting on the future is interrupted or fails, so callers must check
     * before editing.
     */
    private SharedPreferences.Editor c() {
        SharedPreferences prefs = null;
        try {
            prefs = c.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        SharedPreferences.Editor ret = null;
        if (null != prefs) {
            ret = prefs.edit();
        }
        return ret;
    }

    /**
     * 默认值
     */
    T a() {
        return null;
    }

    /**
     * 写入缓存
     */
    void a(SharedPreferences.Editor editor, T value) {
        // Subclasses whose T is not String must override this hook, since the cast would throw.
        editor.putString(b, (String)value);
        editor.apply();
    }

    /**
     * 读取缓存
     */
    void a(SharedPreferences sharedPreferences) {
        String prefs = sharedPreferences.getString(b, null);
        // A missing key stores the default from a() through a(T), which also writes it back. With
        // the base default null the value stays null, so b() retries the load on its next call.
        if (prefs == null) {
            a(a());
            return;
        }

        this.a = (T) prefs;
    }

    /**
     * 修改值
     */
    public void a(T value) {
        this.a = value;
        // a(T) is also reached from inside b()'s lock via a(a()); Java monitors are reentrant, so
        // taking the lock again does not deadlock.
        synchronized (c) {
            final SharedPreferences.Editor editor = c();
            // If the future failed, the new value lives only in memory and is not persisted.
            if (null != editor) {
                a(editor, this.a);
            }
        }
    }

    public T b() {
        if (a == null) {
            synchronized (c) {
                SharedPreferences prefs = null;
                try {
                    prefs = c.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                if (prefs != null) {
                    a(prefs);
                }
            }
        }
        return a;
    }
}

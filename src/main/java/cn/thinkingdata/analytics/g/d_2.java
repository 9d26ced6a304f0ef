/*
 * Per-token config cache with two items, flush interval and flush size, built with the extra
 * arguments 15000 and 20. b(key) returns null for any other key, so those keys read as null.
 */
package cn.thinkingdata.analytics.g;

import android.content.Context;

public class d_2 extends a_2 {
    private l d;
    private k e;

    public d_2(Context context, String token) {
        super(context, "cn.thinkingdata.android.config_" + token);
    }

    @Override
    protected void a() {
        d = new l(b, 15000);
        e = new k(b, 20);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <T> i<T> b(g_2 key) {
        switch (key) {
            case FLUSH_INTERVAL:
                return (i<T>) d;
            case FLUSH_SIZE:
                return (i<T>) e;
            default:
                return null;
        }
    }
}

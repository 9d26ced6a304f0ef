/*
 * Cache over a fixed preferences file name with no token suffix, so every token reads the same
 * values. It holds login id, random id, last install and device id. Only the last-install item
 * also receives the base's c string. Other keys map to null.
 */
package cn.thinkingdata.analytics.g;

import android.content.Context;

public class f_2 extends a_2 {
    private r g;
    private s e;
    private o d;
    private n f;

    public f_2(Context context) {
        super(context, "com.thinkingdata.analyse");
    }

    @Override
    protected void a() {
        e = new s(b);
        d = new o(b);
        f = new n(c, b);
        g = new r(b);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <T> i<T> b(g_2 key) {
        switch (key) {
            case LOGIN_ID:
                return (i<T>) d;
            case RANDOM_ID:
                return (i<T>) e;
            case LAST_INSTALL:
                return (i<T>) f;
            case DEVICE_ID:
                return (i<T>) g;
            default:
                return null;
        }
    }
}

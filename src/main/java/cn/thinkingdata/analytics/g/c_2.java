/*
 * Per-token cache with seven items: login id, identify, super properties, opt-out, enable,
 * pause-post and session id. a() builds each item over the shared preferences future. b(key)
 * returns the matching item, or null for any other key.
 */
package cn.thinkingdata.analytics.g;

import android.content.Context;

public class c_2 extends a_2 {
    private o d;
    private m e;
    private u i;
    private p g;
    private j f;
    private q h;
    private t j;

    public c_2(Context context, String token) {
        // Appending the token gives each token its own preferences file, so instances for
        // different tokens never share values.
        super(context, "com.thinkingdata.analyse_" + token);
    }

    @Override
    protected void a() {
        d = new o(b);
        e = new m(b);
        i = new u(b);
        g = new p(b);
        f = new j(b);
        h = new q(b);
        j = new t(b);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <T> i<T> b(g_2 key){
        switch (key) {
            case LOGIN_ID:
                return (i<T>) d;
            case IDENTIFY:
                return (i<T>) e;
            case SUPER_PROPERTIES:
                return (i<T>) i;
            case OPT_OUT:
                return (i<T>) g;
            case ENABLE:
                return (i<T>) f;
            case PAUSE_POST:
                return (i<T>) h;
            case SESSION_ID:
                return (i<T>) j;
            default:
                return null;
        }
    }
}

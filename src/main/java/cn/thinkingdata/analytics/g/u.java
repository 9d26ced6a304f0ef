/*
 * Item that stores a JSONObject as its string form under a fixed key. A missing key defaults to an
 * empty object and writes it back. A null value is written as a null string. Stored text that
 * fails to parse leaves the cached value null, so the next b() call parses again.
 */
package cn.thinkingdata.analytics.g;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class u extends i<JSONObject> {
    public u(Future<SharedPreferences> prefsFuture) {
        super(prefsFuture, "superProperties");
    }

    @Override
    JSONObject a() {
        return new JSONObject();
    }

    @Override
    void a(SharedPreferences.Editor editor, JSONObject value) {
        String superPropertiesString = value == null ? null : value.toString();
        editor.putString(b, superPropertiesString);
        editor.apply();
    }

    @Override
    void a(SharedPreferences sharedPreferences) {
        final String superPropertiesString = sharedPreferences.getString(b, null);
        if (superPropertiesString == null) {
            a(a());
            return;
        }
        try {
            this.a = new JSONObject(superPropertiesString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Reads and writes strings in the private "latte_profile" preferences file through the application
 * context stored by init. A missing key reads as an empty string.
 */
package com.game.library.storge;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in the app's SharedPreferences. init is called by BaseActivity.
 */
public final class LattePreference {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static SharedPreferences preferences() {
        return sContext.getSharedPreferences("latte_profile", Context.MODE_PRIVATE);
    }

    public static String getCustomAppProfile(String key) {
        return preferences().getString(key, "");
    }

    public static void addCustomAppProfile(String key, String value) {
        // apply writes to disk asynchronously, but a read made right afterwards already sees the
        // new value in memory.
        preferences().edit().putString(key, value).apply();
    }
}

package common;

import android.content.Context;

/**
 * Int settings kept in one SharedPreferences file of the app.
 */
public class PrefsStore {

    private static final String PREFS_NAME = "voice_effects";

    /**
     * The stored value, or 0 when key was never set.
     */
    public static int getInt(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}

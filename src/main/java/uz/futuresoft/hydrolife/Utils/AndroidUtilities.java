/*
 * Static helpers that all go through Application.mContext or Application.applicationHandler, so
 * they work only after the application has set those.
 */
package uz.futuresoft.hydrolife.Utils;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import uz.futuresoft.hydrolife.Application;

/**
 * Shared helpers: string preferences in the app's default SharedPreferences, the UI thread,
 * image loading and the person types.
 */
public class AndroidUtilities {

    // A type's index here is the value stored in "personType" and "od_type".
    public static final String[] TYPES = {"Физическое лицо", "Юридическое лицо"};

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(Application.mContext);
    }

    public static String getPreference(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void setPreference(String key, String value) {
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        getPreferences().edit().putString(key, value).apply();
    }

    public static void removePreference(String key) {
        getPreferences().edit().remove(key).apply();
    }

    public static void runOnUIThread(Runnable runnable) {
        // The runnable is queued on the application's handler and runs later, never inside this
        // call.
        Application.applicationHandler.post(runnable);
    }

    public static void loadImage(String url, ImageView imageView) {
        Picasso.with(Application.mContext).load(url).into(imageView);
    }

    public static String getTypeValue() {
        // The stored index text picks the label. "1" gives "Юридическое лицо", and an unset key
        // falls back to "0", the first type.
        return TYPES[Integer.parseInt(getPreference("personType", "0"))];
    }

    public static int dpToPx(int dp) {
        // Uses the system display density. At density 2.0, 8 dp becomes 16 px, rounded to the
        // nearest whole pixel.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}

/*
 * Reads and writes two private preference files. The game file holds the current GameInfo as JSON,
 * whether this device is the initiator, and a saved state Bundle. The app file holds the last show
 * times for the ad banner, the interstitial ad and the rate dialog. Every write uses apply, so
 * readers in the same process see the new value at once while the disk write happens in the
 * background. Each call fetches the preferences again through TicTacApplication's context, so that
 * context must be available before any method here runs.
 */
package ua.ralvotro.tictactoeworldwide.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import ua.ralvotro.tictactoeworldwide.TicTacApplication;
import ua.ralvotro.tictactoeworldwide.entity.GameInfo;

public class SharedPreferenceHelper {
    private SharedPreferenceHelper() {
        // DO NOTHING
    }

    /**
     * Game data and app-wide timings are kept in separate files, so clearing one file leaves the
     * other untouched.
     */
    private static final String APP_PREF_NAME = "wwmg_app_prefs";
    private static final String GAME_PREF_NAME = "wwmg_game_prefs";
    private static final String GAME_KEY = "pref_game_key";
    private static final String INITIATOR_KEY = "pref_initiator_key";
    private static final String STATE_KEYS = "pref_state_keys";
    private static final String AD_BANNER_TIME_KEY = "pref_ad_banner_time";
    private static final String AD_INTERSTITIAL_TIME_KEY = "pref_ad_interstitial_time";
    private static final String RATE_DIALOG_TIME_KEY = "pref_rate_dialog_time";

    public static SharedPreferences getPreferences() {
        Context context = TicTacApplication.getContext();
        return context.getSharedPreferences(APP_PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getGamePreferences() {
        Context context = TicTacApplication.getContext();
        return context.getSharedPreferences(GAME_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Overwrites any game saved earlier, because there is only one game key.
     */
    public static void saveGame(GameInfo gameInfo) {
        SharedPreferences sharedPreferences = getGamePreferences();
        sharedPreferences.edit()
                .putString(GAME_KEY, GameInfo.toJson(gameInfo))
                .apply();
    }

    public static GameInfo getGame() {
        SharedPreferences sharedPreferences = getGamePreferences();
        // When no game has been saved, this returns null instead of parsing a default string.
        if (sharedPreferences.contains(GAME_KEY)) {
            return GameInfo.fromJson(sharedPreferences.getString(GAME_KEY, ""));
        }

        return null;
    }

    public static void saveInitiator(boolean initiator) {
        SharedPreferences sharedPreferences = getGamePreferences();
        sharedPreferences.edit()
                .putBoolean(INITIATOR_KEY, initiator)
                .apply();
    }

    /**
     * Returns defaultVal when no initiator flag has been stored in the game file.
     */
    public static boolean getInitiator(boolean defaultVal) {
        SharedPreferences sharedPreferences = getGamePreferences();
        return sharedPreferences.getBoolean(INITIATOR_KEY, defaultVal);
    }

    /**
     * The converter adds the bundle's entries to this editor under STATE_KEYS, and the single
     * apply afterwards stores them all in one batch.
     */
    public static void saveInstanceState(Bundle inState) {
        SharedPreferences.Editor sharedPreferences = getGamePreferences().edit();
        BundlePreferenceConverter.savePreferencesBundle(sharedPreferences, STATE_KEYS, inState);
        sharedPreferences.apply();
    }

    public static Bundle getInstanceState() {
        SharedPreferences sharedPreferences = getGamePreferences();
        Bundle bundle = BundlePreferenceConverter.loadPreferencesBundle(sharedPreferences, STATE_KEYS);
        // An empty bundle is returned as null, so callers can tell whether any state was saved by
        // checking for null alone.
        return bundle.isEmpty() ? null : bundle;
    }

    public static void saveAdBannerShowTime(long time) {
        SharedPreferences sharedPreferences = getPreferences();
        sharedPreferences.edit()
                .putLong(AD_BANNER_TIME_KEY, time)
                .apply();
    }

    public static long getAdBannerShowTime() {
        SharedPreferences sharedPreferences = getPreferences();
        // Returns 0 when no banner time has been saved.
        return sharedPreferences.getLong(AD_BANNER_TIME_KEY, 0);
    }

    public static void saveAdInterstitialShowTime(long time) {
        SharedPreferences sharedPreferences = getPreferences();
        sharedPreferences.edit()
                .putLong(AD_INTERSTITIAL_TIME_KEY, time)
                .apply();
    }

    public static long getAdInterstitialShowTime() {
        SharedPreferences sharedPreferences = getPreferences();
        // Returns 0 when no interstitial time has been saved.
        return sharedPreferences.getLong(AD_INTERSTITIAL_TIME_KEY, 0);
    }

    public static void saveRateDialogShowTime(long time) {
        SharedPreferences sharedPreferences = getPreferences();
        sharedPreferences.edit()
                .putLong(RATE_DIALOG_TIME_KEY, time)
                .apply();
    }

    public static long getRateDialogShowTime() {
        SharedPreferences sharedPreferences = getPreferences();
        // Unlike the two ad times, this defaults to -1 when nothing has been saved, so an unset
        // value is distinct from a stored 0.
        return sharedPreferences.getLong(RATE_DIALOG_TIME_KEY, -1);
    }
}

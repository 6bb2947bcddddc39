/*
 * Keys of remote config values; each key ends in the unit its value is counted in: days, hours or
 * seconds.
 */
package ua.ralvotro.tictactoeworldwide.analytics;

public interface RemoteConfigNames {
    String RATE_DIALOG_SHOW_DELAY_DAYS = "rate_dialog_show_delay_days";
    String AD_BANNER_HIDDEN_AFTER_CLICK_HRS = "ad_banner_hidden_after_click_hrs";
    String AD_INTERSTITIAL_HIDDEN_AFTER_CLICK_HRS = "ad_interstitial_hidden_after_click_hrs";
    String AD_HIDDEN_AFTER_GAME_CREATED_SEC = "ad_hidden_after_game_created_sec";
}

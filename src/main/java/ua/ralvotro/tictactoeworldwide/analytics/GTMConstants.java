/*
 * Holds the event names and parameter keys used for analytics, grouped as Events and Params, for
 * example Events.OPEN_SCREEN logged with a Params.SCREEN_NAME value. Fields declared in an
 * interface are implicitly public static final, so each is a compile-time constant.
 */
package ua.ralvotro.tictactoeworldwide.analytics;

public interface GTMConstants {

    interface Events{
        String OPEN_SCREEN = "open_screen";
        String RATE_DIALOG_DENY_CLICK = "rate_dialog_deny_click";
        String RATE_DIALOG_RATE_CLICK = "rate_dialog_rate_click";
        String RATE_DIALOG_LATER_CLICK = "rate_dialog_later_click";
        String AD_INTERSTITIAL_CLICK = "ad_interstitial_click";
        String AD_BANNER_CLICK = "ad_banner_click";
        String RATE_DIALOG_DISMISS_CLICK = "rate_dialog_dismiss_click";
        String GAME_JOIN = "join_game";
        String GAME_CREATED = "game_created";
        String EXIT_GAME = "exit_game";
        String REMOTE_CONFIG_LOAD_FAILED = "remote_config_load_failed";
    }

    interface Params{
        String SCREEN_NAME = "screen_name";
        String GAME_TYPE = "game_type";
    }
}

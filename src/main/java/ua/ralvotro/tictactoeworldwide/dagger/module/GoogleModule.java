/*
 * Supplies Firebase Analytics and Remote Config to the Dagger graph, both built around the context
 * passed in at construction. Remote Config switches to developer mode when the isDebug resource is
 * true, and it always receives the bundled XML defaults.
 */
package ua.ralvotro.tictactoeworldwide.dagger.module;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import dagger.Provides;

import javax.inject.Singleton;

import ua.ralvotro.tictactoeworldwide.R;

@dagger.Module
public class GoogleModule {

    Context context;

    public GoogleModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    FirebaseAnalytics provideAnalytics() {
        return FirebaseAnalytics.getInstance(context);
    }

    @Provides
    @Singleton
    FirebaseRemoteConfig provideRemoteConfig() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // Developer mode is turned on only when the resource flags a debug build. Otherwise the
        // library's default settings are left in place.
        if(context.getResources().getBoolean(R.bool.isDebug)){
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(true)
                    .build();
            remoteConfig.setConfigSettings(configSettings);
        }
        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        return remoteConfig;
    }
}

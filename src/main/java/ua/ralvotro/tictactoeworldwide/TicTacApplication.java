/*
 * Builds the app-wide singletons once, when the process starts. onCreate stores the application as
 * the static context, installs the leak watcher, initializes Dexter and assembles the injector
 * component, giving NetModule the server address and GoogleModule the application. Activities and
 * fragments reach these through the static getters, which return null if called before onCreate
 * has run.
 */
package ua.ralvotro.tictactoeworldwide;

import android.app.Application;
import android.content.Context;

import com.karumi.dexter.Dexter;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import ua.ralvotro.tictactoeworldwide.dagger.component.DaggerInjectorComponent;
import ua.ralvotro.tictactoeworldwide.dagger.component.InjectorComponent;
import ua.ralvotro.tictactoeworldwide.dagger.module.GoogleModule;
import ua.ralvotro.tictactoeworldwide.dagger.module.NetModule;
import ua.ralvotro.tictactoeworldwide.network.API;

/**
 * Holds the app-wide context, the injector component and the leak watcher.
 */
public class TicTacApplication extends Application {
    /**
     * System property that points the socket at another server than API.BASE_URL, such as a game
     * server on this machine.
     */
    public static final String SERVER_PROPERTY = "tictac.server";

    private static Context context;
    private static InjectorComponent injectorComponent;
    private static RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        refWatcher = LeakCanary.install(this);
        Dexter.initialize(this);
        // The server comes from the SERVER_PROPERTY system property when it is set, and from
        // API.BASE_URL otherwise; for example, with no such property NetModule gets API.BASE_URL.
        injectorComponent = DaggerInjectorComponent.builder()
                .netModule(new NetModule(System.getProperty(SERVER_PROPERTY, API.BASE_URL)))
                .googleModule(new GoogleModule(this))
                .build();
    }

    public static Context getContext() {
        return context;
    }

    public static InjectorComponent getInjectorComponent() {
        return injectorComponent;
    }

    public static RefWatcher getRefWatcher() {
        return refWatcher;
    }
}

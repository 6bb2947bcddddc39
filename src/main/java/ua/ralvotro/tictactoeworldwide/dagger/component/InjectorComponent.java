/*
 * Declares the one component through which the app's activity, fragments, service and dialog
 * receive their dependencies, drawn from NetModule and GoogleModule. The @Singleton scope lets the
 * component keep a single instance of each binding with that scope.
 */
package ua.ralvotro.tictactoeworldwide.dagger.component;

import dagger.Component;

import javax.inject.Singleton;

import ua.ralvotro.tictactoeworldwide.MainActivity;
import ua.ralvotro.tictactoeworldwide.dagger.module.GoogleModule;
import ua.ralvotro.tictactoeworldwide.dagger.module.NetModule;
import ua.ralvotro.tictactoeworldwide.fragment.ChatFragment;
import ua.ralvotro.tictactoeworldwide.fragment.GameFragment;
import ua.ralvotro.tictactoeworldwide.fragment.MapFragment;
import ua.ralvotro.tictactoeworldwide.fragment.dialog.RateDialog;
import ua.ralvotro.tictactoeworldwide.games.service.GameService;

@Singleton
@Component(modules = { NetModule.class, GoogleModule.class })
public interface InjectorComponent {

    // Each overload takes a concrete type, so Dagger picks the overload by the argument's declared
    // type and injects only the fields known to that type.
    void inject(MainActivity mainActivity);
    void inject(GameFragment gameFragment);
    void inject(MapFragment mapFragment);
    void inject(ChatFragment chatFragment);
    void inject(GameService gameService);
    void inject(RateDialog rateDialog);
}

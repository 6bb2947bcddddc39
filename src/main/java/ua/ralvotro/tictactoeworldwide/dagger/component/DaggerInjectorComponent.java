/*
 * Wires the shared Socket, FirebaseAnalytics and FirebaseRemoteConfig into the activity,
 * fragments, service and dialog that ask for them. Builder collects the NetModule and
 * GoogleModule, build checks that both are set, and the constructor's initialize step wraps each
 * module factory in a ScopedProvider and passes those providers to one MembersInjector per target
 * type. Each inject method then only forwards to its matching injector, so all targets injected
 * from one component share the same three instances.
 */
package ua.ralvotro.tictactoeworldwide.dagger.component;

import com.github.nkzawa.socketio.client.Socket;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import ua.ralvotro.tictactoeworldwide.MainActivity;
import ua.ralvotro.tictactoeworldwide.MainActivity_MembersInjector;
import ua.ralvotro.tictactoeworldwide.dagger.module.GoogleModule;
import ua.ralvotro.tictactoeworldwide.dagger.module.GoogleModule_ProvideAnalyticsFactory;
import ua.ralvotro.tictactoeworldwide.dagger.module.GoogleModule_ProvideRemoteConfigFactory;
import ua.ralvotro.tictactoeworldwide.dagger.module.NetModule;
import ua.ralvotro.tictactoeworldwide.dagger.module.NetModule_ProvideSocketFactory;
import ua.ralvotro.tictactoeworldwide.fragment.ChatFragment;
import ua.ralvotro.tictactoeworldwide.fragment.ChatFragment_MembersInjector;
import ua.ralvotro.tictactoeworldwide.fragment.GameFragment;
import ua.ralvotro.tictactoeworldwide.fragment.GameFragment_MembersInjector;
import ua.ralvotro.tictactoeworldwide.fragment.MapFragment;
import ua.ralvotro.tictactoeworldwide.fragment.MapFragment_MembersInjector;
import ua.ralvotro.tictactoeworldwide.fragment.dialog.RateDialog;
import ua.ralvotro.tictactoeworldwide.fragment.dialog.RateDialog_MembersInjector;
import ua.ralvotro.tictactoeworldwide.games.service.GameService;
import ua.ralvotro.tictactoeworldwide.games.service.GameService_MembersInjector;

public final class DaggerInjectorComponent implements InjectorComponent {
  /**
   * Each of these three providers is scoped: the first get creates the instance and later calls
   * return that same one for as long as this component lives.
   */
  private Provider<Socket> provideSocketProvider;

  private Provider<FirebaseAnalytics> provideAnalyticsProvider;

  private Provider<FirebaseRemoteConfig> provideRemoteConfigProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<GameFragment> gameFragmentMembersInjector;

  private MembersInjector<MapFragment> mapFragmentMembersInjector;

  private MembersInjector<ChatFragment> chatFragmentMembersInjector;

  private MembersInjector<GameService> gameServiceMembersInjector;

  private MembersInjector<RateDialog> rateDialogMembersInjector;

  private DaggerInjectorComponent(Builder builder) {
    // The constructor is private and is reached only from Builder.build, which has already checked
    // both modules.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The providers must exist before the injectors below are created, because each injector
    // receives these provider references when it is made.
    this.provideSocketProvider =
        ScopedProvider.create(NetModule_ProvideSocketFactory.create(builder.netModule));

    this.provideAnalyticsProvider =
        ScopedProvider.create(
            GoogleModule_ProvideAnalyticsFactory.create(builder.googleModule));

    this.provideRemoteConfigProvider =
        ScopedProvider.create(
            GoogleModule_ProvideRemoteConfigFactory.create(builder.googleModule));

    // MainActivity and GameFragment receive all three dependencies, passed in the order socket,
    // analytics, remote config.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            provideSocketProvider, provideAnalyticsProvider, provideRemoteConfigProvider);

    this.gameFragmentMembersInjector =
        GameFragment_MembersInjector.create(
            provideSocketProvider, provideAnalyticsProvider, provideRemoteConfigProvider);

    // Each injector gets only the providers its target needs: MapFragment gets socket and
    // analytics, ChatFragment and GameService only the socket.
    this.mapFragmentMembersInjector =
        MapFragment_MembersInjector.create(provideSocketProvider, provideAnalyticsProvider);

    this.chatFragmentMembersInjector = ChatFragment_MembersInjector.create(provideSocketProvider);

    this.gameServiceMembersInjector = GameService_MembersInjector.create(provideSocketProvider);

    // RateDialog takes remote config first and analytics second, the reverse of the order used
    // above.
    this.rateDialogMembersInjector =
        RateDialog_MembersInjector.create(provideRemoteConfigProvider, provideAnalyticsProvider);
  }

  /**
   * Until this is called on an activity, its injected fields stay unset.
   */
  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(GameFragment fragment) {
    gameFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MapFragment fragment) {
    mapFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ChatFragment fragment) {
    chatFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(GameService service) {
    gameServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(RateDialog dialog) {
    rateDialogMembersInjector.injectMembers(dialog);
  }

  /**
   * The setters may be called in any order; build rejects a builder that lacks either module with
   * an IllegalStateException naming the missing module class.
   */
  public static final class Builder {
    private NetModule netModule;

    private GoogleModule googleModule;

    private Builder() {}

    public InjectorComponent build() {
      if (netModule == null) {
        throw new IllegalStateException(NetModule.class.getCanonicalName() + " must be set");
      }
      if (googleModule == null) {
        throw new IllegalStateException(GoogleModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerInjectorComponent(this);
    }

    public Builder netModule(NetModule netModule) {
      // checkNotNull rejects null here, so a module can only be missing if its setter was never
      // called, and build catches that case.
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    public Builder googleModule(GoogleModule googleModule) {
      this.googleModule = Preconditions.checkNotNull(googleModule);
      return this;
    }
  }
}

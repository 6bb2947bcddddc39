/*
 * A Dagger MembersInjector for GameFragment: the constructor, or create, takes one Provider per
 * injected field, and injectMembers asks each provider for a value and assigns it straight to the
 * package-visible @Inject fields. GameFragment's inject call is the second line of its onCreate,
 * so socket, analytics and remoteConfig are set before the analytics event there and before any
 * emit.
 */
package ua.ralvotro.tictactoeworldwide.fragment;

import com.github.nkzawa.socketio.client.Socket;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets GameFragment's socket, analytics and remote config from their providers.
 */
public final class GameFragment_MembersInjector implements MembersInjector<GameFragment> {
  private final Provider<Socket> socketProvider;
  private final Provider<FirebaseAnalytics> analyticsProvider;
  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  public GameFragment_MembersInjector(Provider<Socket> socketProvider,
      Provider<FirebaseAnalytics> analyticsProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    // The asserts run only when Java assertions are enabled; otherwise a null provider is kept,
    // and the failure shows up later in injectMembers.
    assert socketProvider != null;
    this.socketProvider = socketProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert remoteConfigProvider != null;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  public static MembersInjector<GameFragment> create(Provider<Socket> socketProvider,
      Provider<FirebaseAnalytics> analyticsProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    return new GameFragment_MembersInjector(socketProvider, analyticsProvider, remoteConfigProvider);
  }

  @Override
  public void injectMembers(GameFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.socket = socketProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.remoteConfig = remoteConfigProvider.get();
  }
}

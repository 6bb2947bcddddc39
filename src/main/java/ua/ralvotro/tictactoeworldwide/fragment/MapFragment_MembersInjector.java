/*
 * A Dagger MembersInjector for MapFragment: it takes a socket provider and an analytics provider,
 * and injectMembers asks each for a value and assigns it to the package-visible @Inject field of
 * the same name. A null instance throws NullPointerException before either provider is asked.
 */
package ua.ralvotro.tictactoeworldwide.fragment;

import com.github.nkzawa.socketio.client.Socket;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets MapFragment's socket and analytics from their providers.
 */
public final class MapFragment_MembersInjector implements MembersInjector<MapFragment> {
  private final Provider<Socket> socketProvider;
  private final Provider<FirebaseAnalytics> analyticsProvider;

  public MapFragment_MembersInjector(Provider<Socket> socketProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    // The asserts run only when Java assertions are enabled; otherwise a null provider is kept,
    // and the failure shows up later in injectMembers.
    assert socketProvider != null;
    this.socketProvider = socketProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<MapFragment> create(Provider<Socket> socketProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    return new MapFragment_MembersInjector(socketProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(MapFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.socket = socketProvider.get();
    instance.analytics = analyticsProvider.get();
  }
}

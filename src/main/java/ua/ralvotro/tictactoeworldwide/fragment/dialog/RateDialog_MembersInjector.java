/*
 * Fills a RateDialog's remoteConfig and analytics fields from the two providers given at
 * construction, and create is a static factory for the same constructor. Each injectMembers call
 * asks both providers anew, in that order, so what the dialog gets depends on each provider's own
 * scoping.
 */
package ua.ralvotro.tictactoeworldwide.fragment.dialog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets RateDialog's remote config and analytics from their providers.
 */
public final class RateDialog_MembersInjector implements MembersInjector<RateDialog> {
  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;
  private final Provider<FirebaseAnalytics> analyticsProvider;

  public RateDialog_MembersInjector(Provider<FirebaseRemoteConfig> remoteConfigProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    // The asserts run only with assertions enabled; otherwise a null provider is kept and fails
    // later, inside injectMembers.
    assert remoteConfigProvider != null;
    this.remoteConfigProvider = remoteConfigProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<RateDialog> create(
      Provider<FirebaseRemoteConfig> remoteConfigProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    return new RateDialog_MembersInjector(remoteConfigProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(RateDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.remoteConfig = remoteConfigProvider.get();
    instance.analytics = analyticsProvider.get();
  }
}

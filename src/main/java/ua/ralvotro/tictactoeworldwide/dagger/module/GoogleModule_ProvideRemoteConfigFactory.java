/*
 * Wraps GoogleModule.provideRemoteConfig as a Dagger Factory, so the graph obtains Remote Config
 * through the module given at construction.
 */
package ua.ralvotro.tictactoeworldwide.dagger.module;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GoogleModule_ProvideRemoteConfigFactory implements Factory<FirebaseRemoteConfig> {
  private final GoogleModule module;

  public GoogleModule_ProvideRemoteConfigFactory(GoogleModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FirebaseRemoteConfig get() {
    // Each call reruns provideRemoteConfig, which reapplies its settings and defaults. A null
    // return fails here with a NullPointerException instead of reaching an injection site.
    return Preconditions.checkNotNull(
        module.provideRemoteConfig(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FirebaseRemoteConfig> create(GoogleModule module) {
    return new GoogleModule_ProvideRemoteConfigFactory(module);
  }
}

/*
 * Adapts GoogleModule.provideAnalytics to Dagger's Factory interface by holding one module and
 * delegating to it on each request.
 */
package ua.ralvotro.tictactoeworldwide.dagger.module;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GoogleModule_ProvideAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final GoogleModule module;

  public GoogleModule_ProvideAnalyticsFactory(GoogleModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FirebaseAnalytics get() {
    // The factory itself caches nothing, so every get() calls the module again. A null result
    // becomes a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideAnalytics(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FirebaseAnalytics> create(GoogleModule module) {
    return new GoogleModule_ProvideAnalyticsFactory(module);
  }
}

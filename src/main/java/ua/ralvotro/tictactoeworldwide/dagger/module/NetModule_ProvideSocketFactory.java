/*
 * Exposes NetModule.provideSocket to Dagger as a Factory bound to one module instance.
 */
package ua.ralvotro.tictactoeworldwide.dagger.module;

import com.github.nkzawa.socketio.client.Socket;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_ProvideSocketFactory implements Factory<Socket> {
  private final NetModule module;

  public NetModule_ProvideSocketFactory(NetModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Socket get() {
    // If provideSocket yields null, for example when the base URL cannot be parsed, this throws
    // NullPointerException instead of injecting null.
    return Preconditions.checkNotNull(
        module.provideSocket(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Socket> create(NetModule module) {
    return new NetModule_ProvideSocketFactory(module);
  }
}

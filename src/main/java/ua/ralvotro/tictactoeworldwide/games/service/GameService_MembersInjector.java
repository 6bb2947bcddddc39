/*
 * Supplies GameService with its socket. The constructor keeps a Provider, and injectMembers or the
 * static injectSocket take a Socket from it and write it into the package-visible field.
 * injectMembers rejects a null service with NullPointerException, while injectSocket performs no
 * such check. The constructor's assert runs only when assertions are enabled.
 */
package ua.ralvotro.tictactoeworldwide.games.service;

import com.github.nkzawa.socketio.client.Socket;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameService_MembersInjector implements MembersInjector<GameService> {
  private final Provider<Socket> socketProvider;

  public GameService_MembersInjector(Provider<Socket> socketProvider) {
    assert socketProvider != null;
    this.socketProvider = socketProvider;
  }

  public static MembersInjector<GameService> create(Provider<Socket> socketProvider) {
    return new GameService_MembersInjector(socketProvider);
  }

  @Override
  public void injectMembers(GameService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.socket = socketProvider.get();
  }

  public static void injectSocket(GameService instance, Provider<Socket> socketProvider) {
    instance.socket = socketProvider.get();
  }
}

/*
 * Fills ChatFragment's @Inject socket field from a Socket provider, either through injectMembers
 * or through the static injectSocket helper.
 */
package ua.ralvotro.tictactoeworldwide.fragment;

import com.github.nkzawa.socketio.client.Socket;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final Provider<Socket> socketProvider;

  public ChatFragment_MembersInjector(Provider<Socket> socketProvider) {  
    assert socketProvider != null;
    this.socketProvider = socketProvider;
  }

  public static MembersInjector<ChatFragment> create(Provider<Socket> socketProvider) {  
      return new ChatFragment_MembersInjector(socketProvider);
  }

  @Override
  public void injectMembers(ChatFragment instance) {  
    // A null fragment is rejected here with an explicit NullPointerException, whereas injectSocket
    // fails only when it writes the field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again, so whether fragments share one socket depends on the
    // provider's scope.
    instance.socket = socketProvider.get();
  }

  public static void injectSocket(ChatFragment instance, Provider<Socket> socketProvider) {  
    instance.socket = socketProvider.get();
  }
}

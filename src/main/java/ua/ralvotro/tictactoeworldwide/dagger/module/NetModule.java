/*
 * Builds the Socket.IO client socket for the URL given at construction and offers it to the Dagger
 * graph as a singleton.
 */
package ua.ralvotro.tictactoeworldwide.dagger.module;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import dagger.Provides;

import java.net.URISyntaxException;

import javax.inject.Singleton;

@dagger.Module
public class NetModule {

    String baseUrl;

    public NetModule( String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Provides
    @Singleton
    Socket provideSocket() {
        Socket socket = null;
        try {
            // IO.socket only builds the client object and does not open the connection.
            socket = IO.socket(baseUrl);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return socket;
    }
}

/*
 * Stand-in for Rong IM's client library (chat), a service that is not rebuilt here: the
 * callback and status types the app and io.rong.imkit.RongIM use. The connection itself and
 * the messages are kept by RongIM (see there).
 */
package io.rong.imlib;

public class RongIMClient {

    /** Errors a connection can end with. */
    public enum ErrorCode {
        RC_CONN_USER_OR_PASSWD_ERROR,
        RC_NET_UNAVAILABLE
    }

    /** The answer to RongIM.connect: one of the three is called, on the main thread. */
    public abstract static class ConnectCallback {

        public abstract void onSuccess(String userid);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    /** Told of every change of the connection, on the main thread. */
    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED,
            DISCONNECTED,
            TOKEN_INCORRECT
        }

        void onChanged(ConnectionStatus status);
    }
}

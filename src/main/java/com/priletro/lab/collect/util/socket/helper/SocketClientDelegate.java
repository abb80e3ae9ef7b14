package com.priletro.lab.collect.util.socket.helper;

import android.support.annotation.NonNull;

import com.priletro.lab.collect.util.socket.SocketClient;

/**
 * Connection events of a SocketClient, called on the main thread.
 */
public interface SocketClientDelegate {
    void onConnected(SocketClient client);

    void onDisconnected(SocketClient client);

    /**
     * A requested read has finished.
     */
    void onResponse(SocketClient client, @NonNull SocketResponsePacket responsePacket);
}

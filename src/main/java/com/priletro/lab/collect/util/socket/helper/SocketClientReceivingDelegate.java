package com.priletro.lab.collect.util.socket.helper;

import com.priletro.lab.collect.util.socket.SocketClient;

/**
 * Receiving events of a SocketClient, called on the main thread.
 */
public interface SocketClientReceivingDelegate {
    void onReceivePacketBegin(SocketClient client, SocketResponsePacket packet);

    void onReceivePacketEnd(SocketClient client, SocketResponsePacket packet);

    /**
     * The connection broke before the requested length was read.
     */
    void onReceivePacketCancel(SocketClient client, SocketResponsePacket packet);

    /**
     * progress is the part read so far (0 to 1), received the bytes read so far.
     */
    void onReceivingPacketInProgress(SocketClient client, SocketResponsePacket packet, float progress, int received);
}

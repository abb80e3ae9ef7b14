package com.priletro.lab.collect.util.socket.helper;

import com.priletro.lab.collect.util.socket.SocketClient;

/**
 * Sending events of a SocketClient, called on the main thread.
 */
public interface SocketClientSendingDelegate {
    void onSendPacketBegin(SocketClient client, SocketPacket packet);

    /**
     * progress is the part sent so far (0 to 1), sended the bytes sent so far.
     */
    void onSendingPacketInProgress(SocketClient client, SocketPacket packet, float progress, int sended);

    void onSendPacketEnd(SocketClient client, SocketPacket packet);

    /**
     * The packet was not sent completely within the send timeout.
     */
    void onSendPacketCancel(SocketClient client, SocketPacket packet);
}

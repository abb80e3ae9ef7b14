package com.priletro.lab.collect.util.socket.helper;

/**
 * One block of data handed to SocketClient.sendData.
 */
public class SocketPacket {
    private final byte[] data;

    public SocketPacket(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}

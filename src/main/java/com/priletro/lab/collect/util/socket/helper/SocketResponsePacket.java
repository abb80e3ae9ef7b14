package com.priletro.lab.collect.util.socket.helper;

import java.io.UnsupportedEncodingException;

/**
 * Bytes read by one SocketClient.readDataToLength call; the message is the same bytes as text.
 */
public class SocketResponsePacket {
    private byte[] data;
    private String message;

    public byte[] getData() {
        return data;
    }

    /**
     * Sets the bytes read; the message is decoded with charsetName, and stays null without one.
     */
    public void setData(byte[] data, String charsetName) {
        this.data = data;
        this.message = null;
        if (charsetName != null) {
            try {
                this.message = new String(data, charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public String getMessage() {
        return message;
    }
}

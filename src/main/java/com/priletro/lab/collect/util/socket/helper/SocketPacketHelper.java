package com.priletro.lab.collect.util.socket.helper;

/**
 * How outgoing data is cut into segments and timed out, and how incoming data is read.
 */
public class SocketPacketHelper {

    /**
     * Manually: nothing is read until the caller asks with SocketClient.readDataToLength.
     */
    public enum ReadStrategy {
        Manually
    }

    private int sendSegmentLength = 1024;
    private boolean sendSegmentEnabled;
    private long sendTimeout;// ms
    private boolean sendTimeoutEnabled;

    public int getSendSegmentLength() {
        return sendSegmentLength;
    }

    public void setSendSegmentLength(int sendSegmentLength) {
        this.sendSegmentLength = sendSegmentLength;
    }

    public boolean isSendSegmentEnabled() {
        return sendSegmentEnabled;
    }

    public void setSendSegmentEnabled(boolean sendSegmentEnabled) {
        this.sendSegmentEnabled = sendSegmentEnabled;
    }

    public long getSendTimeout() {
        return sendTimeout;
    }

    public void setSendTimeout(long sendTimeout) {
        this.sendTimeout = sendTimeout;
    }

    public boolean isSendTimeoutEnabled() {
        return sendTimeoutEnabled;
    }

    public void setSendTimeoutEnabled(boolean sendTimeoutEnabled) {
        this.sendTimeoutEnabled = sendTimeoutEnabled;
    }

    /** Manually is the only strategy: SocketClient reads only when asked. */
    public void setReadStrategy(ReadStrategy readStrategy) {
    }

    public SocketPacketHelper copy() {
        SocketPacketHelper helper = new SocketPacketHelper();
        helper.sendSegmentLength = sendSegmentLength;
        helper.sendSegmentEnabled = sendSegmentEnabled;
        helper.sendTimeout = sendTimeout;
        helper.sendTimeoutEnabled = sendTimeoutEnabled;
        return helper;
    }
}

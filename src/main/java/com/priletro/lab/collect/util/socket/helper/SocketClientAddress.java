/*
 * Holds the host, port and connect timeout in ms that SocketClient.connect reads; each setter
 * returns this so calls can be chained.
 */
package com.priletro.lab.collect.util.socket.helper;

/**
 * Remote host, port and connect timeout of a SocketClient.
 */
public class SocketClientAddress {
    private String remoteIP;
    private int remotePort;
    private int connectionTimeout;// ms

    public String getRemoteIP() {
        return remoteIP;
    }

    public SocketClientAddress setRemoteIP(String remoteIP) {
        this.remoteIP = remoteIP;
        return this;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public SocketClientAddress setRemotePortWithInteger(int remotePort) {
        this.remotePort = remotePort;
        return this;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public SocketClientAddress setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
        return this;
    }

    /**
     * Returns a new instance with the same three values, so setters called later on either one
     * leave the other unchanged.
     */
    public SocketClientAddress copy() {
        return new SocketClientAddress().setRemoteIP(remoteIP).setRemotePortWithInteger(remotePort)
                .setConnectionTimeout(connectionTimeout);
    }
}

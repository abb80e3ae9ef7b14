package com.priletro.lab.collect.util.socket.helper;

/**
 * Heart beat settings of a socket configuration. The app sends no heart beats, so it holds
 * nothing yet.
 */
public class SocketHeartBeatHelper {

    public SocketHeartBeatHelper copy() {
        return new SocketHeartBeatHelper();
    }
}

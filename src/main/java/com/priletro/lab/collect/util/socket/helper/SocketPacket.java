package com.priletro.lab.collect.util.socket.helper;

/**
 * One block of data handed to SocketClient.sendData, as its delegates are told of it.
 */
public class SocketPacket {
}

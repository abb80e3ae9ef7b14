/*
 * Holds the settings a socket client is built from: address, packet-splitting helper, heartbeat
 * helper and charset name. Every setter returns this same instance, so calls can be chained. The
 * three helper setters keep the result of copy() instead of the passed object, so later changes to
 * the caller's object do not reach this configuration, and passing null to them throws a
 * NullPointerException.
 */
package com.priletro.lab.collect.util.socket.helper;

/**
 * 功
 * 能：socket配置信息
 */
public class SocketConfigure {
    private SocketClientAddress address;//socket地址信息
    private SocketPacketHelper socketPacketHelper;//socket拆包辅助工具
    private SocketHeartBeatHelper heartBeatHelper;//socket心跳辅助工具
    private String charsetName;//字符串编码方式
    final SocketConfigure self = this;

    /***
     * 设置字符编码
     */
    public SocketConfigure setCharsetName(String charsetName){
        // Stored as given; null is accepted here.
        this.charsetName = charsetName;
        return this;
    }
    public String getCharsetName() {
        return charsetName;
    }

    /***
     * 设置socket地址和端口号（保存副本）
     */
    public SocketConfigure setAddress(SocketClientAddress address){
        this.address = address.copy();
        return this;
    }
    public SocketClientAddress getAddress() {
        return address;
    }

    /***
     * 设置socket拆包辅助工具（保存副本）
     */
    public SocketConfigure setSocketPacketHelper(SocketPacketHelper socketPacketHelper){
        this.socketPacketHelper = socketPacketHelper.copy();
        return this;
    }
    public SocketPacketHelper getSocketPacketHelper() {
        return socketPacketHelper;
    }

    /***
     * 设置socket心跳辅助工具（保存副本）
     */
    public SocketConfigure setHeartBeatHelper(SocketHeartBeatHelper heartBeatHelper){
        this.heartBeatHelper = heartBeatHelper.copy();
        return this;
    }
    public SocketHeartBeatHelper getHeartBeatHelper() {
        return heartBeatHelper;
    }
}

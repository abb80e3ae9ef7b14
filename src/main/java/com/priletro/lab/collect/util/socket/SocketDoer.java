/*
 * Default receiver of the socket events that Client forwards. Every hook is empty except
 * onDisconnected, which posts a DISCONNECT event on RxBus, so a subclass overrides only the hooks
 * it needs and keeps the disconnect broadcast unless it overrides that hook too.
 */
package com.priletro.lab.collect.util.socket;

import com.priletro.lab.collect.util.socket.helper.SocketPacket;
import com.priletro.lab.collect.util.socket.helper.SocketResponsePacket;
import com.priletro.lab.global.constant.RxBusConstant;
import com.priletro.lab.global.model.Event;
import com.priletro.lab.global.util.RxBus;

public class SocketDoer{

    public void onConnected(SocketClient client){

    }
    public void onDisconnected(SocketClient client) {
        RxBus.getInstance().post(new Event(RxBusConstant.DISCONNECT, null));

    }
    public void onSendPacketEnd(SocketClient client, SocketPacket packet) {

    }
    public void onSendPacketCancel(SocketClient client, SocketPacket packet) {

    }
    public void onReceivePacketEnd(SocketClient client,
                                   SocketResponsePacket packet) {

    }
}

/*
 * Configures a SocketClient for one device connection: remote host, port, UTF-8 text and a connect
 * timeout given in seconds. InitSettings registers connection, sending and receiving delegates
 * that forward the connect, disconnect, send-end, send-cancel and receive-end events to the
 * SocketDoer set by setSocketDoer. It also turns on segmented sending with a send timeout and the
 * manual read strategy. setSocketDoer must be called before any of those events fire, because the
 * forwarders call socketDoer without a null check; the other callbacks do nothing beyond a log
 * line.
 */
package com.priletro.lab.collect.util.socket;

import android.support.annotation.NonNull;
import android.util.Log;

import com.priletro.lab.collect.util.socket.helper.SocketClientDelegate;
import com.priletro.lab.collect.util.socket.helper.SocketClientReceivingDelegate;
import com.priletro.lab.collect.util.socket.helper.SocketClientSendingDelegate;
import com.priletro.lab.collect.util.socket.helper.SocketPacket;
import com.priletro.lab.collect.util.socket.helper.SocketPacketHelper;
import com.priletro.lab.collect.util.socket.helper.SocketResponsePacket;

public class Client extends SocketClient {
	private static final String TAG = "Client";
	private SocketDoer socketDoer;
	/**
	 * Segment length that InitSettings passes to setClientSendPacket.
	 */
	private int segmentLength = 1024;
	/**
	 * True from a socketGetconnected call until onConnected runs; in the code shown only that
	 * callback clears it, so a connect that never succeeds leaves it true.
	 */
	public boolean isConnAction = false;
	public Client(String ip, int port,int outTime) {
		super();
		this.getAddress().setRemoteIP(ip);
		this.getAddress().setRemotePortWithInteger(port);
		this.setCharsetName("UTF-8");
		// outTime is in seconds: 10 gives a connect timeout of 10000 ms.
		this.getAddress().setConnectionTimeout(outTime * 1000); // connect timeout.
	}
	public void setSocketDoer(SocketDoer socketDoer) {
		this.socketDoer = socketDoer;
	}
	/**
	 * Uses the same conversion as the constructor, so outTime 3 sets 3000 ms; the charset and the
	 * registered delegates stay as they were.
	 */
	public void setAddress(String ip, int port,int outTime){
		this.getAddress().setRemoteIP(ip);
		this.getAddress().setRemotePortWithInteger(port);
		this.getAddress().setConnectionTimeout(outTime * 1000); // connect timeout.
	}
	public boolean socketIsConnected(){
		Log.d(TAG, "socketIsConnected:"+this.getState());
		return this.getState() == State.Connected;
	}

	/**
	 * Forces a fresh connection: a live one is dropped first, and isConnAction is raised before
	 * connect so that it is set when the connect callback runs.
	 */
	public void socketGetconnected(){
		if(this.getState() == State.Connected){
			this.disconnect();
		}
		isConnAction = true;
		this.connect();
	}
	/**
	 * Each call registers another delegate of each kind; run it before socketGetconnected so the
	 * forwarders are in place for the first connect event.
	 */
	public void InitSettings(){
		 setClientDetegate();
		 setClientSendDetegate();
		 setClientRecvDetegete();
		 setClientSendPacket(segmentLength);
		 setClientRecvPacket();
	}
	public void setClientDetegate(){
	    // 设置客户端事件
	    this.registerSocketClientDelegate(new SocketClientDelegate() {
	        @Override
	        public void onConnected(SocketClient client) {
				// The flag is cleared before socketDoer is notified, so the doer already sees
				// isConnAction as false.
				isConnAction = false;
				socketDoer.onConnected(client);
	        }
			@Override
			public void onResponse(SocketClient client, @NonNull SocketResponsePacket responsePacket) {

			}
	        @Override
	        public void onDisconnected(SocketClient client) {
			   socketDoer.onDisconnected(client);
	        }
	    });
	}
	public void setClientSendDetegate(){
	    // 设置通信事件
	    this.registerSocketClientSendingDelegate(new SocketClientSendingDelegate() {
	        @Override
	        public void onSendPacketBegin(SocketClient client, SocketPacket packet) {
	        	Log.d(TAG, "onSendPacketEnd");

	        }
			 @Override
			 public void onSendingPacketInProgress(SocketClient client, SocketPacket packet, float progress, int sended) {

			 }
			 @Override
	        public void onSendPacketEnd(SocketClient client, SocketPacket packet) {
				 Log.d(TAG, "onSendPacketEnd");
				 socketDoer.onSendPacketEnd(client, packet);
	        }
	        @Override
	        public void onSendPacketCancel(SocketClient client, SocketPacket packet) {
				socketDoer.onSendPacketCancel(client, packet);
	        }
	    });	    
	}
	private void setClientRecvDetegete() {
		this.registerSocketClientReceiveDelegate(new SocketClientReceivingDelegate() {
	        @Override
	        public void onReceivingPacketInProgress(SocketClient client, SocketResponsePacket packet, float progress, int received) {
		
	        }
	        
	        @Override
	        public void onReceivePacketEnd(SocketClient client,
	        		SocketResponsePacket packet) {
				socketDoer.onReceivePacketEnd(client, packet);

	        }
	        @Override
	        public void onReceivePacketCancel(SocketClient client,
	        		SocketResponsePacket packet) {
		
	        }
	        @Override
	        public void onReceivePacketBegin(SocketClient client,
	        		SocketResponsePacket packet) {
		
	        }
	    });
	}
	public void clearRecvPacket(){
		// Drops the response packet the client is currently reading by setting it to null.
		this.setReceivingResponsePacket(null);
	}
	/**
	 * Sends are split into segments of len and time out after 5000 ms.
	 */
	public void setClientSendPacket(int len){
		this.getSocketPacketHelper().setSendSegmentLength(len);
		this.getSocketPacketHelper().setSendSegmentEnabled(true);
		this.getSocketPacketHelper().setSendTimeout(5000L);
		this.getSocketPacketHelper().setSendTimeoutEnabled(true);
	}
	public void setClientRecvPacket() {
		// Selects the Manually read strategy; completed reads reach socketDoer through the
		// onReceivePacketEnd forwarder above.
		this.getSocketPacketHelper().setReadStrategy(SocketPacketHelper.ReadStrategy.Manually);
	}
}

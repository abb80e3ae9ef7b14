/*
 * Runs one SSDP discovery round on a background AsyncTask. It multicasts an M-SEARCH for the
 * ssdp:dseelab_client search target, collects replies for about five seconds, and turns each new
 * 200 OK reply carrying that target into an SsdpDevice in the static addresses list. When the
 * round ends it posts SEARCH_DEVICE_SUCCESS on RxBus, or SEARCH_DEVICE_FAILED on an I/O error, so
 * subscribers should read addresses after that event. discoverDevices starts a run, and each run
 * first clears the shared list and the duplicate set.
 */
package com.priletro.lab.collect.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.priletro.lab.collect.model.SsdpDevice;
import com.priletro.lab.global.constant.RxBusConstant;
import com.priletro.lab.global.model.Event;
import com.priletro.lab.global.util.RxBus;
import com.priletro.lab.global.util.Utils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class UPnPDiscovery extends AsyncTask {
	private static final String TAG = "UPnPDiscovery";
	Context ctx;
	/**
	 * Shared by every run and readable from other classes; each new run clears it before
	 * searching, so the results of an earlier run are gone as soon as another run starts.
	 */
	public static ArrayList<SsdpDevice> addresses = new ArrayList<SsdpDevice>();
	/**
	 * LOCATION values already seen in this run; a reply whose location is already present is
	 * dropped.
	 */
	private Set<String> deviceNames =new HashSet<>();
		public UPnPDiscovery(Context ctx) {
			this.ctx = ctx;
		}

	@Override
	protected Object doInBackground(Object... params) {
		WifiManager wifi = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(ctx.getApplicationContext().WIFI_SERVICE);
		addresses.clear();
		deviceNames.clear();
		if (wifi != null) {
			Log.d(TAG, "run doInBackground");
			// A MulticastLock lets the Wi-Fi stack pass multicast packets to the app; it is held
			// only for the search and released after the socket is closed.
			android.net.wifi.WifiManager.MulticastLock lock = wifi.createMulticastLock("The Lock");

			lock.acquire();
			// MX: 5 asks responders to answer within five seconds, matching the receive window
			// below, and ST limits replies to devices with this search target.
			String ssdpDiscoverMsg = "M-SEARCH * HTTP/1.1\r\n" + "HOST: 239.255.255.250:1900\r\n" + "MAN: \"ssdp:discover\"\r\n"
					+ "MX: 5\r\n" + "ST: ssdp:dseelab_client\r\n" + "\r\n";// 搜索指定设备
			InetAddress multiCastAddr = null;
			DatagramSocket ssdpSocket = null;
			try {

				// The system property dsee.ssdp (host:port) sends the search to a device stand-in; unset, to the
				// multicast group.
				String[] target = System.getProperty("dsee.ssdp", "239.255.255.250:1900").split(":");
				multiCastAddr = InetAddress.getByName(target[0]);
				int multiCastPort = Integer.parseInt(target[1]);
				// Replies arrive on the fixed local port 1901; if that port is busy, the bind
				// throws a SocketException, which is an IOException, and the failure event is
				// posted.
				ssdpSocket = new DatagramSocket(1901);
				ssdpSocket.setReuseAddress(true);
				DatagramPacket ssdpDiscoverPacket = new DatagramPacket(ssdpDiscoverMsg.getBytes(), ssdpDiscoverMsg.length(),
						multiCastAddr, multiCastPort);
				ssdpSocket.send(ssdpDiscoverPacket);
				long nowTime = System.currentTimeMillis();
				long startTime = System.currentTimeMillis();

				// Each receive can block up to 5 s, so a round can last longer than 5 s in total:
				// a check at 4.9 s still starts another receive. Five seconds without any reply
				// throws SocketTimeoutException.
				while (nowTime - startTime < 5000) {
					DatagramPacket ssdpReceviePacket = new DatagramPacket(new byte[1024], 1024);
					ssdpSocket.setSoTimeout(5000);
					ssdpSocket.receive(ssdpReceviePacket);
					String ssdpReceviePacketStr = new String(ssdpReceviePacket.getData(), 0, ssdpReceviePacket.getLength());
					Log.d(TAG, "find str "+ssdpReceviePacketStr);
					parseStr(ssdpReceviePacketStr);
					nowTime = System.currentTimeMillis();
				}
				RxBus.getInstance().post(new Event(RxBusConstant.SEARCH_DEVICE_SUCCESS, null));
			} catch (UnknownHostException e) {
				// An unresolvable target host also reports success, with the list still empty from
				// the clear above.
				RxBus.getInstance().post(new Event(RxBusConstant.SEARCH_DEVICE_SUCCESS,null));
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				// A timeout is the usual way the loop ends, so it counts as a finished search and
				// not as a failure.
				RxBus.getInstance().post(new Event(RxBusConstant.SEARCH_DEVICE_SUCCESS,null));
				e.printStackTrace();
			} catch (IOException e) {
				// Other I/O errors, such as a failed bind or send, report failure.
				RxBus.getInstance().post(new Event(RxBusConstant.SEARCH_DEVICE_FAILED,null));
				e.printStackTrace();
			} finally {
				if (ssdpSocket != null) {
					ssdpSocket.close();
				}
			}

			lock.release();
		}

		return null;
	}

	public static void discoverDevices(Context ctx) {
		Log.d(TAG, "run discoverDevices");
		new UPnPDiscovery(ctx).execute();
	}

	private void parseStr(String str) {
		// Only 200 OK responses are parsed; all other replies are ignored.
		if (str.startsWith("HTTP/1.1 200 OK") && !TextUtils.isEmpty(str)) {
			String[] result = str.split("\r\n");
			String loacation = "";
			String server = "";
			// Headers are read in order, so SERVER and LOCATION are stored in the SsdpDevice only
			// if they come before ST; otherwise they stay empty strings. Values keep any space
			// after the colon, so LOCATION: x yields " x".
			for(String single:result){
				if(single.startsWith("LOCATION:")){
					loacation = single.replace("LOCATION:","");
					 // A LOCATION seen before stops parsing of the whole reply, so each location
					 // yields at most one device per run.
					 if(!deviceNames.add(loacation)){//已经存在了
						 return;
					 }
				}else if(single.startsWith("SERVER:")){
					server = single.replace("SERVER:","");
				}else if(single.startsWith("ST:")){
					// The ST line must match exactly, with no space after the colon.
					if("ST:ssdp:dseelab_client".equals(single)){
						addresses.add(new SsdpDevice(server,loacation));
					}

				}
			}
		}
	}

}

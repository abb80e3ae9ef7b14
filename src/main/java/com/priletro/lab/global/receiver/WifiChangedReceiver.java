package com.priletro.lab.global.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.priletro.lab.collect.util.DeviceVersionInfoUtil;
import com.priletro.lab.collect.util.socket.SocketHelper;
import com.priletro.lab.global.constant.RxBusConstant;
import com.priletro.lab.global.model.Event;
import com.priletro.lab.global.util.RxBus;

public class WifiChangedReceiver extends BroadcastReceiver {
	/**
	 * Starts empty, so the first connected network with a non-empty name counts as a change.
	 */
	private String wifi_name = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
				// getExtraInfo can return null; an empty or null name is remembered too, so it
				// counts as a change only once.
				String name = wifiNetInfo.getExtraInfo();
				// 网络名称未变化时不通知
				if (!TextUtils.equals(wifi_name, name)) {
					wifi_name = name;
					if(!TextUtils.isEmpty(name)){
						Log.d("WifiChangedReceiver", name);
						DeviceVersionInfoUtil.resetIPandResolution(wifi_name);
					}
					// Runs once for each change of name, an empty or null one included.
					SocketHelper.resetClient();
					RxBus.getInstance().post(new Event(RxBusConstant.REFRESH_LIST, null));
				}
			}
		}
	}
}

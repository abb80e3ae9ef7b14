/*
 * Declares one callback that takes an android.os.Message to process.
 */
package com.priletro.lab.global.base.handler;

import android.os.Message;

public interface IHandler {
	void handleMessage(Message msg);
}

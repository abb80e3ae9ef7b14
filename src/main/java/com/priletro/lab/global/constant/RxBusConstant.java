/*
 * Integer event codes carried in Event objects posted on RxBus; the Wi-Fi receiver, for one, posts
 * REFRESH_LIST when the network name changes. Every value here is distinct, so a subscriber can
 * switch on them. 300 to 316 form one run, and 1, 3 and 16 to 19 sit outside it.
 */
package com.priletro.lab.global.constant;

public class RxBusConstant {

	public static final int REFRESH_MATERIAL_LIST = 1;

	public static final int REFRESH_TASK_LIST = 3;

	public static final int OPEN_DEVICE = 300;

	public static final int CLOSE_DEVICE = 301;

	public static final int READ_VIDEO_LIST = 302;

	public static final int DELETE_VIDEO = 303;

	public static final int CLEAR_LIST = 304;

	public static final int PLAYER_VIDEO = 305;

	public static final int READ_STATUS = 306;

	public static final int UPLOAD_FILE = 307;

	public static final int UPLOAD_FAILED = 308;

	public static final int DISCONNECT = 309;

	public static final int UPDATE_PROGRESS = 310;

	public static final int TRANS_CODE_OVER = 311;

	public static final int TRANS_CODE_FAILED = 312;

	public static final int UPLOAD_LIST = 313;

	public static final int REFRESH_LIST = 314;

	public static final int REFRESH_BLUETOOTH_LIST = 315;

	public static final int BT_COLLECT_SUCCESS = 316;

	/**
	 * 16 and 17 match OtherConstant's LOAD_MORE and REFRESH, so codes from the two classes must
	 * not be mixed in one switch.
	 */
	public static final int SEARCH_DEVICE_SUCCESS = 16;

	public static final int SEARCH_DEVICE_FAILED = 17;

	public static final int SEARCH_MATERIAL = 18;

	public static final int DOWNLOAD_COMPLETE = 19;

}

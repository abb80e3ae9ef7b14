/*
 * Integer codes: task types 1 to 8, 13 and 14, a page size, and the load-more and refresh codes.
 */
package com.priletro.lab.global.constant;

public class OtherConstant {

	public static final int TASK_DOWNLOAD_MATERIAL = 1;

	public static final int TASK_DEVICE_START = 2;

	public static final int TASK_DEVICE_STOP = 3;

	public static final int TASK_CHANGE_LIST = 4;

	public static final int TASK_DEVICE_TIMING = 5;

	public static final int TASK_CLEAR_MATERIAL = 6;

	public static final int TASK_UPDATE_VERSION = 7;

	public static final int TASK_CANCEL_TIMING = 8;

	/**
	 * Task codes jump from 8 to 13, so they are not one unbroken range.
	 */
	public static final int TASK_UPDATE_CONFIG = 13;

	public static final int TASK_PLAY_VIDEO = 14;

	/**
	 * A size of 10, not a code like its neighbours.
	 */
	public static final int PAGE_SIZE = 10;

	public static final int LOAD_MORE = 16;

	public static final int REFRESH = 17;

}

/*
 * Endpoint addresses for the app's web APIs: three base URLs, each ending in a slash, and relative
 * paths with no leading slash, so a base plus a path joins with exactly one slash. A name in
 * braces, such as {deviceId}, marks a slot that needs a value before the request is sent. Several
 * constants hold the same path string, so they resolve to the same address.
 */
package com.priletro.lab.global.constant;

public class UrlConstant {

	/**
	 * Not final, unlike the other two bases, so code can reassign it at run time.
	 */
	public static String BASE_CLOUD = "https://api-manage.vendor.example/manage-platform/rest/";

	public static final String BASE_USER = "https://api.vendor.example/aquarius/rest/";

	public static final String BASE_SHOP = "https://store-api.vendor.example/shop/rest/";

	/**
	 * Same path as LOAD_USER_DETAIL.
	 */
	public static final String USER_REGISTER = "v1/user";

	public static final String SEND_CODE_BY_NAME = "v1/user/password/code";

	public static final String MODIFY_PASS_WORD = "v1/user/password";

	/**
	 * The v2 counterpart of MODIFY_PASS_WORD.
	 */
	public static final String MODIFY_PASS = "v2/user/password";

	public static final String BIND_PHONE = "v2/user/{userId}";

	public static final String USER_LOGIN = "v1/token";

	public static final String SEND_VERIFICATION_CODE = "v1/smsCode";

	/**
	 * Same string as USER_REGISTER; LOAD_USER_INFO is the v2 path, and BIND_PHONE adds a {userId}
	 * segment to it.
	 */
	public static final String LOAD_USER_DETAIL = "v1/user";

	public static final String LOAD_USER_INFO = "v2/user";

	public static final String AUTHOR_LIST = "v1/authors";

	public static final String MATERIAL_LIST = "v1/materials";

	public static final String LOAD_MATERIAL_LIST = "v2/materials";

	/**
	 * Same path as MATERIAL_LIST.
	 */
	public static final String LOAD_UPLOADS = "v1/materials";

	public static final String AUTHOR_DETAIL = "v1/author/{authorId}";

	public static final String AUTHOR_ATTENTION = "v1/author/attention/{authorId}";

	public static final String LOAD_AUTHOR_ATTENTIONS = "v1/author/attentions";

	public static final String MATERIAL_DETAIL = "v1/material/{materialId}";

	public static final String MATERIAL_STATE = "v1/material/attention/{materialId}";

	/**
	 * Identical to MATERIAL_STATE.
	 */
	public static final String MATERIAL_LIKE = "v1/material/attention/{materialId}";

	public static final String LOAD_MATERIAL_ATTENTIONS = "v1/material/attentions";

	public static final String BANNER_LIST = "v1/banners";

	public static final String ADD_SHOP_CART = "v1/cart/{materialId}";

	public static final String LOAD_SHOP_CARTS = "v1/carts";

	/**
	 * Same path as LOAD_SHOP_CARTS.
	 */
	public static final String REMOVE_SHOP_CART = "v1/carts";

	public static final String ORDER = "v1/order";

	public static final String LOAD_MATERIAL_ORDERS = "v1/orders";

	public static final String SELECT_CHANNEL = "v1/order/{orderId}/pay";

	/**
	 * The slot here is {orderNo}, not {orderId} as in SELECT_CHANNEL.
	 */
	public static final String LOAD_DOWNLOAD_PATH = "v1/order/{orderNo}/download";

	public static final String OPERATING_DEVICE = "v2/devices";

	public static final String LOAD_SERVICE_ORDER = "v2/deviceOrders";

	public static final String GET_RECHARGE_PRODUCTS = "v2/deviceProducts";

	public static final String GET_UPDATE_VERSION = "v2/softwares";

	public static final String LOAD_DEVICE_PACKAGES = "v2/devicePackages";

	public static final String QUERY_PLAY_LIST = "v2/device/{deviceId}/playList";

	public static final String LOAD_DEVICE_CONFIG = "v2/device/{deviceId}/config";

	public static final String ADD_DEVICE = "v2/device";

	public static final String EDIT_DEVICE = "v2/device/{deviceId}";

	public static final String GET_UPLOAD_SIGN = "v2/upload/sign";

	public static final String ADD_MATERIAL = "v2/material";

	public static final String EDIT_MATERIAL = "v2/material/{materialId}";

	/**
	 * Same path as EDIT_MATERIAL.
	 */
	public static final String DELETE_MATERIAL = "v2/material/{materialId}";

	public static final String LOAD_MATERIAL_PACKAGES = "v2/materialPackages";

	public static final String ADD_MATERIAL_TO_PACKAGE = "v2/materialPackage/{packageId}/material";

	public static final String LOAD_MATERIAL_PACK_INFO = "v2/materialPackage/{packageId}/materials";

	public static final String UPLOAD_IMAGE = "v2/upload/image";

	public static final String LOAD_CONTROL_INFO = "v2/user/baseInfo";

	public static final String LOAD_EXPANSION_ORDER = "v2/storageOrders";

	public static final String DELETE_MATERIAL_PACK = "v2/materialPackage/{packageId}";

	/**
	 * Same path as DELETE_MATERIAL_PACK.
	 */
	public static final String UPDATE_PACKAGE_NAME = "v2/materialPackage/{packageId}";

	/**
	 * Has two slots, {packageId} and {materialId}, and both need a value.
	 */
	public static final String UPDATE_PACKAGE_LIST = "v2/materialPackage/{packageId}/material/{materialId}";

	public static final String CREATE_TASK = "v2/task";

	/**
	 * Uses the v2_1 version segment, unlike the v1 and v2 paths around it.
	 */
	public static final String CHECK_VERSION = "v2_1/versions/check";

	public static final String LOAD_TASK_LIST = "v2/tasks";

	/**
	 * Same path as LOAD_TASK_LIST.
	 */
	public static final String DELETE_TASK = "v2/tasks";

	public static final String CREATE_DEVICE_BALE = "v2/devicePackage";

	public static final String DELETE_DEVICE_PACKAGE = "v2/devicePackage/{packageId}";

	public static final String CREATE_MATERIAL_PACKAGE = "v2/materialPackage";

	/**
	 * Uses the {orderId} slot, as SELECT_CHANNEL does.
	 */
	public static final String loadDevicesByOrderId = "v2/deviceOrder/{orderId}/deviceSns";

}

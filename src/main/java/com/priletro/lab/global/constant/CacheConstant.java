/*
 * String names used by the app's storage: a cache name, a shared-preferences file name, and keys
 * for the stored token, user data and cached lists.
 */
package com.priletro.lab.global.constant;

public class CacheConstant {

	public static final String CACHE_NAME = "stadiumCache";

	public static final String SP_NAME = "dseeLabSP";

	public static final String TOKEN = "token";

	public static final String USER_NAME = "userName";

	public static final String USER_INFO = "userInfo";

	public static final String AUTHOR_LIST = "authorList";

	public static final String MATERIAL_LIST = "materialList";

	public static final String BANNER_LIST = "bannerList";

	public static final String INDEX_FUNCTION = "indexFunction";

}

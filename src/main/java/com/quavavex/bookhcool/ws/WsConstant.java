package com.quavavex.bookhcool.ws;

import android.os.Environment;

/** Backend endpoints (HOST from system property bookhcool.port), settings keys, paths and app ids. */
public class WsConstant {
	public static final String HOST = "http://127.0.0.1:" + System.getProperty("bookhcool.port", "8088") + "/";
	private static final String API = HOST + "api/";

	/**
	 * Every endpoint ends in '?', so HttpCaller joins the params with '&'; callers that append by
	 * hand also start with '&', as in "reg_personinfo?&userid=6".
	 */
	public static final String AD = API + "ad?";
	public static final String ART_DETAIL = API + "art_detail?";
	public static final String DELETE_DIS = API + "delete_dis?";
	public static final String DELETE_HUATI = API + "delete_huati?";
	public static final String DELETE_OTHERDIS = API + "delete_otherdis?";
	public static final String DISCUSS = API + "discuss?";
	public static final String DO_COLLECT = API + "do_collect?";
	public static final String DO_FOLLOW = API + "do_follow?";
	public static final String DO_LIKE = API + "do_like?";
	public static final String FENSI_LIST = API + "fensi_list?";
	public static final String GET_ADDRESS = API + "get_address?";
	public static final String GET_CIRCLE_CATES = API + "get_circle_cates?";
	public static final String GUANZHU_LIST = API + "guanzhu_list?";
	public static final String HOT_ARTER = API + "hot_arter?";
	public static final String HOT_ARTPRODUCT = API + "hot_artproduct?";
	public static final String HOT_WORD = API + "hot_word?";
	public static final String LOGIN = API + "login?";
	public static final String MAIN_LIST = API + "main_list?";
	public static final String OTHER_LOGIN = API + "other_login?";
	public static final String OTHER_LOGIN_SETTING = API + "other_login_setting?";
	public static final String PERSION_SPACE_IMAGE = API + "persion_space_image?";
	public static final String PERSON_CENTER = API + "person_center?";
	public static final String PERSON_SHARE_COLLECT = API + "person_share_collect?";
	public static final String PERSON_SHARE_LIKE = API + "person_share_like?";
	public static final String PERSON_SHARE_LIST = API + "person_share_list?";
	public static final String PERSON_ZONE = API + "person_zone?";
	public static final String REG = API + "reg?";
	public static final String REG_PERSONINFO = API + "reg_personinfo?";
	public static final String REG_SMS = API + "reg_sms?";
	public static final String REG_SMS_CHECK = API + "reg_sms_check?";
	public static final String SEARCH = API + "search?";
	public static final String SET_USER_TX = API + "set_user_tx?";
	public static final String UN_COLLECT = API + "un_collect?";
	public static final String UN_FOLLOW = API + "un_follow?";
	public static final String UN_LIKE = API + "un_like?";
	public static final String UPDATE_PASSWORD = API + "update_password?";
	public static final String USER_ROLE = API + "user_role?";
	/**
	 * The only URL built from HOST rather than from the api/ prefix.
	 */
	public static final String WEB_SHARE_URL = HOST + "share?";

	/**
	 * Preference keys; WXEntryActivity treats U_ID "0" as the guest, and a missing U_ID as no user
	 * at all.
	 */
	public static final String U_ID = "u_id";
	public static final String U_NAME = "u_name";
	public static final String OTHER_U_ID = "other_u_id";
	public static final String SHOUYE_REFRESH = "shouye_refresh";
	public static final String REFRESH = "refresh";
	public static final String IS_FIRST_LOGIN = "is_first_login";

	/**
	 * Computed once when the class loads; clearing the cache removes this whole folder, after
	 * which settings report that there is nothing to clear.
	 */
	public static final String SD_PATH = Environment.getExternalStorageDirectory().getPath() + "/bookhcool";
	public static final String HEAD = "head";
	/**
	 * Passed to WXAPIFactory.createWXAPI in WXEntryActivity.
	 */
	public static final String WX_APPID = "wx0000000000000000";
	public static final String QQ_APPID = "100000000";
}

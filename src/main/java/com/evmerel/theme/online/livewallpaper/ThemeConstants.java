/*
 * Central holder of shared constants for the theme and live-wallpaper code: preference and JSON
 * keys, activity request codes, resource, list and download-state codes, deep-link keys, file
 * names and on-device directory paths. Its only executable logic is the static initializer, which
 * reads the current Android user id through reflection and, for any id above 0, appends a per-user
 * segment to the mutable directory paths. Static fields initialise in textual order, so path
 * fields declared after that block are built from the already-suffixed directories. Many fields
 * are non-final statics, so they act as process-wide shared state that any caller can reassign.
 */
package com.evmerel.theme.online.livewallpaper;

import android.os.UserHandle;

import java.lang.reflect.Method;

public class ThemeConstants {
	/**
	 * These five strings are the apply-range values. They are compared as exact strings, so a
	 * caller must pass one of these values unchanged.
	 */
	public final static String LIVEWALLPAPER_APPLYRANGE_DEFAULT = "default";
	public final static String LIVEWALLPAPER_APPLYRANGE_DESKTOP = "default_desktop";
	public final static String LIVEWALLPAPER_APPLYRANGE_DESKTOP_LOCK = "default_desktop_and_lock";
	public final static String LIVEWALLPAPER_APPLYRANGE_SECONDARY_DESKTOP = "secondary_desktop";
	public final static String LIVEWALLPAPER_APPLYRANGE_SECONDARY_DESKTOP_LOCK = "secondary_desktop_and_lock";
	public final static String LIVEWALLPAPER_MP4_PATH = "livewallpaper_video.mp4";
    /**
     * The primary and secondary display ids have the same values as LARGE_SCRREN (0) and
     * SMALL_SCRREN (4096) below, so an int holding one of them cannot tell the two groups apart.
     */
    public static final int   DISPLAY_ID_PRIMARY = 0;
    public static final int   DISPLAY_ID_SECONDARY = 4096;


	public final static String LOCK_SCREEN_THEME_ID = "lock_screen_theme_id";
	public final static String LOCK_SCREEN_THEME_ID_3 = "lock_screen_theme_id_3";
	public final static String LOCK_SCREEN_THEME_RESID = "lock_screen_theme_resid";
	public final static String LOCK_SCREEN_TRADITION_ID = "lock_screen_theme_tradition_id";
	public final static String LOCAL_TIME = "localTime";
	public final static String SERVER_TIME = "serviceTime";
	public final static String INTERVALTIME = "intervalTime";
	public final static String REDEEMCODE = "redeemCode";
	public final static String NOTICECONFIG = "noticeConfig";
	public final static String SCENE_ZIP_PKG_NAME = "com.evmerel.scene.launcher.theme";
	public final static String SCENE_ZIP_CLASSNAME = "com.evmerel.scene.launcher.theme.SceneLauncherThemeMainActivity";
	public final static String SCENE_DEF_PKG_NAME = "com.evmerel.scene.indoor";
	public final static String SCENE_DEF_CLASSNAME = "com.evmerel.scene.indoor.ui.IndoorHome2Activity";
	public final static String SCENE_COM_PACKAGENAME = "sceneLauncherPackageName";
	public final static String SCENE_COM_CLASSNAME = "sceneLauncherClassName";
	public final static String LOCK_SCREEN_ZIP_PATH = "lock_screen_theme_id_2";
	public final static String LOCK_SCREEN_ZIP_ID = "lock_screen_zip_id";
	public final static String THEME_RES_PACKAGE_NAME = "com.evmerel.theme.resources";
	public final static String THEME_RES_PACKAGE_CLASS_NAME = "com.evmerel.theme.resources.ThemeRes";
	public final static String SCENE_DEFAULT_SIZE = "1.2M";
	public final static String SCENE_DEFAULT_ID = "12";
	public final static String SIMPLELAUNCHER_UNLOCK_ID = "15";
	public final static String KEYGUARD_RES_PKG_NAME = "com.android.systemui";
	public final static String THEME_DEFAULT_SIZE = "4.54M";
	public final static String THEME_DEFAULT_AUTHOR = "vivo";
	public final static String THEME_CA_SIZE = "2.46M";
	public final static String THEME_CA_ID = "3";



	public final static String TYPE_LOCAL = "local";
	public final static String TYPE_ONLINE = "online";
	public final static String TYPE_WHOLE = "whole";

	public final static int EXIT_BACK = 1;
	public final static int KEY_BACK = 0;
	public final static int NET_ERROR = -1;
	public final static int LARGE_SCRREN = 0;
	public final static int   SMALL_SCRREN = 4096;
	/**
	 * This is a separate code, not the bitwise combination of the other two: 0 | 4096 is 4096,
	 * while this value is 2.
	 */
	public final static int SMALL_AND_LARGE_SCRREN = 2;

	/**
	 * This is a single-bit mask, so it can be tested with a bitwise AND against a flags word.
	 */
	public final static int FLAG_SYSTEM = 0x1;
    public static final int NEW_MIRAFEN_CARD = 2;
    public static final int OLD_MIRAFEN_CARD = 1;
	public final static String KEY_DOWNLOAD_RESULT = "result";
	public final static String KEY_DOWNLOAD_PROGRESS = "progress";
	public final static String NEED_SHOW_REDDOT = "need_show_red_dot";
	public final static String SHOW_REDDOT_NUM = "show_red_dot_num";
	public final static String SHOW_REDDOT_BY_POINT = "show_reddot_by_point";

    public static final String PROMOTION_RESOURCE_ID = "resId";
    public static final String PROMOTION_RESOURCE_TYPE = "resType";
	public static final String PROMOTION_RESOURCE = "resource";

	public static final String PROMOTION_CONFIG = "activityConfig";
	public static final String PROMOTION_NAME = "name";
	public static final String PROMOTION_START_TIME = "startTime";
	public static final String PROMOTION_END_TIME = "endTime";

	/**
	 * The result codes are consecutive, 10000 to 10005, so each request can be matched to its
	 * result. COUPON (10001) reuses the value of REQUESTCODE_NETWORK_SETTINGS, so the two must not
	 * both appear as codes in the same result handler.
	 */
	public static final int REQUEST_CODE_PREVIEW=10000;
	public static final int REQUESTCODE_NETWORK_SETTINGS=10001;
	public static final int REQUESTCODE_INNERCLOCK_PREVIEW = 10002;
	public static final int REQUESTCODE_SPACE_MANAGE=10003;
	public static final int REQUESTCODE_CONTACT=10004;
	public static final int REQUESTCODE_RINGBACK = 10005;

	public static final String SIGN_CONFIG = "signConfig";
	public static final String SIGN_SUSPENSION_SHOW = "suspensionShow";
	public static final String SIGN_SUSPENSION_TIPS = "suspensionTips";
	public static final String SIGN_SUSPENSION_SHOWTIME = "suspensionShowtime";

	public static String UX_SUFFIX = ".ux";
	public static String ITZ_SUFFIX = ".itz";
	/**
	 * This suffix itself ends with ITZ_SUFFIX. A check such as name.endsWith(".itz") matches both
	 * "x.itz" and "x_temp.itz", so test the longer suffix first when the two must be told apart.
	 */
	public static String NEW_ITZ_SUFFIX = "_temp.itz";
	public static String ZIP_SUFFIX = ".zip";
	public static String WEBP_SUFFIX = ".webp";
	public static String TTF_SUFFIX = ".ttf";
	/**
	 * String.endsWith is case-sensitive, so the upper-case variant has to be checked separately to
	 * accept "FONT.TTF" as well as "font.ttf".
	 */
	public static String TTF_SUFFIX_UPPERCASE = ".TTF";
	public static String DIY_FILE = "diy";
	public static String DESCRIPTION_FILE = "description.xml";
	public static String INNERTHEME_PREFIX = "themes_";
	public static String UNLOCK_8_CONFIG_FILE = "lock_screen_config.xml";
	public static String MP3_SUFFIX = ".mp3";
	public static String MP4_SUFFIX = ".mp4";
	public static String AAC_SUFFIX = ".aac";
	/**
	 * These names begin with a slash, unlike LIVEWALLPAPER_MP4_PATH, so they are meant to be
	 * concatenated onto a directory string without adding another separator.
	 */
	public static final String DEFAULT_BACKGROUND = "/livewallpaper.png";
	public static final String MAIN_DESKTOP_VIDEO_NAME = "/desktop_livewallpaper_video.mp4";
	public static final String MAIN_DESKTOP_LOCK_VIDEO_NAME = "/desktop_lock_livewallpaper_video.mp4";
	public static final String SECONDARY_BACKGROUND = "/livewallpaper_secondary.png";
	public static final String SECONDARY_VIDEO_NAME = "/Secondary_livewallpaper_video.mp4";
	public static final String SECONDARY_DESKTOP_LOCK_VIDEO_NAME = "/Secondary_desktop_lock_livewallpaper_video.mp4";
	public static final String DEFAULT_VIDEO_NAME = "/livewallpaper_video.mp4";
	public static final String DESKTOP_LOCK_BACKGROUND = "/livewallpaper_lock.png";
	public static final String SECONDARY_DESKTOP_LOCK_BACKGROUND = "/livewallpaper_secondary_lock.png";
	public static final String DEFAULT_INFORMATION = "/information.xml";
	public static final String DESKTOP_LOCK_INFORMATION = "/desktop_lock_information.xml";
	public static final String SECONDARY_DESKTOP_LOCK_INFORMATION = "/Secondary_desktop_lock_information.xml";
	public static final String DESKTOP_INFORMATION = "/desktop_information.xml";
	public static final String SECONDARY_INFORMATION = "/Secondary_information.xml";
	/**
	 * These are entry paths inside a theme archive, relative and without a leading slash. The same
	 * relative paths are appended to DATA_THEME_PATH further down to form the extracted file
	 * locations.
	 */
	public final static String ITZ_THEME_WALLPAPER_JPG_ENTRY = "wallpaper/default_wallpaper.jpg";
	public final static String ITZ_THEME_WALLPAPER_PNG_ENTRY = "wallpaper/default_wallpaper.png";
	public final static String ITZ_THEME_LOCKPAPER_JPG_ENTRY = "wallpaper/default_lock_wallpaper.jpg";
	public final static String ITZ_THEME_LOCKPAPER_PNG_ENTRY = "wallpaper/default_lock_wallpaper.png";

	public final static String TRYUSE_PRE = "end_";

	public static final String THEME_DEFAULT_PATH = "themedefault";

	/**
	 * These directory paths are not final because the static block below rewrites them for
	 * secondary users. Code that captures one of them before class initialization finishes, or
	 * reassigns one later, sees a different directory.
	 */
	public static String DATA_ROOT_PATH = "/data/bbkcore/";
	public static String DATA_THEME_PATH = "/data/bbkcore/theme/";
	public static String DEFAULT_THEME_PATH = "/oem/etc/theme/";
	public static String DATA_UNLOCK_PATH = "/data/bbkcore/unlock/";
	public static String DATA_FONT_PATH = "/data/fonts/";
	public static String DATA_SCENE_THEME_PATH = "/data/bbkcore/scenetheme/";
	public static String DATA_SCREENCLOCK_PATH = "/data/bbkcore/screenclock/";
	public final static String DATA_SMALLSCREENCLOCK_PATH = "/data/bbkcore/smallscreenclock/";
	public static String WALLPAPER_BG_DIR = "/data/bbkcore/background/";
	public static String TRYUSE_INFO_DIR = "/data/bbkcore/themepay";
	public static String EXTRA_SPLIT = "_split_";
	public static String DATA_UNLOCK_ROOT_PATH = "/data/bbkcore/lockscreen";
	/**
	 * Per-user path segment. It stays empty for user 0 and for a failed lookup; otherwise it is
	 * the user id followed by "/".
	 */
	public static String MUTIUSER_PATH;
	/**
	 * -1 means the user id could not be read. It is overwritten only when the reflective lookup
	 * returns a method.
	 */
	public static int CURRENT_USER_ID = -1;
	public static String MONSTER_PKG_NAME = "com.vivo.livewallpaper.monster";
	// Secondary users get their own data directories, suffixed with the user id
	static {
		MUTIUSER_PATH = "";
		// The method is looked up reflectively. If the lookup yields null, CURRENT_USER_ID keeps
		// -1 and every path stays at its base value.
		Method userIdmethod = ReflectionUnit.maybeGetMethod(UserHandle.class, "myUserId");
		if(null != userIdmethod) {
			// The receiver is null because the looked-up method is static. The returned Object is
			// unboxed to int by the cast.
			CURRENT_USER_ID = (int)ReflectionUnit.invoke(userIdmethod,null);
		}
		// The test is strictly greater than 0, so both user 0 and the -1 failure value keep the
		// unsuffixed paths.
		if(CURRENT_USER_ID > 0) {
			// For example, with user id 10, MUTIUSER_PATH becomes "10/" and DATA_THEME_PATH
			// becomes "/data/bbkcore/theme/10/".
			MUTIUSER_PATH = "" + CURRENT_USER_ID + "/";
			DATA_ROOT_PATH =DATA_ROOT_PATH + MUTIUSER_PATH;
			DATA_THEME_PATH = DATA_THEME_PATH + MUTIUSER_PATH;
			DEFAULT_THEME_PATH = DEFAULT_THEME_PATH + MUTIUSER_PATH;
			DATA_UNLOCK_PATH = DATA_UNLOCK_PATH + MUTIUSER_PATH;
			DATA_FONT_PATH = DATA_FONT_PATH + MUTIUSER_PATH;
			// This directory gets a "scene_" prefix on the segment. For user 10 it becomes
			// "/data/bbkcore/scenetheme/scene_10/".
			DATA_SCENE_THEME_PATH = DATA_SCENE_THEME_PATH + "scene_" + MUTIUSER_PATH;
			DATA_SCREENCLOCK_PATH = DATA_SCREENCLOCK_PATH + MUTIUSER_PATH;
			WALLPAPER_BG_DIR = WALLPAPER_BG_DIR + MUTIUSER_PATH;
			// The base value has no trailing slash, so for user 10 the result is
			// "/data/bbkcore/themepay10/", not a subdirectory of themepay.
			TRYUSE_INFO_DIR = TRYUSE_INFO_DIR + MUTIUSER_PATH;
			// This path uses its own "_u" form with no trailing slash. For user 10 it becomes
			// "/data/bbkcore/lockscreen_u10".
			DATA_UNLOCK_ROOT_PATH = DATA_UNLOCK_ROOT_PATH + "_u" + CURRENT_USER_ID;
		}
	}

	/**
	 * Default resource ids are held as strings, not ints, so they are compared with equals against
	 * other string ids.
	 */
	public static String THEME_DEFAULT_ID = "2";
	public static final String FONT_DEFAULT_ID = "1";
	public static String THEME_PREVIEW_WALLPAPER = "default_preview_launcher_0";
	public static String THEME_PREVIEW_LOCK = "default_preview_lockscreen_0";
	public static String CLOCK_DEFAULT_ID = "7";
	public static String UNLOCK_ZALVIDOR_ID = "18";

	public static String SCREEN_RATIO_189 = "189";
	public static String SCREEN_RATIO_199 = "199";
	public static String SCREEN_RATIO_1939 = "1939";
	public static String SCREEN_RATIO_1959 = "1959";
	public static String SCREEN_RATIO_2059 = "2059";
	public static String SCREEN_RATIO_1889 = "1889";
	public static String SCREEN_RATIO_209 = "209";

	/**
	 * Resource-type codes. Their values overlap with the filter codes below (FONT and APPLYED are
	 * both 4, CLOCK and WHOLE are both 7), so an int is only meaningful together with the field it
	 * came from.
	 */
	public static final int THEME = 1;
	public static final int FONT = 4;
	public static final int LIVE_WALLPAPER = 2;
	public static final int CLOCK = 7;
	public static final int RING = 6;
	public static final int WALLPAPER = 9;
	public static final int AS_HOME = 8;
	public static final int FEATURE = 99;

	public final static int ALL = 0;
	public final static int DESKTOP = 3;
	public final static int UNLOCK = 5;
	public final static int APPLYED = 4;
	public static final int WHOLE = 7;
	public static final int RECOMMEND = 8;
	public static final int UPDATEING = 9;
	/**
	 * ALL_UNUPDATE and DIY share the value 10, so they cannot both be case labels in one switch,
	 * and a value of 10 does not identify which one was meant.
	 */
	public static final int ALL_UNUPDATE = 10;
	public static final int DIY = 10;

	/**
	 * Download and install states increase with progress, from UNDOWNLOAD 1 to INSTALLED 6, and
	 * the value 4 is not used in this group.
	 */
	public final static int INSTALLED = 6;
	public final static int INSTALLING = 5;
	public final static int DOWNLOADED = 3;
	public final static int DOWNLOADING = 2;
	public final static int UNDOWNLOAD = 1;

	public static final int RESOURCE_LIST = 1;
	public static final int SEARCH_RECOMMEND_LIST = 2;
	public static final int SEARCH_LIST = 3;
	public static final int SUBRESOURCE_LIST = 4;

	public static final int WALLPAPER_WITH_NO_JUMP=0;
	public static final int WALLPAPER_WITH_JUMP=1;
	/**
	 * WALLPAPER_JUMP_TO_APP equals WALLPAPER_WITH_JUMP (both 1). The first pair says whether a
	 * jump exists, and the jump-target codes 1 to 3 form a separate group read in a different
	 * context.
	 */
	public static final int WALLPAPER_JUMP_TO_APP=1;
	public static final int WALLPAPER_JUMP_TO_DEEPLINK=2;
	public static final int WALLPAPER_JUMP_TO_H5=3;

	/**
	 * Each paper flag is a distinct bit, so they can be combined. For example, desktop plus lock
	 * is 0x1 | 0x2 = 0x3, and (flags & PAPER_USE_FLAG_LOCK) != 0 tests the lock bit alone.
	 */
	public final static int PAPER_USE_FLAG_DESK = 0x1;
	public final static int PAPER_USE_FLAG_LOCK = 0x2;
    public final static int PAPER_USE_FLAG_SECONDARY_LOCK = 0x4;

	/**
	 * Unlike the paper flags, these values share bits: 0x5 and 0x6 both contain 0x4. A bit test
	 * against CLOCK_USE_FLAG_LARGE is therefore true for all three, so they distinguish only by
	 * equality.
	 */
	public final static int CLOCK_USE_FLAG_SMALL = 0x5;
	public final static int CLOCK_USE_FLAG_LARGE = 0x4;
	public final static int CLOCK_USE_FLAG_BOTH = 0x6;

	public final static int RES_INNER = 0;
	public final static int RES_NOT_INNER = 1;

	public static final String FROMPACKAGE = "frompkg";
	public static final String CACHE_EXPIRETIME = "cacheExpireTime";
	public static final String ISEXCHANGE = "isExchange";
	public static final String CYNELOR = "cyneLor";
	public static final String COLLECT_DISCOUNT_INTERVAL = "collectNotifyIntervalTime";
	public static final String UPGRATE_INTERVAL = "ungradeInterval";
	public static final String WLAN_UPDATE_CONFIG = "wlanUpdateConfig";
	public static final String WLAN_UPDATE_SWITCH = "switch";
	public static final String WLAN_UPDATE_CONDITION = "condition";
	public static final String WLAN_UPDATE_BATTERY = "electricQuantity";
	public static final int NOTI_DOWNLOADING = 0;
	public static final int NOTI_DOWNLOADED = 1;
	public static final int NOTI_DOWNLOAD_FAILED = 2;
	public static final int NOTI_COLLECT_DISCOUNT = 3;
	public static final String COLLECT_DISCOUNT_ACTION = "com.vivo.action.theme.collect.discount";

	public final static int EMPTY_LIST_TYPE_RESOURCE = 1;
	public final static int EMPTY_LIST_TYPE_LOCAL_RESOURCE = 2;
	public final static int EMPTY_LIST_TYPE_BOUGHT = 3;
	public final static int EMPTY_LIST_TYPE_COLLECTION = 4;
	public final static int EMPTY_LIST_TYPE_MIXTURE = 5;
	public final static int EMPTY_LIST_TYPE_PAGE = 6;
	public final static int EMPTY_LIST_OFF_SHELVES = 7;
	public final static int EMPTY_LIST_NOEXCHANGE_HISTORY = 8;
	public final static int EMPTY_LIST_ACTIVITY_END = 9;


	/**
	 * -1 lies outside the positive content-type range and marks that no further content follows.
	 */
	public static final int CONTENTTYPE_NO_MORE = -1;
	public static final int CONTENTTYPE_LIST = 1;
	public static final int CONTENTTYPE_PREVIEW_BY_PKGID = 2;
	public static final int CONTENTTYPE_H5 = 3;
	public static final int CONTENTTYPE_CLASS = 4;
	public static final int CONTENTTYPE_RANK = 5;
	public static final int CONTENTTYPE_WALLPAPER_ICON = 6;
	public static final int CONTENTTYPE_PREVIEW_BY_RESID = 7;
	public static final int CONTENTTYPE_TOPIC = 10;
	public static final int CONTENTTYPE_PAGE = 13;

	/**
	 * These source codes start at 1001, so they cannot collide with the small list and type codes
	 * elsewhere in the class.
	 */
	public static final int  WALLPAPER_OLD = 1001;
	public static final int  MSGBOX = 1002;
	public static final int  LOCAL = 1003;
	public static final int  ONLINE = 1004;

	/**
	 * Wallpaper source codes run from 0 to 7, and 0 is the default when no specific entry point
	 * applies.
	 */
	public static final int WALLPAPER_SOURCE_DEFAULT = 0;
	public static final int WALLPAPER_SOURCE_MAIN_LIST = 1;
	public static final int WALLPAPER_SOURCE_BANNER_SINGLE = 2;
	public static final int WALLPAPER_SOURCE_BANNER_LIST = 3;
	public static final int WALLPAPER_SOURCE_CLASS = 4;
	public static final int WALLPAPER_SOURCE_OTHER_SUBLIST = 5;
	public static final int WALLPAPER_SOURCE_LOCAL = 6;
	public static final int WALLPAPER_SOURCE_SETTING = 7;

	public static final int LIVEWALLPAPER_LOCAL = 0;
	public static final int LIVEWALLPAPER_ONLINE = 1;

	public final static String DL_HOST = "themehost";
	public final static String DL_SCHEME_MAIN = "thememain";
	public final static String DL_SCHEME_RESLIST = "themereslist";
 	public final static String DL_SCHEME_DETAIL = "themedetail";
 	public final static String DL_NEW_SCHEME_DETAIL = "newthemedetail";
	public final static String DL_SCHEME_H5 = "themeurl";
	public final static String DL_SCHEME_CONTENT = "themecontent";
	public final static String DL_SCHEME_VCARD = "themevcardentrance";

	/**
	 * Query-parameter keys read from deep-link URIs. They must match the link text exactly,
	 * because lookups are case-sensitive.
	 */
	public final static String DL_EXTRA_ID = "id";
	public final static String DL_EXTRA_TITLE = "title";
	public final static String DL_EXTRA_FROM_CLASSID = "classid";
	public final static String DL_EXTRA_FROM_LAYOUTID = "lyid";
	public final static String DL_EXTRA_FROM_LOADURL = "url";
	public final static String DL_EXTRA_FROM_PKGNAME = "pkg";
	public final static String DL_EXTRA_LISTTYPE = "pagetype";
	public final static String DL_EXTRA_FROM_RANKTYPE = "ranktype";
	public final static String DL_EXTRA_FROM_CONTENTID = "contentid";
	public static final String DL_EXTRA_CLASSTYPE = "classtype";
	public static final String DL_EXTRA_RESTYPE = "restype";
	public static final String DL_EXTRA_JUMPTYPE = "jumptype";

	/**
	 * The jump-type values mix case ("newPage"), so a comparison must not lower-case the incoming
	 * value before matching.
	 */
	public final static String DL_JUMP_TYPE_RES_EXCHANGE = "exchange";
	public final static String DL_JUMP_TYPE_RES_RANK = "rank";
	public final static String DL_JUMP_TYPE_RES_LIST = "list";
	public final static String DL_JUMP_TYPE_RES_CLASS = "class";
	public final static String DL_JUMP_TYPE_RES_H5 = "h5";
	public final static String DL_JUMP_TYPE_RES_NEWPAGE = "newPage";


   public final static String MIRAFEN_PKG_NAME= "com.vivo.mirafen";
   public final static String MIRAFEN_THEME_ACTION="com.vivo.action.theme.mirafen.theme";
   public final static String MIRAFEN_FONT_ACTION="com.vivo.action.theme.mirafen.font";
   public final static String MIRAFEN_WALLPAPER_ACTION="com.vivo.action.theme.mirafen.wallpaper";
   public final static String MIRAFEN_PICTURE_LAYOUT_ACTION="mirafen_picture_layout_clicked";

	/**
	 * Values 501-508 are reserved for mirafen entry points, and 401 is for push messages.
	 * RES_SOURCE_DEFAULT is -1, so 0 is not a valid source here.
	 */
	public static final int RES_SOURCE_DEFAULT = -1;
	public static final int RES_SOURCE_RECOMMEND_BANNER = 2;
	public static final int RES_SOURCE_RECOMMEND_TOPIC = 3;
	public static final int RES_SOURCE_MSGBOX_MSGITEM = 4;
	public static final int RES_SOURCE_DISCOUNT_NOTIFY = 5;
	public static final int RES_SOURCE_DEEPLINK = 6;
	public static final int RES_SOURCE_H5 = 7;
	public static final int RES_SOURCE_SIGN_RECOMMEND = 100;
	public static final int RES_SOURCE_MIRAFEN_PICTURE = 501;
	public static final int RES_SOURCE_MIRAFEN_OLD_SEARCH = 502;
	public static final int RES_SOURCE_MIRAFEN_OLD_PICTURE = 503;
	public static final int RES_SOURCE_MIRAFEN_TAB_ICON = 504;
	public static final int RES_SOURCE_MIRAFEN_WALLPAPER_ICON = 505;
	public static final int RES_SOURCE_MIRAFEN_LEFT_BANNER = 506;
	public static final int RES_SOURCE_MIRAFEN_RIGHT_BANNER = 507;
	public static final int RES_SOURCE_MIRAFEN_BOTTOM_BANNER = 508;
	public static final int RES_SOURCE_PUSH_MSG = 401;

	/**
	 * The download result is reported as these strings under KEY_DOWNLOAD_RESULT, so receivers
	 * compare the text, not a numeric code.
	 */
	public static final String DOWNLOAD_SUCESS = "complete";
	public static final String DOWNLOAD_FAILED = "failed";

	public static final String MIRAFEN_LEFT_BANNER_ACTION = "com.vivo.action.theme.mirafen.smallleftbanner";
	public static final String MIRAFEN_RIGHT_BANNER_ACTION = "com.vivo.action.theme.mirafen.smallrightbanner";
	public static final String MIRAFEN_BOTTOM_BANNER_ACTION = "com.vivo.action.theme.mirafen.bottombanner";

	public static final String MIRAFEN_RECOMMEND_SEARCH_ACTION = "com.vivo.action.theme.mirafen.recommend.search";

	public static final String DEFAULT_USER_AGENT = "IQooTheme";

	/**
	 * Top-level list types run from 1 to 6 and sub-list types from 11 to 19, so a single int can
	 * hold either kind without the ranges overlapping.
	 */
	public final static int LISTTYPE_LOCAL = 1;
	public final static int LISTTYPE_ONLINE = 2;
	public final static int LISTTYPE_SEARCH = 3;
	public final static int LISTTYPE_FEATURED = 4;
	public final static int LISTTYPE_CLASS = 5;
	public final static int LISTTYPE_FEATURED_LIST = 6;
	public final static int SUBLISTTYPE_RANK = 12;
	public final static int SUBLISTTYPE_CLASS = 11;
	public final static int SUBLISTTYPE_LABEL = 13;
	public final static int SUBLISTTYPE_AUTHOR = 14;
	public final static int SUBLISTTYPE_DIYMORE = 15;

	public final static int SUBLISTTYPE_COLLECT_RES = 16;
	public final static int SUBLISTTYPE_PAYED_RES = 17;
	public final static int SUBLISTTYPE_EXCHANGE_RES = 18;
	public final static int SUBLISTTYPE_FAIL = 19;

	/**
	 * The same rank string means different orders in different lists. "2" is FREE here, RECENT for
	 * rings and PAY for the ring SDK, so callers must choose the set matching the list being
	 * requested.
	 */
	public static final String SUBLIST_RANK_RECENT = "1";
	public static final String SUBLIST_RANK_FREE = "2";
	public static final String SUBLIST_RANK_PAY = "3";


	public static final String SUBLIST_RANK_RING_RECENT = "2";
	public static final String SUBLIST_RANK_RING_SDK_RECENT = "1";
	public static final String SUBLIST_RANK_RING_SDK_FREE = "3";
	public static final String SUBLIST_RANK_RING_SDK_PAY = "2";
	public static final String SUBLIST_RANK_RING_SDK_TREND = "4";

	public static final String SUBLIST_RANK_RING_TREND = "1";

	/**
	 * This is a negative value, outside the range of the positive type codes.
	 */
	public final static int UNLOCK_TYPE_TP= -10;

	/**
	 * Each voice-state and play-style key has five variants, the same count as the apply-range
	 * values at the top.
	 */
	public static final String VOICE_STATE = "voice_state";
	public static final String VOICE_STATE_DESKTOP = "voice_state_desktop";
	public static final String VOICE_STATE_DESKTOP_LOCK = "voice_state_desktop_lock";
	public static final String VOICE_STATE_SECONDARY = "voice_state_secondary";
	public static final String VOICE_STATE_SECONDARY_LOCK = "voice_state_secondary_lock";

	public static final String PLAY_STYLE = "play_style";
	public static final String PLAY_STYLE_DESKTOP = "play_style_desktop";
	public static final String PLAY_STYLE_DESKTOP_LOCK = "play_style_desktop_lock";
	public static final String PLAY_STYLE_SECONDARY = "play_style_secondary";
	public static final String PLAY_STYLE_SECONDARY_LOCK = "play_style_secondary_lock";

	public static final String IS_LOCAL_CLICK = "is_local_click";
	public static final String NIGHTPEARL_RES_PKG_NAME = "com.vivo.nightpearl";

	/**
	 * Screen types are three-digit strings, 101 to 104, covering main and secondary desktop and
	 * lock.
	 */
	public static final String SCREEN_TYPE_MAIN_DESKTOP = "101";
	public static final String SCREEN_TYPE_MAIN_LOCK = "102";
	public static final String SCREEN_TYPE_SECONDARY_DESKTOP = "103";
	public static final String SCREEN_TYPE_SECONDARY_LOCK = "104";

	public static final int POINT_NO_STOCK = 1;
	public static final int POINT_NOT_SUPPORT = 2;
	public static final int POINT_NOT_ENOUGH = 3;

	/**
	 * Pay types are distinct from the POINT_* result codes above even though both groups use 1 to
	 * 3.
	 */
	public static final int PAYTYPE_NORMAL = 1;
	public static final int PAYTYPE_EXCHANGE = 2;
	public static final int PAYTYPE_POINT = 3;

	public static final int REALNAME_PASSED = 3;
	public static final int REALNAME_FAILED = 4;

	/**
	 * These fields are declared after the static block, so they concatenate the already-suffixed
	 * DATA_THEME_PATH. For user 10 this gives "/data/bbkcore/theme/10/lockscreen". Moving them
	 * above the block would make them use the unsuffixed path for every user.
	 */
	public static String DATA_UNLOCK_ZIP_PATH = DATA_THEME_PATH + "lockscreen";
	public static String DATA_THEME_WALLPAPER_PNG_PATH = DATA_THEME_PATH + "wallpaper/default_wallpaper.png";
	public static String DATA_THEME_LOCKPAPER_PNG_PATH = DATA_THEME_PATH + "wallpaper/default_lock_wallpaper.png";
	public static String DATA_THEME_WALLPAPER_JPG_PATH = DATA_THEME_PATH + "wallpaper/default_wallpaper.jpg";
	public static String DATA_THEME_LOCKPAPER_JPG_PATH = DATA_THEME_PATH + "wallpaper/default_lock_wallpaper.jpg";
	public static String DATA_DIY_FILE_PATH = DATA_THEME_PATH + DIY_FILE;
	public static String DATA_LAUNCHER2_ZIP_PATH = DATA_THEME_PATH + "com.evmerel.launcher2";

	public final static String FROM_STATUSBAR = "from_status_bar";

	/**
	 * This array has seven entries and mixes resource-type codes with the DESKTOP and UNLOCK
	 * filter codes. Its final modifier fixes only the reference, so a write to an element changes
	 * it for every reader.
	 */
	public static final int[] ALL_RES_TYPES = new int[] { THEME, FONT, UNLOCK, CLOCK, DESKTOP, WALLPAPER, LIVE_WALLPAPER };

	public static final int COUPON = 10001;

	public static String ZK_PKGNAME = "com.ibimuyu.lockscreen";
	/**
	 * This id is held as a negative number in string form, so it is compared as text.
	 */
	public static String ZK_CID = "-12";
	public static String ZKPKG_PATH = "/system/custom/app/ZKFramework/ZKFramework.apk";
	public static String FUNTOUCH_UIENGINE_PKGNAME = "com.funtouch.uiengine";
	public static String FUNTOUCH_UIENGINE_PATH = "/system/custom/app/FuntouchUIEngine/FuntouchUIEngine.apk";
	//开屏广告
	public final static String DEFAULT_SPLASH_POSITION_ID = "YOUR_SPLASH_POSITION_ID";
	public final static String TEST_SPLASH_POSITION_ID = "YOUR_TEST_SPLASH_POSITION_ID";
	public final static String DEFAULT_MEDIA_ID = "YOUR_MEDIA_ID";
	public final static String TEST_MEDIA_ID = "YOUR_TEST_MEDIA_ID";//debug
	public final static String WEBVIEW_AD_REQUEST_MEDIA_ID = "YOUR_MEDIA_ID";


	/**
	 * The layout types reuse the CONTENTTYPE numbers 1 to 6 and 10, so a content type can be
	 * passed through as a layout type with the same value.
	 */
	public static int LIST_LAYOUT_TYPE = 1;
	public static int PREVIEW_LAYOUT_TYPE = 2;
	public static int HTML_LAYOUT_TYPE = 3;
	public static int CLASS_LAYOUT_TYPE = 4;
	public static int RANK_LAYOUT_TYPE = 5;
	public static int WALLPAPER_LAYOUT_TYPE = 6;
	public static int COLUMN_LAYOUT_TYPE = 10;

	/**
	 * Page sizes are mutable statics, so an assignment changes the size used by every later
	 * request in the process.
	 */
	public static int LOADCOUNT_THEME_MAIN = 30;
	public static int LOADCOUNT_FONT_MAIN = 30;
	public static int LOADCOUNT_UNLOCK_MAIN = 30;
	public static int LOADCOUNT_RING = 30;
	public static int LOADCOUNT_CLOCK = 30;
	public static int LOADCOUNT_OTHER = 30;
	public static int THEME_FEEDBACK_REFRESH_PAGESIZE = 12;
	public static int FONT_FEEDBACK_REFRESH_PAGESIZE = 16;
	public static int WALLPAPER_FEEDBACK_REFRESH_PAGESIZE = 12;

	/**
	 * Comment permission uses 1 for allowed and 2 for forbidden, so 0 matches neither value.
	 */
	public static final int ALLOW_COMMENT = 1;
	public static final int FORBID_COMMENT = 2;

	/**
	 * These are process-wide mutable flags that start false. Any value assigned stays until
	 * something assigns again, so code that sets one is also responsible for clearing it.
	 */
	public static boolean isFromSetting = false;
	public static boolean isWallpaperFromSetting = false;
	public static String ARRIVED_PUSH_ID = "";

	public static final String MIRAFEN_RING_ACTION="com.vivo.action.theme.mirafen.ring";

	public static final String NIGHTPEARL_SUPPORT_ONLINE_CLOCK_VERSION = "nightpearl_support_online_clock_version";

}

/*
 * Collects the string keys, integer codes, file names and storage paths that the theme and
 * live-wallpaper code shares. Most members are final compile-time constants, but the storage paths
 * are mutable statics that the static initializer rewrites once when the class loads. It asks
 * UserHandle for the current user id by reflection. For any id above 0 it appends a per-user
 * segment to the base paths and rebuilds the paths built from DATA_THEME_PATH. Because those path
 * fields are not final, readers get them from this class at run time and so see the per-user
 * values. A few public flags and strings at the end serve as process-wide mutable state.
 */
package com.vivo.effectengine.livewallpaper;

import android.os.UserHandle;

import java.lang.reflect.Method;

public class ThemeConstants {
    /**
     * These are final String literals, so the compiler copies their text into every class that
     * uses them; after changing one here, those classes must be recompiled or they keep the old
     * text.
     */
    public static final String DL_SCHEME_DETAIL = "themedetail";
    public static final String DL_NEW_SCHEME_DETAIL = "newthemedetail";
    public static final String DL_SCHEME_CONTENT = "themecontent";
    public static final String DL_SCHEME_H5 = "themeurl";
    public static final String DL_SCHEME_RESLIST = "themereslist";
    public static final String DL_SCHEME_VCARD = "themevcardentrance";
    public static final String DL_SCHEME_MAIN = "thememain";
    public static final String DL_EXTRA_TITLE = "title";
    public static final String DL_EXTRA_ID = "id";
    public static final String DL_EXTRA_JUMPTYPE = "jumptype";
    public static final String DL_EXTRA_RESTYPE = "restype";
    public static final String DL_EXTRA_CLASSTYPE = "classtype";
    public static final String DL_EXTRA_LISTTYPE = "pagetype";

    public static final String DL_EXTRA_FROM_LAYOUTID = "lyid";
    public static final String DL_EXTRA_FROM_CLASSID = "classid";
    public static final String DL_EXTRA_FROM_LOADURL = "url";
    public static final String DL_EXTRA_FROM_CONTENTID = "contentid";
    public static final String DL_EXTRA_FROM_RANKTYPE = "ranktype";
    public static final String DL_EXTRA_FROM_PKGNAME = "pkg";

    public static final String DL_HOST = "themehost";
    public static final String DL_JUMP_TYPE_RES_LIST = "list";//资源列表
    public static final String DL_JUMP_TYPE_RES_EXCHANGE = "exchange";//换购列表
    public static final String DL_JUMP_TYPE_RES_RANK = "rank";//榜单列表
    public static final String DL_JUMP_TYPE_RES_CLASS = "class";//分类列表
    public static final String DL_JUMP_TYPE_RES_H5 = "h5";//H5页面
    public static final String DL_JUMP_TYPE_RES_NEWPAGE = "newPage";//资源与列表混合页面

    public static final int EXIT_BACK = 1;

    /**
     * Not final because the static initializer appends the user segment: for user 10 this becomes
     * /oem/etc/theme/10/, while user 0 or a failed lookup keeps it unchanged.
     */
    public static String DEFAULT_THEME_PATH = "/oem/etc/theme/";
    public static String EXTRA_SPLIT = "_split_";
    public static final int KEY_BACK = 0;
    /**
     * The VOICE_STATE and PLAY_STYLE keys follow the same five scopes as the apply ranges,
     * information files, background images and video names below: default, desktop, desktop plus
     * lock, secondary, and secondary plus lock.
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

    /**
     * Each apply-range string matches one of those five scopes, and LIVEWALLPAPER_LOCAL and
     * LIVEWALLPAPER_ONLINE are the two int source values 0 and 1.
     */
    public static final String LIVEWALLPAPER_APPLYRANGE_DEFAULT = "default";
    public static final String LIVEWALLPAPER_APPLYRANGE_DESKTOP = "default_desktop";
    public static final String LIVEWALLPAPER_APPLYRANGE_DESKTOP_LOCK = "default_desktop_and_lock";
    public static final String LIVEWALLPAPER_APPLYRANGE_SECONDARY_DESKTOP = "secondary_desktop";
    public static final String LIVEWALLPAPER_APPLYRANGE_SECONDARY_DESKTOP_LOCK = "secondary_desktop_and_lock";
    public static final int LIVEWALLPAPER_LOCAL = 0;
    public static final int LIVEWALLPAPER_ONLINE = 1;

    public static final String LOCAL_TIME = "localTime";
    public static final String SERVER_TIME = "serviceTime";
    public static final String CACHE_EXPIRETIME = "cacheExpireTime";
    public static final String INTERVALTIME = "intervalTime";

    public static final int NET_ERROR = -1;

    /**
     * CONTENTTYPE_NO_MORE is -1, below every other content type, so it cannot equal a real type;
     * the remaining values run from 1 to 7 and then jump to 10 and 13.
     */
    public static final int CONTENTTYPE_NO_MORE = -1;//没有的contenttype
    public static final int CONTENTTYPE_LIST = 1;
    public static final int CONTENTTYPE_PREVIEW_BY_PKGID = 2;//不需要显示资源列表界面(直接预览)就可以下载,通过packageId

    public static final int CONTENTTYPE_H5 = 3;
    public static final int CONTENTTYPE_CLASS = 4;
    public static final int CONTENTTYPE_RANK = 5;
    public static final int CONTENTTYPE_WALLPAPER_ICON = 6;//壁纸icon分类类型
    public static final int CONTENTTYPE_PREVIEW_BY_RESID = 7;//不需要显示资源列表界面(直接预览)就可以下载,通过resId

    public static final int CONTENTTYPE_PAGE = 13;
    public static final int CONTENTTYPE_TOPIC = 10;

    public static final String TYPE_ONLINE = "online";
    public static final String TYPE_LOCAL = "local";
    public static final String TYPE_WHOLE = "whole";

    public static final int RESOURCE_LIST = 1;
    public static final int SUBRESOURCE_LIST = 4;
    public static final int SEARCH_RECOMMEND_LIST = 2;
    public static final int SEARCH_LIST = 3;

    public static final int RES_INNER = 0;
    public static final int RES_NOT_INNER = 1;

    public static final int MSGBOX = 1002;
    public static final int COUPON = 10001;

    /**
     * LISTTYPE values run from 1 to 6 and SUBLISTTYPE values from 11 to 19, so one int can hold a
     * code from either group without the two ranges overlapping.
     */
    public static final int LISTTYPE_LOCAL = 1;
    public static final int LISTTYPE_ONLINE = 2;
    public static final int LISTTYPE_SEARCH = 3;
    public static final int LISTTYPE_FEATURED = 4;
    public static final int LISTTYPE_CLASS = 5;
    public static final int LISTTYPE_FEATURED_LIST = 6;

    public static final int SUBLISTTYPE_CLASS = 11;
    public static final int SUBLISTTYPE_RANK = 12;
    public static final int SUBLISTTYPE_LABEL = 13;
    public static final int SUBLISTTYPE_AUTHOR = 14;
    public static final int SUBLISTTYPE_DIYMORE = 15;
    public static final int SUBLISTTYPE_COLLECT_RES = 16;
    public static final int SUBLISTTYPE_PAYED_RES = 17;
    public static final int SUBLISTTYPE_EXCHANGE_RES = 18;
    public static final int SUBLISTTYPE_FAIL = 19;
    public static final String SUBLIST_RANK_RECENT = "1";
    public static final String SUBLIST_RANK_FREE = "2";
    public static final String SUBLIST_RANK_PAY = "3";

    public static final String SUBLIST_RANK_RING_TREND = "1";//趋势榜
    public static final String SUBLIST_RANK_RING_RECENT = "2";//最新榜
    public static final String SUBLIST_RANK_RING_SDK_TREND = "4";//趋势榜SDK
    public static final String SUBLIST_RANK_RING_SDK_PAY = "2";//付费榜SDK
    public static final String SUBLIST_RANK_RING_SDK_RECENT = "1";//最新榜SDK
    public static final String SUBLIST_RANK_RING_SDK_FREE = "3";//免费榜SDK

    public static final int THEME = 1;
    public static final int FONT = 4;
    public static final int RING = 6;
    public static final int LIVE_WALLPAPER = 2;
    public static final int CLOCK = 7;
    public static final int WALLPAPER = 9;
    public static final int FEATURE = 99;
    public static final int WHOLE = 7;
    public static final int RECOMMEND = 8;
    public static final int ALL_UNUPDATE = 10; //for 未升级管理列表
    public static final int FLAG_SYSTEM = 1;

    public static final int DESKTOP = 3;
    public static final int AS_HOME = 8;

    public static final int NOTI_DOWNLOADING = 0;
    public static final int NOTI_DOWNLOADED = 1;
    public static final int NOTI_DOWNLOAD_FAILED = 2;
    public static final int NOTI_COLLECT_DISCOUNT = 3;

    public static final int NEW_MIRAFEN_CARD = 2;
    public static final int OLD_MIRAFEN_CARD = 1;
    public static final String KEY_DOWNLOAD_PROGRESS = "progress";
    public static final String KEY_DOWNLOAD_RESULT = "result";
    public static final String DOWNLOAD_SUCESS = "complete";
    public static final String DOWNLOAD_FAILED = "failed";
    public static final int ONLINE = 1004;    //SOURCE_TYPE
    public static final int WALLPAPER_OLD = 1001;    //SOURCE_TYPE
    public static final int LOCAL = 1003;    //SOURCE_TYPE
    public static final String SCENE_COM_PACKAGENAME = "sceneLauncherPackageName";
    public static final String SCENE_COM_CLASSNAME = "sceneLauncherClassName";

    public static final String SCENE_ZIP_PKG_NAME = "com.evmerel.scene.launcher.theme";
    public static final String SCENE_ZIP_CLASSNAME = "com.evmerel.scene.launcher.theme.SceneLauncherThemeMainActivity";
    public static final String SCENE_DEF_PKG_NAME = "com.evmerel.scene.indoor";
    public static final String SCENE_DEF_CLASSNAME = "com.evmerel.scene.indoor.ui.IndoorHome2Activity";
    public static final String SCENE_DEFAULT_SIZE = "1.2M";
    public static final String SCENE_DEFAULT_ID = "12";

    public static final String NIGHTPEARL_RES_PKG_NAME = "com.vivo.nightpearl";
    public static final String THEME_DEFAULT_AUTHOR = "vivo";
    public static final String THEME_DEFAULT_PATH = "themedefault";
    public static final String THEME_DEFAULT_SIZE = "4.54M";
    public static final String THEME_CA_SIZE = "2.46M";
    public static final String THEME_CA_ID = "3";

    /**
     * The download and install states are numbered 1 to 6, with UPDATEING at 9; any code that
     * compares or stores these values depends on the exact numbers, so they should not be
     * renumbered.
     */
    public static final int APPLYED = 4;
    public static final int UNDOWNLOAD = 1;
    public static final int DOWNLOADING = 2;
    public static final int DOWNLOADED = 3;
    public static final int INSTALLING = 5;
    public static final int INSTALLED = 6;
    public static final int UPDATEING = 9;

    public static final int EMPTY_LIST_TYPE_RESOURCE = 1;
    public static final int EMPTY_LIST_TYPE_LOCAL_RESOURCE = 2;
    public static final int EMPTY_LIST_TYPE_BOUGHT = 3;
    public static final int EMPTY_LIST_TYPE_COLLECTION = 4;
    public static final int EMPTY_LIST_TYPE_MIXTURE = 5;
    public static final int EMPTY_LIST_TYPE_PAGE = 6;
    public static final int EMPTY_LIST_OFF_SHELVES = 7;
    public static final int EMPTY_LIST_NOEXCHANGE_HISTORY = 8;
    public static final int EMPTY_LIST_ACTIVITY_END = 9;

    public static final String SIMPLELAUNCHER_UNLOCK_ID = "15";
    public static final String FONT_DEFAULT_ID = "1";

    public static final int PAYTYPE_NORMAL = 1;
    public static final int PAYTYPE_EXCHANGE = 2;
    public static final int PAYTYPE_POINT = 3;

    public static final int POINT_NO_STOCK = 1;
    public static final int POINT_NOT_SUPPORT = 2;
    public static final int POINT_NOT_ENOUGH = 3;

    public static final int REALNAME_PASSED = 3;
    public static final int REALNAME_FAILED = 4;

    /**
     * Together with REQUEST_CODE_PREVIEW and the codes after it, these request codes fill 10000 to
     * 10005, so a result handler can tell each request apart by its number.
     */
    public static final int REQUESTCODE_NETWORK_SETTINGS = 10001;
    public static final int REQUESTCODE_INNERCLOCK_PREVIEW = 10002;

    public static final int CLOCK_USE_FLAG_BOTH = 6;
    public static final int CLOCK_USE_FLAG_LARGE = 4;
    public static final int CLOCK_USE_FLAG_SMALL = 5;

    /**
     * These information-file names begin with a slash, so they are joined straight onto a
     * directory string that has no trailing slash.
     */
    public static final String DEFAULT_INFORMATION = "/information.xml";
    public static final String DESKTOP_INFORMATION = "/desktop_information.xml";
    public static final String SECONDARY_INFORMATION = "/Secondary_information.xml";
    public static final String DESKTOP_LOCK_INFORMATION = "/desktop_lock_information.xml";
    public static final String SECONDARY_DESKTOP_LOCK_INFORMATION = "/Secondary_desktop_lock_information.xml";

    public static final String DEFAULT_MEDIA_ID = "MEDIA_ID_PLACEHOLDER";
    public static final String TEST_MEDIA_ID = "TEST_MEDIA_ID_PLACEHOLDER";

    public static final String DEFAULT_SPLASH_POSITION_ID = "SPLASH_POSITION_ID_PLACEHOLDER";
    public static final String TEST_SPLASH_POSITION_ID = "TEST_SPLASH_POSITION_ID_PLACEHOLDER";

    public static final String DEFAULT_USER_AGENT = "IQooTheme";
    public static final String WEBVIEW_AD_REQUEST_MEDIA_ID = "MEDIA_ID_PLACEHOLDER";

    public static final String REDEEMCODE = "redeemCode";
    public static final String NOTICECONFIG = "noticeConfig";
    public static final String PROMOTION_CONFIG = "activityConfig";
    public static final String WLAN_UPDATE_CONFIG = "wlanUpdateConfig";
    public static final String WLAN_UPDATE_SWITCH = "switch";
    public static final String WLAN_UPDATE_CONDITION = "condition";
    public static final String WLAN_UPDATE_BATTERY = "electricQuantity";
    public static final String PROMOTION_RESOURCE = "resource";
    public static final String PROMOTION_RESOURCE_TYPE = "resType";
    public static final String PROMOTION_RESOURCE_ID = "resId";
    public static final String PROMOTION_NAME = "name";
    public static final String PROMOTION_START_TIME = "startTime";
    public static final String PROMOTION_END_TIME = "endTime";
    public static final String SIGN_CONFIG = "signConfig";
    public static final String SIGN_SUSPENSION_TIPS = "suspensionTips";
    public static final String SIGN_SUSPENSION_SHOWTIME = "suspensionShowtime";
    public static final String SIGN_SUSPENSION_SHOW = "suspensionShow";

    public static final String CYNELOR = "cyneLor"; //愿望清单有物品降价通知
    public static final String COLLECT_DISCOUNT_ACTION = "com.vivo.action.theme.collect.discount";
    public static final String COLLECT_DISCOUNT_INTERVAL = "collectNotifyIntervalTime";
    public static final String UPGRATE_INTERVAL = "ungradeInterval";
    public static final int ALL = 0;
    public static final int ALLOW_COMMENT = 1;
    public static final int FORBID_COMMENT = 2;
    public static final String FROMPACKAGE = "frompkg";
    public static final String IS_LOCAL_CLICK = "is_local_click";
    public static final String ISEXCHANGE = "isExchange";
    public static final String NEED_SHOW_REDDOT = "need_show_red_dot";
    public static final String SHOW_REDDOT_NUM = "show_red_dot_num";
    public static final String SHOW_REDDOT_BY_POINT = "show_reddot_by_point";


    /**
     * The paper-use flags are the separate bits 1, 2 and 4, so any combination has its own value;
     * desk plus lock, for example, is 1 | 2 = 3.
     */
    public static final int PAPER_USE_FLAG_DESK = 1;
    public static final int PAPER_USE_FLAG_LOCK = 2;
    public static final int PAPER_USE_FLAG_SECONDARY_LOCK = 4;
    public static final int WALLPAPER_JUMP_TO_APP = 1;
    public static final int WALLPAPER_JUMP_TO_DEEPLINK = 2;
    public static final int WALLPAPER_JUMP_TO_H5 = 3;
    public static final int DIY = 10;

    public static final String FROM_STATUSBAR = "from_status_bar";

    public static final int UNLOCK = 5;//锁屏
    public static final int UNLOCK_TYPE_TP = -10;

    public static final int WALLPAPER_WITH_NO_JUMP = 0;
    public static final int WALLPAPER_WITH_JUMP = 1;
    public static final String TRYUSE_PRE = "end_";
    public static final int WALLPAPER_SOURCE_DEFAULT = 0;
    public static final int WALLPAPER_SOURCE_MAIN_LIST = 1;
    public static final int WALLPAPER_SOURCE_BANNER_SINGLE = 2;
    public static final int WALLPAPER_SOURCE_BANNER_LIST = 3;
    public static final int WALLPAPER_SOURCE_CLASS = 4;
    public static final int WALLPAPER_SOURCE_OTHER_SUBLIST = 5;
    public static final int WALLPAPER_SOURCE_LOCAL = 6;
    public static final int WALLPAPER_SOURCE_SETTING = 7;

    public static final int RES_SOURCE_DEFAULT = -1;
    public static final int RES_SOURCE_SIGN_RECOMMEND = 100;
    public static final int RES_SOURCE_RECOMMEND_BANNER = 2;
    public static final int RES_SOURCE_RECOMMEND_TOPIC = 3;
    public static final int RES_SOURCE_MSGBOX_MSGITEM = 4;
    public static final int RES_SOURCE_DISCOUNT_NOTIFY = 5;
    public static final int RES_SOURCE_DEEPLINK = 6;
    public static final int RES_SOURCE_H5 = 7;
    public static final int RES_SOURCE_MIRAFEN_BOTTOM_BANNER = 508;
    public static final int RES_SOURCE_MIRAFEN_LEFT_BANNER = 506;
    public static final int RES_SOURCE_MIRAFEN_RIGHT_BANNER = 507;
    public static final int RES_SOURCE_MIRAFEN_WALLPAPER_ICON = 505;
    public static final int RES_SOURCE_MIRAFEN_TAB_ICON = 504;
    public static final int RES_SOURCE_MIRAFEN_OLD_PICTURE = 503;
    public static final int RES_SOURCE_MIRAFEN_OLD_SEARCH = 502;
    public static final int RES_SOURCE_PUSH_MSG = 401;
    public static final int RES_SOURCE_MIRAFEN_PICTURE = 501;
    /**
     * The secondary display id is 0x1000, which is 4096; LARGE_SCRREN and SMALL_SCRREN reuse the
     * two display ids, and SMALL_AND_LARGE_SCRREN is 2, which differs from both.
     */
    public static final int DISPLAY_ID_PRIMARY = 0;
    public static final int DISPLAY_ID_SECONDARY = 0x1000;
    public static final int LARGE_SCRREN = DISPLAY_ID_PRIMARY;
    public static final int SMALL_SCRREN = DISPLAY_ID_SECONDARY;
    public static final int SMALL_AND_LARGE_SCRREN = 2;
    public static final java.lang.String KEYGUARD_RES_PKG_NAME = "com.android.systemui";
    public static final java.lang.String THEME_RES_PACKAGE_NAME = "com.evmerel.theme.resources";
    public static final java.lang.String THEME_RES_PACKAGE_CLASS_NAME = "com.evmerel.theme.resources.ThemeRes";

    public static final int REQUEST_CODE_PREVIEW = 10000; //预览
    public static final int REQUESTCODE_SPACE_MANAGE = 10003;//存储空间
    public static final int REQUESTCODE_CONTACT = 10004;//通讯录
    public static final int REQUESTCODE_RINGBACK = 10005;//彩铃
    /**
     * Each string screen type has the same digits as its int form below, so
     * Integer.parseInt("103") gives SCREEN_INT_TYPE_SECONDARY_DESKTOP.
     */
    public static final String SCREEN_TYPE_MAIN_DESKTOP = "101";
    public static final String SCREEN_TYPE_MAIN_LOCK = "102";
    public static final String SCREEN_TYPE_SECONDARY_DESKTOP = "103";
    public static final String SCREEN_TYPE_SECONDARY_LOCK = "104";
    public static final int SCREEN_INT_TYPE_MAIN_DESKTOP = 101;
    public static final int SCREEN_INT_TYPE_MAIN_LOCK = 102;
    public static final int SCREEN_INT_TYPE_SECONDARY_DESKTOP = 103;
    public static final int SCREEN_INT_TYPE_SECONDARY_LOCK = 104;

    public static final String LOCK_SCREEN_TRADITION_ID = "lock_screen_theme_tradition_id"; //传统锁屏资源id
    public static final String LOCK_SCREEN_THEME_ID = "lock_screen_theme_id"; //主题锁屏资源id
    public static final String LOCK_SCREEN_ZIP_ID = "lock_screen_zip_id"; //主题锁屏的zip
    public static final String LOCK_SCREEN_ZIP_PATH = "lock_screen_theme_id_2";
    public static final String LOCK_SCREEN_THEME_ID_3 = "lock_screen_theme_id_3";

    public static final String LOCK_SCREEN_THEME_RESID = "lock_screen_theme_resid";//主题锁屏资源resId
    public static final java.lang.String MIRAFEN_PKG_NAME = "com.vivo.mirafen";
    public static final java.lang.String NIGHTPEARL_SUPPORT_ONLINE_CLOCK_VERSION = "nightpearl_support_online_clock_version";
    /**
     * Like the information files, these background and video names begin with a slash and are
     * keyed to the same five scopes.
     */
    public static final java.lang.String DEFAULT_BACKGROUND = "/livewallpaper.png";
    public static final java.lang.String DESKTOP_LOCK_BACKGROUND = "/livewallpaper_lock.png";
    public static final java.lang.String SECONDARY_BACKGROUND = "/livewallpaper_secondary.png";
    public static final java.lang.String SECONDARY_DESKTOP_LOCK_BACKGROUND = "/livewallpaper_secondary_lock.png";
    public static final java.lang.String DEFAULT_VIDEO_NAME = "/livewallpaper_video.mp4";
    public static final java.lang.String MAIN_DESKTOP_VIDEO_NAME = "/desktop_livewallpaper_video.mp4";
    public static final java.lang.String MAIN_DESKTOP_LOCK_VIDEO_NAME = "/desktop_lock_livewallpaper_video.mp4";
    public static final java.lang.String SECONDARY_VIDEO_NAME = "/Secondary_livewallpaper_video.mp4";
    public static final java.lang.String SECONDARY_DESKTOP_LOCK_VIDEO_NAME = "/Secondary_desktop_lock_livewallpaper_video.mp4";
    /**
     * This holds the same file name as DEFAULT_VIDEO_NAME but without the leading slash.
     */
    public static final java.lang.String LIVEWALLPAPER_MP4_PATH = "livewallpaper_video.mp4";
    /**
     * These entry names are relative paths; the DATA_THEME_*_PATH fields below add the same tails
     * to the theme directory.
     */
    public static final java.lang.String ITZ_THEME_WALLPAPER_PNG_ENTRY = "wallpaper/default_wallpaper.png";
    public static final java.lang.String ITZ_THEME_LOCKPAPER_PNG_ENTRY = "wallpaper/default_lock_wallpaper.png";
    public static final java.lang.String ITZ_THEME_WALLPAPER_JPG_ENTRY = "wallpaper/default_wallpaper.jpg";
    public static final java.lang.String ITZ_THEME_LOCKPAPER_JPG_ENTRY = "wallpaper/default_lock_wallpaper.jpg";
    /**
     * This path is final and stays out of the static initializer, so unlike DATA_SCREENCLOCK_PATH
     * it never gets a user segment.
     */
    public static final String DATA_SMALLSCREENCLOCK_PATH = "/data/bbkcore/smallscreenclock/";

    public static final String MIRAFEN_LEFT_BANNER_ACTION = "com.vivo.action.theme.mirafen.smallleftbanner";
    public static final String MIRAFEN_RIGHT_BANNER_ACTION = "com.vivo.action.theme.mirafen.smallrightbanner";
    public static final String MIRAFEN_BOTTOM_BANNER_ACTION = "com.vivo.action.theme.mirafen.bottombanner";
    public static final String MIRAFEN_FONT_ACTION = "com.vivo.action.theme.mirafen.font";
    public static final String MIRAFEN_WALLPAPER_ACTION = "com.vivo.action.theme.mirafen.wallpaper";
    public static final String MIRAFEN_RING_ACTION = "com.vivo.action.theme.mirafen.ring";
    public static final String MIRAFEN_THEME_ACTION = "com.vivo.action.theme.mirafen.theme";
    public static final String MIRAFEN_RECOMMEND_SEARCH_ACTION = "com.vivo.action.theme.mirafen.recommend.search";
    public static final String MIRAFEN_PICTURE_LAYOUT_ACTION = "mirafen_picture_layout_clicked";


    /**
     * From here on, most String fields are not final, so any code can reassign them; the static
     * initializer relies on this to rewrite the paths.
     */
    public static String INNERTHEME_PREFIX = "themes_";

    public static String DESCRIPTION_FILE = "description.xml";
    public static String NEW_ITZ_SUFFIX = "_temp.itz";
    public static String ITZ_SUFFIX = ".itz";
    public static String ZIP_SUFFIX = ".zip";
    public static String UX_SUFFIX = ".ux";
    public static String TTF_SUFFIX = ".ttf";
    /**
     * Java string comparison is case-sensitive, so the upper-case font suffix is kept as its own
     * constant.
     */
    public static String TTF_SUFFIX_UPPERCASE = ".TTF";
    public static String MP3_SUFFIX = ".mp3";
    public static String MP4_SUFFIX = ".mp4";
    public static String WEBP_SUFFIX = ".webp";
    public static String AAC_SUFFIX = ".aac";

    public static String DIY_FILE = "diy";

    public static String UNLOCK_8_CONFIG_FILE = "lock_screen_config.xml";

    /**
     * The fields built from DATA_ROOT_PATH take its value at the moment they are initialized,
     * before any user segment exists; DATA_THEME_PATH starts as /data/bbkcore/theme/.
     */
    public static String DATA_ROOT_PATH = "/data/bbkcore/";
    public static String DATA_SCENE_THEME_PATH = DATA_ROOT_PATH + "scenetheme/";
    public static String DATA_SCREENCLOCK_PATH = DATA_ROOT_PATH + "screenclock/";
    public static String DATA_THEME_PATH = DATA_ROOT_PATH + "theme/";
    public static String DATA_FONT_PATH = "/data/fonts/";

    /**
     * These paths are built from DATA_THEME_PATH when they are declared, so they keep the old
     * directory unless the static initializer builds them again after changing DATA_THEME_PATH.
     */
    public static String DATA_UNLOCK_ZIP_PATH = DATA_THEME_PATH + "lockscreen";
    public static String DATA_UNLOCK_PATH = DATA_ROOT_PATH + "unlock/";
    public static String DATA_THEME_WALLPAPER_PNG_PATH = DATA_THEME_PATH + "wallpaper/default_wallpaper.png";
    public static String DATA_THEME_LOCKPAPER_PNG_PATH = DATA_THEME_PATH + "wallpaper/default_lock_wallpaper.png";
    public static String DATA_THEME_WALLPAPER_JPG_PATH = DATA_THEME_PATH + "wallpaper/default_wallpaper.jpg";
    public static String DATA_THEME_LOCKPAPER_JPG_PATH = DATA_THEME_PATH + "wallpaper/default_lock_wallpaper.jpg";
    public static String DATA_DIY_FILE_PATH = DATA_THEME_PATH + DIY_FILE;
    /**
     * This path is not built from DATA_ROOT_PATH; for a secondary user the initializer appends
     * "_u" plus the id, so user 10 gives /data/bbkcore/lockscreen_u10.
     */
    public static String DATA_UNLOCK_ROOT_PATH = "/data/bbkcore/lockscreen";
    public static String DATA_LAUNCHER2_ZIP_PATH = DATA_THEME_PATH + "com.evmerel.launcher2";
    public static String WALLPAPER_BG_DIR = "/data/bbkcore/background/";
    /**
     * This stays empty for user 0 or when the lookup fails, so appending it anywhere leaves a path
     * unchanged.
     */
    public static String MUTIUSER_PATH = "";
    public static String TRYUSE_INFO_DIR = "/data/bbkcore/themepay";


    //硬编码的主题ID
    public static String THEME_DEFAULT_ID = "2";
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
     * The array reference is final but its elements can still be written; it lists seven type
     * codes in this order: 1, 4, 5, 7, 3, 9 and 2.
     */
    public static final int[] ALL_RES_TYPES = {THEME, FONT, UNLOCK, CLOCK, DESKTOP, WALLPAPER, LIVE_WALLPAPER};

    /**
     * This is declared and set to -1 above the static block, so the block's assignment is final; a
     * field with an initializer placed after the block would overwrite whatever the block wrote.
     * It stays -1 when the reflective lookup finds no method.
     */
    public static int CURRENT_USER_ID = -1;
    public static java.lang.String ZK_PKGNAME = "com.ibimuyu.lockscreen";
    public static java.lang.String ZK_CID = "-12";

    public static java.lang.String ZKPKG_PATH = "/system/custom/app/ZKFramework/ZKFramework.apk";
    public static String MONSTER_PKG_NAME = "com.vivo.livewallpaper.monster";
    static {
        //get current user id
    	int userId = -1;
		// UserHandle.myUserId is not part of the public SDK, so it is looked up by name; a null
		// result skips the assignment and leaves userId at -1.
		Method method = ReflectionUnit.maybeGetMethod(UserHandle.class, "myUserId");
		if (method != null) {
			// The target is null because myUserId is a static method. The cast and unboxing
			// require the call to return a non-null Integer.
			userId = (Integer) ReflectionUnit.invoke(method, null);
			CURRENT_USER_ID = userId;
		}
        // Only ids above 0 change the paths, so the primary user 0 and the failed-lookup value -1
        // both keep the base directories.
        if(userId > 0){
            //set current user path
        	 MUTIUSER_PATH = userId + "/";
        	 // Each base path gets the suffix on its own current value. Because DATA_THEME_PATH
        	 // was built from the old root, user 10 gives /data/bbkcore/10/ for the root and
        	 // /data/bbkcore/theme/10/ for the theme directory, not /data/bbkcore/10/theme/.
        	 DATA_ROOT_PATH += MUTIUSER_PATH;
        	 DATA_THEME_PATH += MUTIUSER_PATH;
        	 DEFAULT_THEME_PATH += MUTIUSER_PATH;
        	 DATA_UNLOCK_PATH += MUTIUSER_PATH;
        	 DATA_FONT_PATH += MUTIUSER_PATH;
        	 // The scene directory gets a prefixed segment, so user 10 gives
        	 // /data/bbkcore/scenetheme/scene_10/.
        	 DATA_SCENE_THEME_PATH += "scene_" + MUTIUSER_PATH;
        	 DATA_SCREENCLOCK_PATH += MUTIUSER_PATH;
        	 WALLPAPER_BG_DIR += MUTIUSER_PATH;
        	 TRYUSE_INFO_DIR += MUTIUSER_PATH;

        	 DATA_UNLOCK_ROOT_PATH = DATA_UNLOCK_ROOT_PATH + "_u" + userId;
        	 // These lines rebuild every path that was built from DATA_THEME_PATH at declaration,
        	 // now from the suffixed value; for user 10 the zip path becomes
        	 // /data/bbkcore/theme/10/lockscreen. Without them, these paths would still point into
        	 // the shared theme directory.
        	 DATA_UNLOCK_ZIP_PATH = DATA_THEME_PATH + "lockscreen";
        	 DATA_THEME_WALLPAPER_PNG_PATH = DATA_THEME_PATH + "wallpaper/default_wallpaper.png";
        	 DATA_THEME_LOCKPAPER_PNG_PATH = DATA_THEME_PATH + "wallpaper/default_lock_wallpaper.png";
        	 DATA_THEME_WALLPAPER_JPG_PATH = DATA_THEME_PATH + "wallpaper/default_wallpaper.jpg";
        	 DATA_THEME_LOCKPAPER_JPG_PATH = DATA_THEME_PATH + "wallpaper/default_lock_wallpaper.jpg";
        	 DATA_DIY_FILE_PATH = DATA_THEME_PATH + DIY_FILE;
             DATA_LAUNCHER2_ZIP_PATH = DATA_THEME_PATH + "com.evmerel.launcher2";
        }   	 
    }

    /**
     * Fields from here on are initialized after the static block has run, which causes no problem
     * because the block reads none of them.
     */
    public static int LIST_LAYOUT_TYPE = 1;
    public static int PREVIEW_LAYOUT_TYPE = 2;
    public static int HTML_LAYOUT_TYPE = 3;
    public static int CLASS_LAYOUT_TYPE = 4;
    public static int RANK_LAYOUT_TYPE = 5;
    public static int WALLPAPER_LAYOUT_TYPE = 6;
    public static int COLUMN_LAYOUT_TYPE = 10;

    /**
     * These load counts and page sizes are mutable ints, so any caller that reassigns one changes
     * it for the whole process.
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

    public static String FUNTOUCH_UIENGINE_PKGNAME = "com.funtouch.uiengine";
    public static String FUNTOUCH_UIENGINE_PATH = "/system/custom/app/FuntouchUIEngine/FuntouchUIEngine.apk";

    /**
     * These are process-wide mutable values: each class load starts them at false or the empty
     * string, and afterwards they hold whatever a caller last wrote.
     */
    public static boolean isFromSetting = false;
    public static boolean isWallpaperFromSetting = false;
    public static String ARRIVED_PUSH_ID = "";
}

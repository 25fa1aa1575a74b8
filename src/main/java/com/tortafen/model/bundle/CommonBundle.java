/*
 * Collects string keys that components share when putting and reading extras in bundles and
 * intents, so sender and reader agree on one name. A receiver sees only the string value, and
 * several values differ from their constant names, so search by value when tracing where data is
 * read. Values must stay unique within any bundle that carries more than one key, or a later put
 * replaces the earlier value.
 */
package com.tortafen.model.bundle;

public interface CommonBundle {
	
	/**
	 * A broadcast name kept among extra keys; it is a plain string like the rest and would clash
	 * with any key given the same value.
	 */
	static final String BROADCAST_UPDATE_COUPON = "broadcast_update_coupon";
	static final String BUNDLE_NAVI_ACTION = "naviActoin";
	
	/**
	 * Names beginning BUNDL rather than BUNDLE are separate constants and must be used exactly as
	 * spelled.
	 */
	static final String BUNDL_NAVIKING3D_API_ARGUMENT = "naviking3d_api_argument";
	static final String BUNDL_DEMO_USER_GROUP = "demo_group";
	
	static final String BUNDLE_POI_EXTRA_INFO = "mPoiInfoResult";
	static final String BUNDLE_POI_UBCODE = "mUbcode";
	static final String BUNDLE_REGION = "Region";
	static final String BUNDLE_CALLING_NAME = "CallingName";
	static final String BUNDLE_FAV_ITEM_NAME = "FavItemName";
	/**
	 * The stored key reads FavItmeN3, so code that types the string by hand instead of using the
	 * constant will not find the value.
	 */
	static final String BUNDLE_FAV_ITEM_N3 = "FavItmeN3";
	static final String BUNDLE_CONTACT_ID = "Contact_ID";
	static final String BUNDLE_CONTACT_NAME = "Contact_NAME";
	static final String BUNDLE_PHONE_NUMBER = "PhoneNumber";
	static final String BUNDLE_COUPON_DATA = "CouponData";
	
	static final String BUNDLE_ENTRY_TYPE = "EntryType";
	
	static final String BUNDLE_ADDRESS = "Address";
	static final String BUNDLE_DO_SIMULATE = "DoSimulate";
	
	//TMC solution 判斷是否是模擬模式
	static final String BUNDLE_IS_SIMULATE_MODE = "IsSimulateMode";
	
	/**
	 * Separate values let a simulation target and a navigation target sit in one bundle without
	 * replacing each other.
	 */
	static final String BUNDLE_SIMULATOR_TARGET_POINT = "bundle_simulator_target_point";
	
	static final String BUNDLE_TARGET_POINT = "bundle_target_point";
	

	//TMC solution　自譯bundle key，牽涉到路線規劃的行為
	static final String BUNDLE_CURRENT_ROUTE_MODE = "CurrentRouteMode";
	static final String BUNDLE_CAR_MARK_REROUTE = "car_mark_reroute";
	
	//TMC solution　坐標後端回傳的坐標
	static final String BUNDLE_WGS84_KW_POSITION = "WGS84KwPostion";
	static final String BUNDLE_WGS84_TARGET_NAME = "WGS84TargetName";
	
	/**
	 * The value does not match the constant name, so a reader looking for lauchFromTotalSetting
	 * gets this flag.
	 */
	static final String BUNDLE_DIABLE_BOTTOM_BUTTON_IF_NETWORK_BAD = "lauchFromTotalSetting"; 
	
	static final String BUNDLE_CITY_EVENT_ITEM = "city_event";
	static final String BUNDLE_CITY_CMS_ITEM = "city_cms";
	static final String BUNDLE_ACCIDENT_ITEM = "accident_item";
	static final String BUNDL_CCTV_CAMERA_ID = "cctv_camera_id";
	static final String BUNDLE_CCTV_LISTS_ITEM = "cctv_list";
	
	//TMC solution 模擬模式
	static final String BUNDLE_SIMULATE_MODE = "SimulateMode";
	//進入的資料形態
	static final String BUNDLE_DATA_DISPLAY_TYPE = "DataDisplayType";
	//圖標的名稱資料
	static final String BUNDLE_ICON_DISPLAY_TYPE = "IconDisplayType";
	
	//TMC solution 搜尋結果回傳的資料集合
	static final String BUNDLE_NDB_RESULT = "ndbResult";
	
	//TMC solution 搜尋結果回傳的資料集合
	static final String BUNDLE_NDB_RESULT_ARRAY = "ndbResultArray";
	//TMC solution 搜尋結果回傳的資料given key already list集合
	static final String BUNDLE_NDB_RESULT_LINKED_MAP_ARRAY = "ndbResultLinkedMapArray";
	//TMC solution　回傳保存key已經排序的結果
	static final String BUNDLE_NDB_RESULT_LINKED_MAP_KEY_SET_SORT_ARRAY ="linkedKeySortArray";
	//TMC solution 傳遞icon的resouce id
	static final String BUNDLE_ICON ="Icon";
	//TMC solution 傳遞activity的layout id
	static final String BUNDLE_LAYOUT_ID ="layout_id";
	//TMC solution 是否是POI資料查詢資料
	static final String BUNDLE_SEARCH_IS_POI = "search_is_poi";
	
	//TMC solution 搜尋的關鍵字名稱
	static final String BUNDLE_SEARCH_ADDRESS_NAME = "search_keyname";
	
	//TMC solution 是否是地址路名展開選項時，IDX之下的子項目
	static final String BUNDLE_SEARCH_ADDRESS_CITY_TOWN_ID = "search_keyname_city_town_id";
	
	//TMC solution 搜尋的交叉路口
	static final String BUNDLE_SEARCH_CROSSROAD = "search_crossroad";
	//TMC solution 搜尋的縣市鄉鎮
	static final String BUNDLE_SEARCH_CITY_TOWN = "search_city_town";
	
	static final String BUNDLE_HIGHTLIGH_TEXT = "hightlight_text";
	
	//TMC solution 回傳的路段資料
	static final String BUNDLE_SELECT_ROAD_ID = "select_road_id";
	
	//TMC solution 不啟動計時
	static final String BUNDLE_WONT_START_TIMER = "wontStartTimer";
	
	static final String BUNDLE_TITLE_NAME = "titleName";
	
	static final String BUNDLE_KEY_LABEL = "BUNDLE_LABEL";
	
	/**
	 * Map point keys: x and y under posx and posy, plus name, turn image, distance and road id of
	 * the road there; the value types are set only by the put and get calls that use them.
	 */
	static final String BUNDLE_MAP_POS_X = "posx";
	static final String BUNDLE_MAP_POS_Y = "posy";
	static final String BUNDLE_MAP_ROAD_NAME = "roadName";
	static final String BUNDLE_MAP_ROAD_TURN_IMG_ID = "GuideTurnImgID";
	static final String BUNDLE_MAP_ROAD_DISTANCE = "roadDistance";
	static final String BUNDLE_MAP_ROAD_ID = "roadid";
	public static final String BUNDLE_MAP_SHOW_ROUTE = "showRoute";
	
	//TMC solution 路線規劃前的Activity頁面
	static final String BUNDLE_ACTIVTY_CLASS_BEFORE_ROUTE_PLAN_FOR_AVOID_FAIL = "ActivtyPageBeforeRoutePlan";
	
	//所選照片資訊
	public static final String BUNDL_PHOTOS_DATA = "mPhotoDatas";

	//所選照片對應的UBCode
	public static final String BUNDL_PHOTOS_UBCODE = "photo_ubcode";
	//所選照片最大選取數量
	public static final String BUNDL_PHOTOS_MAX_COUNT = "photo_max_count";
	
	//所選照片是否從行程而來
	public static final String BUNDL_PHOTOS_FROM_TRIP = "photo_from_trip";
	//照片的Index
	public static final String BUNDL_PHOTOS_INDEX = "photo_index";
	
	//行程上傳資料
	public static final String BUNDLE_TRIP_UPLOADPLANDATA = "trip_uploadPlanData";
	public static final String BUNDLE_TRIP_DAY = "trip_day";
	public static final String BUNDLE_TRIP_PLAN_ID = "trip_plan_id";
	public static final String BUNDLE_TRIP_POI_ORDER_IN_DAY = "trip_poi_order_in_day";
	
	//行程預覽狀態
	static final String BUNDLE_TRIP_PREVIEW_STATUS ="trip_preview_status";
	//第一個行程頁面的Index
	public static String BUNDLE_TRIP_MAIN_PAGE_INDEX = "trip_main_page_index";
	
	//創建行程第幾天的欄位
	public static String BUNDLE_TRIP_DATE_COUNT = "trip_day_count";
	
	public static String BUNDLE_TRIP_CURRENT_PAGE = "trip_current_page";
	
	public static String BUNDLE_TRIP_PLAN_PARAMS = "trip_plan_params";

	public static String BUNDLE_TRIP_DAILY_PAGE_INDEX = "trip_daily_page_index";
	
	//登入成功後，備份、上側網供收藏、行程
	public static String BUNDLE_BACKUP_OR_UPLOAD_FAV_AFTER_LOGIN = "backupOrUploadAfterLogin";
	
	public static String BUNDLE_LOGIN_FROM_WHERE = "loginFromWhere";
	
	public static String BUNDLE_POI_INFO_COUPON_POI_INFO = "poiinfo_coupon_poi_info";
	
	public static String BUNDLE_IS_FORCE_CLOSE_APP = "isForceCloseApp";
	
	/**
	 * Carries the voice command type; its value is used for no other key here.
	 */
	static final String BUNDLE_VOICE_MAIN_CMD_TYPE = "voice_main_cmd_type";
	
}

/*
 * Holds constants for the settings screens: string identifiers that name individual settings, and
 * boolean, int and float values, some of which pair with an identifier through a _DEFAULT_VALUE
 * suffix. The class has no methods, and every member is static, so callers read the values
 * directly. All members are final except the HARDWARE_* strings, which can be reassigned at run
 * time. Several identifiers come as a base form plus copies numbered 1 to 3. The map icon
 * identifiers appear both one by one and together in a single array.
 */
package com.tortafen.ui.settings;

public class SettingDefaultValue {
	// key
	public static final String MEDIA_PLAYER = "androidMediaPlayerType";
	/**
	 * Differs from MEDIA_PLAYER only by the Switch suffix, so the two are separate identifiers
	 * that share no value.
	 */
	public static final String MEDIA_PLAYER_SWITCH = "androidMediaPlayerTypeSwitch";

	// Setting >>> 背景語音 -> Android -> 音量調整
	public static final float CUSTOM_VOICE_VOLUME_DEFAULT_VALUE = 0.8f;
	/**
	 * Pairs with CUSTOM_VOICE_VOLUME_DEFAULT_VALUE above, a float of 0.8. The seek bar level below
	 * has its own int default of 12, and nothing in this class derives one from the other, so
	 * changing one default leaves the other unchanged.
	 */
	public static final String CUSTOM_VOICE_VOLUME = "CustomVoiceVolume";
	// Setting >>> 背景語音 -> Android -> 音量調整 -> SeekBar value
	public static final int CUSTOM_VOICE_SEEKBAR_LEVEL_DEFAULT_VALUE = 12;
	public static final String CUSTOM_VOICE_SEEKBAR_LEVEL = "CustomVoiceSeekBarLevel";
	// Setting >>> 語音 >>> 聲音類型
	public static final String TTS_TONIC_TYPE = "ttsTonicType";

	/**
	 * Setting >>> 背景語音 -> Android
	 */
	// 背景接收gps訊號 (Setting >>> 背景語音 -> Android -> 背景接收gps訊號)
	public static final String BACKGROUD_RECEIVE_GPS_SIGNAL = "androidBackgroundReceiveGpsSignal";
	public static final boolean BACKGROUD_RECEIVE_GPS_SIGNAL_DEFAULT_VALUE = true;

	// 紀錄GPS Log (Setting >>> 背景語音 -> Android -> 紀錄GPS Log)
	public static final String RECORD_GPS_LOG = "recordGpsLog";
	public static final boolean RECORD_GPS_LOG_DEFAULT_VALUE = true;

	// 語系
	public static final String VOICE_LANGUAGE = "voiceLangType";

	/**
	 * The base identifier and its numbered copies are four distinct strings, routingMode through
	 * routingMode3. The vehicle and avoid-cost-road groups follow the same base-plus-three
	 * pattern, so adding a fourth slot means adding a constant to each group.
	 */
	public static final String DEFAULT_ROUTING_RULE = "routingMode";
	public static final String DEFAULT_ROUTING_RULE1 = "routingMode1";
	public static final String DEFAULT_ROUTING_RULE2 = "routingMode2";
	public static final String DEFAULT_ROUTING_RULE3 = "routingMode3";
	public static final String DEFAULT_VEHICLE = "vehicleType";
	public static final String DEFAULT_VEHICLE1 = "vehicleType1";
	public static final String DEFAULT_VEHICLE2 = "vehicleType2";
	public static final String DEFAULT_VEHICLE3 = "vehicleType3";

	// Display Map Icon settings
	public static final String[] ALL_DISPLAY_MAP_ICON = new String[] { "displayGovernment", "displayFinance",
			"displayEducation", "displayFood", "displayTransit", "displayGasStation", "displayParking",
			"displayOtherCarService", "displayShopping", "displayMedicalService", "displayTravel", "displayOthers" };

	// Keys of the single map icon categories
	public static final String GOVERNMENT = "displayGovernment";
	/**
	 * Each of the twelve single constants repeats a literal from ALL_DISPLAY_MAP_ICON instead of
	 * referring to it, so renaming an icon key means editing both places or the array and the
	 * single constant drift apart. The array is final only as a reference, and any caller can
	 * still replace its elements.
	 */
	public static final String FINANCE = "displayFinance";
	public static final String EDUCATION = "displayEducation";
	public static final String FOOD = "displayFood";
	public static final String TRANSIT = "displayTransit";
	public static final String GAS_STATION = "displayGasStation";
	public static final String PARKING = "displayParking";
	public static final String OTHER_CAR_SERVICE = "displayOtherCarService";
	public static final String SHOPPING_ICON = "displayShopping";
	public static final String MEDICAL_SERVICE = "displayMedicalService";
	public static final String TRAVEL = "displayTravel";
	public static final String OTHER = "displayOthers";

	/**
	 * Every entry in ALL_DISPLAY_MAP_ICON starts with this "display" string; for example,
	 * displayFood is "display" followed by Food.
	 */
	public static final String DIPLSY_ICON_TITLE = "display";
	public static final String MIDDLE_STATION = "showMiddleStationFirst";

	// 避開收費道路
	public static final String AVOID_COST_ROAD = "avoidCostRoad";
	public static final String AVOID_COST_ROAD1 = "avoidCostRoad1";
	public static final String AVOID_COST_ROAD2 = "avoidCostRoad2";
	public static final String AVOID_COST_ROAD3 = "avoidCostRoad3";
	// 到達資訊顯示類型
	public static final String ARRIVE_INFO = "arriveInfoType";
	// ============================ [ Follow Mode settings ]
	// ===========================================
	public static final String NAVI_VIEW_MODE = "naviViewMode";
	public static final String DESTINATION_LINE = "destinationLineView";
	// 是否顯示環景 (TMC)
	public static final String ROAD_DIRECTION = "showRoadDirectionView";
	// 是否顯示迴轉圖 (MultiRoad)
	public static final String MULTI_ROAD_DIRECTION = "showMultiRoadDirectionView";
	// 是否顯示複雜圖 (Complex)
	public static final String COMPLEX_SIM_VIEW = "showComplexSimView";
	// 是否顯示路口放大圖 (complexRoad)
	public static final String COMPLEX_ROAD_VIEW = "showComplexRoadView";
	// 是否顯示超速通知
	public static final String CREMIND_LIMIT_WTIH_CAMERA = "remindWarningWithCamera";
	// 是否顯示國道辦公大樓
	public static final String NATIONAL_BUILDING = "showNationalBuildingView";
	// 顯示車道資訊
	public static final String LIMIT_VIEW = "showRoadLimitView";
	public static final String TMC_INFO_VIEW = "showTMCView";
	// 顯示攝影機圖示
	public static final String CAMERA_VIEW = "showCameraView";
	/**
	 * The old and new fixed-camera identifiers differ only by a trailing 2, showCameraFixedView
	 * versus showCameraFixedView2, so they are two separate identifiers and not one renamed one.
	 */
	public static final String CAMERA_ALERT_FOR_FIXED_OLD = "showCameraFixedView";
	public static final String CAMERA_ALERT_FOR_FIXED_NEW = "showCameraFixedView2";
	public static final String CAMERA_ALERT_FOR_DISTANCE = "showCameraDistanceView";
	public static final String CAMERA_ALERT_FOR_MOBILE = "showCameraMobileView";
	public static final String CAMERA_ALERT_FOR_SECTION = "showCameraSectionView";
	public static final String CAMERA_ALERT_FOR_REDLIGHT = "showCameraRedLightfailingView";

	public static final String CCTV_VIEW = "showCCTVView";
	public static final String CITY_MODEL = "showCitymodel";
	public static final String LAND_MARK = "showLandMark";

	public static final String NAVI_COLOR_TYPE = "naviColorType";

	// Non Follow Mode settings
	public static final String KEYBOARD_IME_TYPE = "keyboardType";

	// ============================ [ Notification settings ]
	// ===========================================
	public static final String MAP_GO_BACKGROUND_BTN = "mapGoBackgroundBtn";
	public static final String VOLUME_VALUE_NOTIFICATION = "speechRateNotifacation";
	public static final boolean MAP_GO_BACKGROUND_BTN_DEFAULT_VALUE = false;

	/**
	 * Distinct from GUIDE_VOICE_MUTE further down, whose string is "mute". The two are unrelated
	 * strings, and nothing in this class keeps their values consistent.
	 */
	public static final String GUIDE_VOICE_MUTE_NEW = "enableNavigationVoice";

	// 播放行前改道資訊TTS，用以讓使用者設定是否要聽到reroute TTS
	public static final String PLAY_REROUTING_VOICE = "playReroutingVoice";

	// ============================ [ Voice Volume settings ]
	// ===========================================
	// Voice Volume Value key
	public static final String VOLUME_VALUE = "volume";

	// ============================ [ Guide Voice Mute Value ]
	// ===========================================
	// true = mute, false = not mute
	public static final String GUIDE_VOICE_MUTE = "mute";
	public static final boolean GUIDE_VOICE_MUTE_DEFAULT_VALUE = true;
	// ============================ [ Guide Voice Routing Mode ]
	// ===========================================
	public static final int DEFAULT_ROUTINGMODE = 0;
	public static final int DEFAULT_LIMIT_RULE = 2;
	// TMC RING
	public static final String TMC_INFO_RING = "showTMCRing";
	// 車道資訊語音
	public static final String LIMIT_RING = "showRoadLimitRingType";
	public static final String LIMIT_RULE = "showRoadLimitRuleRingType";
	// 多線路語音
	public static final String COMPLEX_SIM_RING = "showComplexSimRing";
	// 多岔路口語音
	public static final String COMPLEX_ROAD_RING = "showComplexRoadRing";
	public static final String CAMERA_RING = "showCameraRingType";
	// ============================ [ MP3 settings ]
	// ===========================================
	// navi guide
	public static final boolean NAVI_VIEW_IS_OPEN = true;
	// 導航音效
	public static final boolean NAVI_RING_IS_OPEN = true;
	// ============================ [ NaviView settings ]
	// ===========================================
	public static final boolean DESTINATION_LINE_IS_OPEN = true;
	// ============================ [ Avoid Highway settings ]
	// ===========================================
	public static final boolean AVOID_HIGHWAY_IS_OPEN = false;
	public static final boolean DISPLAY_ICON_IS_OPEN = true;
	public static final int MAP_SET_COLOR_AUTO = 2;
	// ============================ [ Display Arrived Info settings ]
	// ===========================================
	public static final int DISPLAY_ARRIVED_INFO_IS_DISTANT = 0;

	public static final String MARK_CAR = "markCar";
	public static final String MARK_SCOOTER = "markScooter";
	public static final String MARK_BIG_BIKE = "markBigBike";
	public static final String MARK_TRUCK = "markTruck";
	public static final String MARK_BIG_TRUCK = "markBigTruck";
	/**
	 * A non-ASCII literal, so the source must be compiled with a matching character encoding such
	 * as UTF-8, or the value changes; the same holds for VOICE_3D_RECOGNIZE_DEFAULT.
	 */
	public static final String VEHICLE_IS_CAR = "汽車";
	// ============================ [ 顯示附近景點設置]
	// ===========================================
	public static final boolean SHOW_MID_STATION_FISRT = true;

	// ============================ [ For Connect To Phone状态] [/]
	// ===========================================
	public static final boolean IS_CLOSE = false;
	// ============================ [ For Google play auth] [/]
	// ===========================================
	public static String HARDWARE_WIFI_FULL_MAC_ADDRESS = "fullwifiMacAddress";
	/**
	 * These hardware identifier strings, from the full MAC one on the line above through
	 * HARDWARE_SERIAL_ID, are static but not final. Any code may reassign them, and every reader
	 * then sees the new string. Because they are not compile-time constants, other classes read
	 * them at run time instead of inlining them.
	 */
	public static String HARDWARE_WIFI_SHORTER_MAC_ADDRESS = "shorterwifiMacAddress";
	public static String HARDWARE_INTERNAL_SD_ID = "internalSdId";
	public static String HARDWARE_IMEI = "imei";
	public static String HARDWARE_SERIAL_ID = "serialID";
	// ============================ [ For 3D version show type] [/]
	// ===========================================
	public static final String VOICE_3D_RECOGNIZE_DEFAULT = "國語";

	public static final String SET_OTHER_MEDIA_VOLUME_LOW = "setOtherMediaVolumeLow";

	// ============================ [ Critical Key constants ]
	// ==============================================
	// 通話時停止播放語音
	public static final int ON_THE_POHNE_STOP_PLAY = 2;
	// 通話時照常播放語音
	public static final int ON_THE_POHNE_NORMAL_PLAY = 1;

}

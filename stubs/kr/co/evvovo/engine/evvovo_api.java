package kr.co.evvovo.engine;

import android.content.Context;
import android.view.Surface;

import com.velvalia.hcicloudsdk.common.tts.ITtsSynthHandler;
import com.velvalia.hcicloudsdk.common.tts.TtsSynthesizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.evvovo.engine.struct.BOUND_BOX;
import kr.co.evvovo.engine.struct.IPOINT;
import kr.co.evvovo.engine.struct.MAP_MATCH_RESULT_INFO;
import kr.co.evvovo.engine.struct.MAP_PICK_INFO;
import kr.co.evvovo.engine.struct.NDB_KIND_INFO;
import kr.co.evvovo.engine.struct.NDB_POI_BODY;
import kr.co.evvovo.engine.struct.NDB_RESULT;
import kr.co.evvovo.engine.struct.RG_GUIDE_INFO;
import kr.co.evvovo.engine.struct.RG_REMAIN_INFO;
import kr.co.evvovo.engine.struct.SIGNPOST_GUIDEINFO;
import kr.co.evvovo.engine.wrap.WrapDouble;
import kr.co.evvovo.engine.wrap.WrapInt;
import kr.co.evvovo.engine.wrap.WrapString;

/**
 * Stand-in for the native navigation engine (the engine itself cannot be had). It keeps what the
 * app sets (paths, settings, car position, route points, avoidances, marks) and gives it back;
 * answers NDB searches from poi.tsv and kind.tsv beside this file by matching name, kind, admin
 * area and radius, nearest first; plans a route as straight lines between the route points with
 * real distances, the car matched to it, the speed cameras of cameras.tsv ahead on it and the
 * sign posts of its turns; projects WGS84 to TWD97 TM2 metres, the map units; calls the app's callback
 * class on route events; speaks guide prompts (route start, 300 m before and at each target)
 * through its TTS, which records the sentence and hands a wave file of it to the listener's
 * player; draws nothing.
 */
public class evvovo_api
{
	/** Avoidances the app keeps, re-added by the app on each route start. */
	public static ArrayList<Integer> mAvoid_Road_Id = new ArrayList<Integer>();
	public static ArrayList<IPOINT> mAvoid_Position = new ArrayList<IPOINT>();
	public static ArrayList<BOUND_BOX> mAvoid_Area = new ArrayList<BOUND_BOX>();

	/** Avoidances the engine holds for the next plan. */
	static final ArrayList<Object> mEngineAvoidances = new ArrayList<Object>();

	static final HashMap<String, Object> mSettings = new HashMap<String, Object>();

	static boolean mInitialized = false;
	static String mEnginePath;
	static String mSavePath;
	static String mCallbackClass;
	static evvovo_listener mListener;
	static String mSoundDataPath = "";
	static String mTtsCapkey = "";
	/** Sentences the engine's TTS was asked to speak, in order. */
	public static final ArrayList<String> mTtsSentences = new ArrayList<String>();

	// ---- car position and GPS ----
	static IPOINT mCarPos = new IPOINT();
	static IPOINT mSearchPos = null;
	static double mSpeedKmh = 0;
	static double mDirection = 0;
	static int mGpsActive = 0;

	// ---- route ----
	static final int RP_POS_COUNT = 3;
	static final IPOINT[] mRPPos = new IPOINT[RP_POS_COUNT];
	static final String[] mRPName = new String[RP_POS_COUNT];
	/** Route points in driving order: start, mid points, destination. */
	static final ArrayList<IPOINT> mRoute = new ArrayList<IPOINT>();
	static final ArrayList<String> mRouteNames = new ArrayList<String>();
	/** Leg k runs from route point k to k + 1; part index = legs - 1 - k. */
	static int[] mLegLength = new int[0];
	static int mCurrentLeg = 0;
	static int mGuideMode = 0;
	static int mRouteSpeedKmh = 50;
	static final double ARRIVE_RADIUS = 30;

	// ---- NDB ----
	static final int DB_NAME = 0, DB_ADDRESS = 2, DB_DOOR = 3, DB_CROSS = 4;
	static ArrayList<String[]> mPois;
	static ArrayList<int[]> mKinds;
	static ArrayList<String> mKindNames;
	static int mNdbOpen = 0;
	static String mParamName1 = "";
	static String mParamName2 = "";
	static final HashSet<Integer> mParamKinds = new HashSet<Integer>();
	static final HashSet<Integer> mParamAdmins = new HashSet<Integer>();
	static IPOINT mParamCenter = null;
	static int mParamRadius = 0;
	static boolean mParamFuzzy = false;
	static final ArrayList<NDB_RESULT> mNameResults = new ArrayList<NDB_RESULT>();
	static final ArrayList<NDB_RESULT> mAddressResults = new ArrayList<NDB_RESULT>();
	static final ArrayList<NDB_RESULT> mCrossResults = new ArrayList<NDB_RESULT>();
	static ArrayList<String[]> mCrossings;
	static final ArrayList<List<NDB_RESULT>> mGroups = new ArrayList<List<NDB_RESULT>>();
	static int mResultType = 0;

	// poi.tsv columns
	static final int P_UBCODE = 0, P_KIND = 1, P_BRAND = 2, P_ADMIN = 3, P_ADMIN_NAME = 4, P_NAME = 5,
			P_ADDRESS = 6, P_TEL = 7, P_LAT = 8, P_LON = 9;

	// ================= system =================

	public static void setEnginePath(String enginePath, String savePath)
	{
		mEnginePath = enginePath;
		mSavePath = savePath;
	}

	public static int UI_InitializeAll(Context context, evvovo_listener listener, int width, int height)
	{
		mListener = listener;
		// a new engine instance: the sound thread of the one before ends, with what it was playing
		if (mSoundThread != null)
			mSoundThread.shutdownNow();
		mSoundThread = Executors.newSingleThreadExecutor(SOUND_THREAD);
		mSettings.put("ScreenW", width);
		mSettings.put("ScreenH", height);
		loadData();
		mInitialized = true;
		return 0;
	}

	public static boolean isInitialized()
	{
		return mInitialized;
	}

	public static void SetCallbackClass(String className)
	{
		mCallbackClass = className;
	}

	/**
	 * Calls the static callbackFunction(int) of the class the app registered, as the engine does
	 * on route events.
	 */
	static void callback(int code)
	{
		if (mCallbackClass == null)
			return;
		try
		{
			Class<?> cls = Class.forName(mCallbackClass.replace('/', '.'));
			Method method = cls.getMethod("callbackFunction", int.class);
			method.invoke(null, code);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static String SYS_GetEngineVersion()
	{
		return "stand-in";
	}

	public static String SYS_GetEngineDate()
	{
		return "";
	}

	static void set(String key, Object value)
	{
		mSettings.put(key, value);
	}

	static int getInt(String key, int def)
	{
		Object value = mSettings.get(key);
		return value instanceof Integer ? (Integer) value : def;
	}

	static boolean getBool(String key, boolean def)
	{
		Object value = mSettings.get(key);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	public static void SYS_SetResolution(int resolution) { set("Resolution", resolution); }
	public static int SYS_GetResolution() { return getInt("Resolution", 0); }
	public static void MV3D_SetPixelPerCentimeter(float value) { set("PixelPerCm", value); }
	public static void SYS_SetAutoZoom(int autoZoom) { set("AutoZoom", autoZoom); }
	public static void SYS_SetArriveInfoTpe(int type) { set("ArriveInfoType", type); }
	public static int SYS_GetArriveInfoType() { return getInt("ArriveInfoType", 0); }
	public static void SYS_SetShowMiddleStationFirst(boolean show) { set("MiddleStationFirst", show); }
	public static boolean SYS_GetShowMiddleStationFirst() { return getBool("MiddleStationFirst", false); }
	public static void SYS_SetExtInfo(int mainType, int secondType, int value) { set("ExtInfo" + mainType + "_" + secondType, value); }
	public static void SYS_SetExtInfo(int mainType, int secondType, boolean on) { SYS_SetExtInfo(mainType, secondType, on ? 1 : 0); }
	public static boolean SYS_GetExtInfo(int mainType, int secondType) { return getInt("ExtInfo" + mainType + "_" + secondType, 0) != 0; }
	public static void SYS_SetShowRoadLimitRuleRingType(int type) { set("RoadLimitRing", type); }
	public static int SYS_GetShowRoadLimitRuleRingType() { return getInt("RoadLimitRing", 0); }
	public static void SYS_SetRemindWarningWithCamera(boolean on) { set("RemindCamera", on); }
	public static boolean SYS_GetRemindWarningWithCamera() { return getBool("RemindCamera", false); }
	public static void SYS_SetUsingRoadSign(boolean on) { set("RoadSign", on); }
	public static boolean SYS_GetUsingRoadSign() { return getBool("RoadSign", false); }
	public static void SYS_SetShowLaneInfo(boolean on) { set("LaneInfo", on); }
	public static boolean SYS_IsShowLaneInfo() { return getBool("LaneInfo", false); }
	public static void SYS_SetDrawGuideLine(int type) { set("GuideLine", type); }
	public static int SYS_GetGuideLine() { return getInt("GuideLine", 0); }
	public static void SYS_SetHighwayMode(boolean on) { set("HighwaySplit", on); }
	public static boolean SYS_IsHighwaySplit() { return getBool("HighwaySplit", false); }
	public static void SYS_SetMapColorMode(int mode) { set("MapColor", mode); }
	public static int SYS_GetMapColorMode() { return getInt("MapColor", 0); }
	public static void SYS_SetVoiceLanguageType(int type) { set("VoiceLanguage", type); }
	public static int SYS_GetVoiceLanguageType() { return getInt("VoiceLanguage", 0); }
	public static void MM_SetPlayReRoutingVoice(boolean on) { set("ReRoutingVoice", on); }
	public static boolean MM_GetPlayReRoutingVoice() { return getBool("ReRoutingVoice", false); }
	public static void MV3D_ShowBuilding(boolean on) { set("Building", on); }
	public static boolean MV3D_IsShowBuilding() { return getBool("Building", false); }
	public static void MV3D_ShowLandmark(boolean on) { set("Landmark", on); }
	public static boolean MV3D_IsShowLandmark() { return getBool("Landmark", false); }
	public static void MV3D_ShowPoiCategory(int category, boolean on) { set("PoiCategory" + category, on); }
	public static boolean MV3D_IsShowPoiCategory(int category) { return getBool("PoiCategory" + category, false); }
	public static void MV3D_SetTheme(int theme) { set("Theme", theme); }
	public static int MV3D_GetTheme() { return getInt("Theme", 0); }
	public static void CAMERA_SetSound(int type, int on) { set("CameraSound" + type, on); }
	public static int CAMERA_GetSound(int type) { return getInt("CameraSound" + type, 0); }
	public static void SND_TTS_SetVolumn(int volume) { set("TtsVolume", volume); }
	public static int SND_TTS_GetVolumn() { return getInt("TtsVolume", 0); }

	/** View modes: 0 standard, 1 drive, 2 heading up, 3 north up, 4 mix. */
	public static void MV3D_SetViewMode(int mode) { set("ViewMode", mode); }
	public static int MV3D_GetViewMode() { return getInt("ViewMode", 0); }

	public static void SND_SetCapkey(String capkey)
	{
		mTtsCapkey = capkey;
	}

	public static String SND_GetCapkey()
	{
		return mTtsCapkey;
	}

	public static void SYS_ReloadSNDData(String path)
	{
		mSoundDataPath = path;
	}

	public static String SYS_GetSNDDataPath()
	{
		return mSoundDataPath;
	}

	/** The engine's TTS makes speech as silence of this many samples a character, at 16 kHz. */
	static final int TTS_SAMPLE_RATE = 16000;
	static final int TTS_SAMPLES_PER_CHAR = 2400;

	/**
	 * Synthesises the sentence with the cloud voice SDK's TtsSynthesizer under the TTS capkey:
	 * records it as spoken and gives its (silent) 16-bit samples.
	 */
	public static short[] SND_GetTTSBuffer(String sentence)
	{
		final short[][] samples = new short[1][];
		TtsSynthesizer synthesizer = new TtsSynthesizer(new ITtsSynthHandler() {
			public void onStart() {
			}

			public void run(String text, String config) {
				mTtsSentences.add(text);
				samples[0] = new short[text.length() * TTS_SAMPLES_PER_CHAR];
			}

			public void onStop() {
			}
		});
		synthesizer.start(sentence, "capKey=" + mTtsCapkey);
		synthesizer.stop();
		return samples[0];
	}

	static String mTtsOutputPath;
	static final ThreadFactory SOUND_THREAD = new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "engine-sound");
			thread.setDaemon(true);
			return thread;
		}
	};
	/** The sound thread of the engine instance that UI_InitializeAll last started. */
	static ExecutorService mSoundThread;
	static int mPromptCount = 0;

	/** The folder where the engine writes the wave files of its voice prompts. */
	public static void SND_SetTTSOutputPath(String dir)
	{
		mTtsOutputPath = dir;
	}

	/**
	 * Speaks a guide prompt: the TTS records it, writes it as a wave file and the engine hands
	 * the file to the listener's player on the engine's sound thread.
	 */
	static void speak(String sentence)
	{
		short[] samples = SND_GetTTSBuffer(sentence);
		if (mListener == null || mTtsOutputPath == null)
			return;
		final File wave = new File(mTtsOutputPath, "prompt" + (mPromptCount++ % 8) + ".wav");
		try
		{
			writeWave(wave, samples);
		} catch (IOException e)
		{
			e.printStackTrace();
			return;
		}
		final evvovo_listener listener = mListener;
		mSoundThread.execute(new Runnable() {
			public void run() {
				listener.SNDplayer_Play(wave.getPath());
			}
		});
	}

	static void writeWave(File file, short[] samples) throws IOException
	{
		file.getParentFile().mkdirs();
		ByteBuffer buffer = ByteBuffer.allocate(44 + samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
		buffer.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples.length * 2);
		buffer.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1);
		buffer.putInt(TTS_SAMPLE_RATE).putInt(TTS_SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
		buffer.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples.length * 2);
		for (short sample : samples)
			buffer.putShort(sample);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			out.write(buffer.array());
		}
	}

	static String distanceText(int metres)
	{
		return metres >= 1000 ? String.format(Locale.US, "%.1f公里", metres / 1000.0) : metres + "公尺";
	}

	// drawing: the stand-in draws nothing
	public static void MV3D_OnSurfaceCreated(Surface surface) { }
	public static void MV3D_OnSurfaceChanged(Surface surface, int width, int height) { set("ScreenW", width); set("ScreenH", height); }
	public static void MV3D_OnSurfaceDestroyed(Surface surface) { }
	public static void MV3D_WaitRendering(boolean wait) { set("WaitRendering", wait); }
	public static void MVR_SetScreenSize(int width, int height) { set("RouteScreenW", width); set("RouteScreenH", height); }
	public static void MV3D_DrawRouteAll() { }
	public static void MVR_SetZoomRouteAll() { }
	public static void UI_SetMapMoveMode(byte mode, boolean a, boolean b) { set("MapMoveMode", (int) mode); }
	public static void SYS_PauseMoveCenter() { set("MapCenterPaused", true); }
	public static void UI_GoCurrent() { set("MapCenterPaused", false); mMapCenter = new IPOINT(mCarPos.x, mCarPos.y); }
	public static void SYS_SetZf(int zoom) { set("Zoom", zoom); }
	/** Zoom as metres per screen pixel. */
	public static int SYS_GetZf() { return getInt("Zoom", 10); }
	public static void SYS_SetVehicleMark(int carType, int styleIdx) { set("VehicleMark", carType * 100 + styleIdx); }
	public static int SYS_GetVehicleMark() { return getInt("VehicleMark", 0); }

	/** The map point under a screen point: the map centre sits in the middle of the screen. */
	public static void MAP_ScreenToMap(int screenX, int screenY, WrapInt mapX, WrapInt mapY)
	{
		int zoom = Math.max(1, SYS_GetZf());
		mapX.value = mMapCenter.x + (screenX - getInt("ScreenW", 0) / 2) * zoom;
		mapY.value = mMapCenter.y - (screenY - getInt("ScreenH", 0) / 2) * zoom;
	}

	/** Marks of each layer: id, type, x, y, highlighted (0/1). */
	static final HashMap<Integer, ArrayList<int[]>> mMarks = new HashMap<Integer, ArrayList<int[]>>();
	static final int PICK_RADIUS_PX = 20;

	static ArrayList<int[]> marks(int layer)
	{
		ArrayList<int[]> list = mMarks.get(layer);
		if (list == null)
		{
			list = new ArrayList<int[]>();
			mMarks.put(layer, list);
		}
		return list;
	}

	public static void MARK_Add(int layer, int id, int type, int x, int y, boolean highlight)
	{
		marks(layer).add(new int[] { id, type, x, y, highlight ? 1 : 0 });
	}

	public static void MARK_Clear(int layer)
	{
		marks(layer).clear();
	}

	public static void MARK_ClearHighlight()
	{
		for (ArrayList<int[]> list : mMarks.values())
			for (int[] mark : list)
				mark[4] = 0;
	}

	public static int MARK_GetCount(int layer)
	{
		return marks(layer).size();
	}

	/** The id of the layer's mark nearest the screen point within 20 pixels, else -1. */
	public static int MARK_Pick(int layer, int screenX, int screenY)
	{
		WrapInt x = new WrapInt();
		WrapInt y = new WrapInt();
		MAP_ScreenToMap(screenX, screenY, x, y);
		double best = PICK_RADIUS_PX * Math.max(1, SYS_GetZf());
		int id = -1;
		for (int[] mark : marks(layer))
		{
			double d = mapDistance(x.value, y.value, mark[2], mark[3]);
			if (d <= best)
			{
				best = d;
				id = mark[0];
			}
		}
		return id;
	}

	/** Centres the map on the layer's marks and zooms so that they all fit on the screen. */
	public static void MARK_ZoomAll(int layer)
	{
		ArrayList<int[]> list = marks(layer);
		if (list.isEmpty())
			return;
		int xmin = Integer.MAX_VALUE, ymin = Integer.MAX_VALUE, xmax = Integer.MIN_VALUE, ymax = Integer.MIN_VALUE;
		for (int[] mark : list)
		{
			xmin = Math.min(xmin, mark[2]);
			xmax = Math.max(xmax, mark[2]);
			ymin = Math.min(ymin, mark[3]);
			ymax = Math.max(ymax, mark[3]);
		}
		mMapCenter = new IPOINT((xmin + xmax) / 2, (ymin + ymax) / 2);
		int w = Math.max(1, getInt("ScreenW", 1)), h = Math.max(1, getInt("ScreenH", 1));
		SYS_SetZf(Math.max(1, (int) Math.ceil(Math.max((xmax - xmin) / (double) w, (ymax - ymin) / (double) h))));
	}

	static IPOINT mMapCenter = new IPOINT();

	public static void SYS_SetMapCenter(int x, int y)
	{
		mMapCenter = new IPOINT(x, y);
	}

	public static IPOINT SYS_GetMapCenter()
	{
		return new IPOINT(mMapCenter.x, mMapCenter.y);
	}

	// ================= projection (TWD97 TM2, GRS80) =================

	static final double A = 6378137.0;
	static final double F = 1 / 298.257222101;
	static final double E2 = F * (2 - F);
	static final double EP2 = E2 / (1 - E2);
	static final double K0 = 0.9999;
	static final double LON0 = Math.toRadians(121);
	static final double FALSE_EASTING = 250000;

	static double meridianArc(double phi)
	{
		double e4 = E2 * E2, e6 = e4 * E2;
		return A * ((1 - E2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi
				- (3 * E2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * phi)
				+ (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * phi)
				- (35 * e6 / 3072) * Math.sin(6 * phi));
	}

	public static void PROJ_WGS84toMAP(double lat, double lon, WrapInt mapX, WrapInt mapY)
	{
		double phi = Math.toRadians(lat);
		double sin = Math.sin(phi), cos = Math.cos(phi), tan = Math.tan(phi);
		double n = A / Math.sqrt(1 - E2 * sin * sin);
		double t = tan * tan;
		double c = EP2 * cos * cos;
		double a = (Math.toRadians(lon) - LON0) * cos;
		double x = FALSE_EASTING + K0 * n * (a + (1 - t + c) * Math.pow(a, 3) / 6
				+ (5 - 18 * t + t * t + 72 * c - 58 * EP2) * Math.pow(a, 5) / 120);
		double y = K0 * (meridianArc(phi) + n * tan * (a * a / 2
				+ (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24
				+ (61 - 58 * t + t * t + 600 * c - 330 * EP2) * Math.pow(a, 6) / 720));
		mapX.value = (int) Math.round(x);
		mapY.value = (int) Math.round(y);
	}

	public static void PROJ_MAPtoWGS84(int mapX, int mapY, WrapDouble lat, WrapDouble lon)
	{
		double e4 = E2 * E2, e6 = e4 * E2;
		double mu = (mapY / K0) / (A * (1 - E2 / 4 - 3 * e4 / 64 - 5 * e6 / 256));
		double e1 = (1 - Math.sqrt(1 - E2)) / (1 + Math.sqrt(1 - E2));
		double phi1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
				+ (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
				+ (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu)
				+ (1097 * Math.pow(e1, 4) / 512) * Math.sin(8 * mu);
		double sin = Math.sin(phi1), cos = Math.cos(phi1), tan = Math.tan(phi1);
		double c1 = EP2 * cos * cos;
		double t1 = tan * tan;
		double n1 = A / Math.sqrt(1 - E2 * sin * sin);
		double r1 = A * (1 - E2) / Math.pow(1 - E2 * sin * sin, 1.5);
		double d = (mapX - FALSE_EASTING) / (n1 * K0);
		double phi = phi1 - (n1 * tan / r1) * (d * d / 2
				- (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * EP2) * Math.pow(d, 4) / 24
				+ (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * EP2 - 3 * c1 * c1) * Math.pow(d, 6) / 720);
		double lambda = LON0 + (d - (1 + 2 * t1 + c1) * Math.pow(d, 3) / 6
				+ (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * EP2 + 24 * t1 * t1) * Math.pow(d, 5) / 120) / cos;
		lat.value = Math.toDegrees(phi);
		lon.value = Math.toDegrees(lambda);
	}

	/**
	 * Great-circle distance in metres between two WGS84 points.
	 */
	public static int SYS_CalcDistanceWithWGS84(double startLon, double startLat, double endLon, double endLat)
	{
		double p1 = Math.toRadians(startLat), p2 = Math.toRadians(endLat);
		double dp = p2 - p1, dl = Math.toRadians(endLon - startLon);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return (int) Math.round(2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h))));
	}

	static double mapDistance(int x1, int y1, int x2, int y2)
	{
		return Math.hypot(x2 - x1, y2 - y1);
	}

	// ================= car position, GPS and map matching =================

	public static void GPS_Android_SetInfo(int isFromGps, int isActive, double speed, double direction,
			double longitude, double latitude, double accuracy, double altitude)
	{
		WrapInt x = new WrapInt();
		WrapInt y = new WrapInt();
		PROJ_WGS84toMAP(latitude, longitude, x, y);
		mGpsActive = isActive;
		mSpeedKmh = speed * 3.6;
		mDirection = direction;
		SYS_SetCarPos(x.value, y.value);
	}

	public static void SYS_SetCarPos(int x, int y)
	{
		mCarPos = new IPOINT(x, y);
		advanceRoute();
	}

	public static IPOINT SYS_GetCarPos()
	{
		return new IPOINT(mCarPos.x, mCarPos.y);
	}

	public static void SYS_SetCarPos_ForSearch(int x, int y)
	{
		mSearchPos = new IPOINT(x, y);
	}

	/**
	 * The search centre the app set, else the car position.
	 */
	public static IPOINT SYS_GetCarPos_ForSearch()
	{
		IPOINT pos = mSearchPos != null ? mSearchPos : mCarPos;
		return new IPOINT(pos.x, pos.y);
	}

	public static void MM_GetResult(MAP_MATCH_RESULT_INFO result)
	{
		result.x = mCarPos.x;
		result.y = mCarPos.y;
		result.speed = (int) Math.round(mSpeedKmh);
		result.angle = (int) mDirection;
		result.is_match = onRoute() ? 1 : 0;
		result.kwt_roadId = 0;
		result.roadName = "";
	}

	/** The car is matched to the route when it lies within 30 m of the leg being driven. */
	static boolean onRoute()
	{
		if (!RG_IsAble())
			return false;
		return offLeg(mRoute.get(mCurrentLeg), mRoute.get(mCurrentLeg + 1), mCarPos) <= ARRIVE_RADIUS;
	}

	/** Metres from p to the nearest point of the leg a-b. */
	static double offLeg(IPOINT a, IPOINT b, IPOINT p)
	{
		double t = Math.max(0, Math.min(1, alongLeg(a, b, p) / Math.max(1, mapDistance(a.x, a.y, b.x, b.y))));
		return Math.hypot(a.x + t * (b.x - a.x) - p.x, a.y + t * (b.y - a.y) - p.y);
	}

	/** Metres from a to the foot of p on the line a-b (negative behind a). */
	static double alongLeg(IPOINT a, IPOINT b, IPOINT p)
	{
		double length = Math.max(1, mapDistance(a.x, a.y, b.x, b.y));
		return ((p.x - a.x) * (double) (b.x - a.x) + (p.y - a.y) * (double) (b.y - a.y)) / length;
	}

	/** No road network: the road of the route has the route's average speed as its limit. */
	public static int MM_GetCurrentRoadSpeed()
	{
		return onRoute() ? mRouteSpeedKmh : 0;
	}

	/** No road network: no road at any point. */
	public static String SYS_GetRoadName(int x, int y, int radius)
	{
		return "";
	}

	public static int SYS_GetRoadId(int x, int y, int radius)
	{
		return 0;
	}

	public static int SYS_GetHouseNumber_CurrMMPos(WrapString roadName, WrapString houseNumber)
	{
		roadName.value = "";
		houseNumber.value = "";
		return 0;
	}

	static String currentRoadName()
	{
		return "";
	}

	/** Speed cameras are shown from 500 m ahead on the route. */
	static final double CAMERA_DISPLAY_DISTANCE = 500;
	static ArrayList<String[]> mCameras;

	public static int UI_GetDisplayCPF_Dist() { int[] cam = cameraAhead(); return cam == null ? 0 : cam[0]; }
	public static int UI_GetDisplayCPF_Type() { int[] cam = cameraAhead(); return cam == null ? -1 : cam[1]; }
	public static int UI_GetDisplayCPF_Limit() { int[] cam = cameraAhead(); return cam == null ? 0 : cam[2]; }

	/**
	 * The nearest camera of cameras.tsv (lat, lon, type, speed limit) that lies within 30 m of the
	 * route ahead of the car and at most the display distance away along it, as {distance, type,
	 * limit}; null when there is none.
	 */
	static int[] cameraAhead()
	{
		if (!onRoute())
			return null;
		if (mCameras == null)
			mCameras = readTsv("cameras.tsv");
		int[] nearest = null;
		for (String[] row : mCameras)
		{
			WrapInt x = new WrapInt();
			WrapInt y = new WrapInt();
			PROJ_WGS84toMAP(Double.parseDouble(row[0]), Double.parseDouble(row[1]), x, y);
			IPOINT cam = new IPOINT(x.value, y.value);
			double before = -alongLeg(mRoute.get(mCurrentLeg), mRoute.get(mCurrentLeg + 1), mCarPos);
			for (int k = mCurrentLeg; k < mLegLength.length; before += mLegLength[k], k++)
			{
				double dist = before + alongLeg(mRoute.get(k), mRoute.get(k + 1), cam);
				if (dist <= 0 || dist > CAMERA_DISPLAY_DISTANCE || offLeg(mRoute.get(k), mRoute.get(k + 1), cam) > ARRIVE_RADIUS)
					continue;
				if (nearest == null || dist < nearest[0])
					nearest = new int[] { (int) Math.round(dist), Integer.parseInt(row[2]), Integer.parseInt(row[3]) };
			}
		}
		return nearest;
	}

	/**
	 * Within minDistance of a mid point where the route turns, its two signposts: the way the
	 * route takes (named by the target it leads to) and the way straight on (the current road's
	 * name), left one first; a route going straight on shows one.
	 */
	public static int GUIDE_GetCurrSignpostInfoCount(int minDistance)
	{
		if (!RG_IsAble() || mCurrentLeg + 2 >= mRoute.size())
			return 0;
		IPOINT mid = mRoute.get(mCurrentLeg + 1);
		if (mapDistance(mCarPos.x, mCarPos.y, mid.x, mid.y) > minDistance)
			return 0;
		return turnClock(mRoute.get(mCurrentLeg), mid, mRoute.get(mCurrentLeg + 2)) == 0 ? 1 : 2;
	}

	/** The turn type is the way's clock hour, as the guide info's snd_dir_code. */
	public static void GUIDE_GetCurrSignpostInfoAt(int index, SIGNPOST_GUIDEINFO info)
	{
		info.exit_num = "";
		int count = GUIDE_GetCurrSignpostInfoCount(Integer.MAX_VALUE);
		int turn = count == 0 ? 0 : turnClock(mRoute.get(mCurrentLeg), mRoute.get(mCurrentLeg + 1), mRoute.get(mCurrentLeg + 2));
		// the route's way is on the left for a left turn (clock 7 to 11), else on the right
		boolean routeWay = count == 1 || (index == 0) == (turn > 6);
		info.is_active = count > 0 && routeWay;
		info.turn_type = routeWay ? turn : 0;
		String name = count == 0 ? null : routeWay ? mRouteNames.get(mCurrentLeg + 2) : currentRoadName();
		info.info = name != null ? name : "";
	}

	/**
	 * Writes the admin area name of the nearest POI and returns its admin code, -1 when there is
	 * no POI data.
	 */
	public static int ADMIN_GetName(int x, int y, WrapString name)
	{
		loadData();
		String[] nearest = null;
		double best = Double.MAX_VALUE;
		for (String[] poi : mPois)
		{
			IPOINT p = poiPoint(poi);
			double d = mapDistance(x, y, p.x, p.y);
			if (d < best)
			{
				best = d;
				nearest = poi;
			}
		}
		if (nearest == null)
		{
			name.value = "";
			return -1;
		}
		name.value = nearest[P_ADMIN_NAME];
		return Integer.parseInt(nearest[P_ADMIN]);
	}

	/**
	 * What lies at a map point: the nearest POI within 50 m, else just the point.
	 */
	public static void MAP_GetPickInfo(int x, int y, MAP_PICK_INFO info)
	{
		loadData();
		info.init();
		info.map_x = x;
		info.map_y = y;
		WrapDouble lat = new WrapDouble();
		WrapDouble lon = new WrapDouble();
		PROJ_MAPtoWGS84(x, y, lat, lon);
		info.lat = lat.value;
		info.lon = lon.value;
		double best = 50;
		for (int i = 0; i < mPois.size(); i++)
		{
			IPOINT p = poiPoint(mPois.get(i));
			double d = mapDistance(x, y, p.x, p.y);
			if (d <= best)
			{
				best = d;
				info.poi_idx = i;
				info.name = mPois.get(i)[P_NAME];
				info.info_type = 1;
			}
		}
	}

	// ================= NDB: POI and kind search =================

	static synchronized void loadData()
	{
		if (mPois != null)
			return;
		mPois = readTsv("poi.tsv");
		mKinds = new ArrayList<int[]>();
		mKindNames = new ArrayList<String>();
		for (String[] row : readTsv("kind.tsv"))
		{
			mKinds.add(new int[] { Integer.parseInt(row[0]), Integer.parseInt(row[2]) });
			mKindNames.add(row[1]);
		}
	}

	static ArrayList<String[]> readTsv(String name)
	{
		ArrayList<String[]> rows = new ArrayList<String[]>();
		try (InputStream in = evvovo_api.class.getResourceAsStream(name))
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null)
			{
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				rows.add(line.split("\t", -1));
			}
		} catch (Exception e)
		{
			throw new IllegalStateException("engine data " + name + " missing", e);
		}
		return rows;
	}

	static IPOINT poiPoint(String[] poi)
	{
		WrapInt x = new WrapInt();
		WrapInt y = new WrapInt();
		PROJ_WGS84toMAP(Double.parseDouble(poi[P_LAT]), Double.parseDouble(poi[P_LON]), x, y);
		return new IPOINT(x.value, y.value);
	}

	/** Fills the detail record of a POI; false for an unknown index. */
	public static boolean NDB_GetPOIBody(int poiIdx, NDB_POI_BODY body)
	{
		loadData();
		if (poiIdx < 0 || poiIdx >= mPois.size())
			return false;
		String[] poi = mPois.get(poiIdx);
		body.ubcode = poi[P_UBCODE];
		body.address = poi[P_ADDRESS];
		body.telephone = poi[P_TEL];
		body.admin_name = poi[P_ADMIN_NAME];
		return true;
	}

	public static void NDB_Open(int db)
	{
		loadData();
		mNdbOpen = db;
	}

	public static void NDB_Clear()
	{
		mCrossResults.clear();
		mNameResults.clear();
		mAddressResults.clear();
		mGroups.clear();
	}

	public static void NDB_Param_Reset()
	{
		mParamName1 = "";
		mParamName2 = "";
		mParamKinds.clear();
		mParamAdmins.clear();
		mParamCenter = null;
		mParamRadius = 0;
		mParamFuzzy = false;
	}

	/** Lets addresses match when they hold the text's characters in order with others between. */
	public static void NDB_Param_SetFuzzy(boolean fuzzy)
	{
		mParamFuzzy = fuzzy;
	}

	static boolean holdsInOrder(String text, String value)
	{
		int at = 0;
		for (char c : text.toCharArray())
		{
			at = value.indexOf(c, at);
			if (at < 0)
				return false;
			at++;
		}
		return true;
	}

	/**
	 * Quick pin: the name holds a run of characters that the text gives in order, each as the
	 * character itself or as the first zhuyin symbol of its reading (zhuyin.tsv), e.g. "ㄊㄅ"
	 * for 台北.
	 */
	static boolean quickPinHit(String text, String name)
	{
		if (mZhuIn == null)
			mZhuIn = readTsv("zhuyin.tsv");
		for (int start = 0; start + text.length() <= name.length(); start++)
		{
			int i = 0;
			while (i < text.length() && (text.charAt(i) == name.charAt(start + i)
					|| initialOf(name.charAt(start + i)) == text.charAt(i)))
				i++;
			if (i == text.length())
				return true;
		}
		return false;
	}

	static char initialOf(char c)
	{
		for (String[] row : mZhuIn)
			if (row[0].charAt(0) == c)
				return row[1].charAt(0);
		return 0;
	}

	public static void NDB_Param_SetName(String name1, String name2)
	{
		mParamName1 = name1 == null ? "" : name1;
		mParamName2 = name2 == null ? "" : name2;
	}

	/** Adds a kind by its index in the kind table; -1 and unknown indexes are ignored. */
	public static void NDB_Param_AddKind(int kindIdx)
	{
		if (kindIdx >= 0 && kindIdx < mKinds.size())
			mParamKinds.add(mKinds.get(kindIdx)[0]);
	}

	/** Limits the search to one admin area; -1 means all areas. */
	public static void NDB_Param_AddAdmin(int adminCode)
	{
		if (adminCode != -1)
			mParamAdmins.add(adminCode);
	}

	/** Sets the search centre; a radius of 0 means no distance limit. */
	public static void NDB_Param_SetRadius(int x, int y, int radius)
	{
		mParamCenter = new IPOINT(x, y);
		mParamRadius = radius;
	}

	public static int NDB_Kind_FindByCode(int code)
	{
		loadData();
		for (int i = 0; i < mKinds.size(); i++)
		{
			if (mKinds.get(i)[0] == code)
				return i;
		}
		return -1;
	}

	static int parentCode(int code)
	{
		if (code % 10000 == 0)
			return -1;
		if (code % 100 == 0)
			return code / 10000 * 10000;
		return code / 100 * 100;
	}

	static ArrayList<Integer> childIndexes(int kindIdx)
	{
		ArrayList<Integer> children = new ArrayList<Integer>();
		if (kindIdx < 0 || kindIdx >= mKinds.size())
			return children;
		int code = mKinds.get(kindIdx)[0];
		for (int i = 0; i < mKinds.size(); i++)
		{
			if (parentCode(mKinds.get(i)[0]) == code)
				children.add(i);
		}
		return children;
	}

	public static int NDB_Kind_GetChildNum(int kindIdx)
	{
		return childIndexes(kindIdx).size();
	}

	public static void NDB_Kind_GetChildInfo(int kindIdx, int childIdx, NDB_KIND_INFO info)
	{
		ArrayList<Integer> children = childIndexes(kindIdx);
		if (childIdx >= 0 && childIdx < children.size())
			NDB_Kind_GetInfo(children.get(childIdx), info);
	}

	public static void NDB_Kind_GetInfo(int kindIdx, NDB_KIND_INFO info)
	{
		int code = mKinds.get(kindIdx)[0];
		info.kind_code = code;
		info.kind1_name = kindName(code / 10000 * 10000);
		info.kind2_name = code % 10000 == 0 ? "" : kindName(code / 100 * 100);
		info.kind3_name = code % 100 == 0 ? "" : kindName(code);
		info.kind1_idx = siblingIndex(code / 10000 * 10000);
		info.kind2_idx = code % 10000 == 0 ? -1 : siblingIndex(code / 100 * 100);
		info.kind3_idx = code % 100 == 0 ? -1 : siblingIndex(code);
	}

	/** Place of the kind among the kinds with the same parent. */
	static int siblingIndex(int code)
	{
		int parent = parentCode(code);
		int idx = 0;
		for (int[] kind : mKinds)
		{
			if (kind[0] == code)
				return idx;
			if (parentCode(kind[0]) == parent)
				idx++;
		}
		return -1;
	}

	static String kindName(int code)
	{
		int idx = NDB_Kind_FindByCode(code);
		return idx == -1 ? "" : mKindNames.get(idx);
	}

	public static boolean NDB_Kind_IsNotUsed(int code)
	{
		int idx = NDB_Kind_FindByCode(code);
		return idx == -1 || mKinds.get(idx)[1] == 0;
	}

	/** A POI kind matches a wanted kind when it is that kind or lies under it. */
	static boolean kindMatches(int poiKind)
	{
		if (mParamKinds.isEmpty())
			return true;
		for (int code = poiKind; code != -1; code = parentCode(code))
		{
			if (mParamKinds.contains(code))
				return true;
		}
		return false;
	}

	/**
	 * Runs the search with the parameters set since NDB_Param_Reset. Name searches match the POI
	 * name (or its quick pin, the ubcode, or the phone number for digits) containing the name; address searches
	 * match the address. Results are
	 * sorted nearest first to the centre, cut at the radius and at maxCount. With groupCount > 0,
	 * results of the same name are grouped; a group of two or more is a brand (group_count).
	 */
	public static int NDB_SearchStart(int searchType, int maxCount, int groupCount)
	{
		loadData();
		NDB_Clear();
		IPOINT center = mParamCenter != null ? mParamCenter : SYS_GetCarPos_ForSearch();
		String name = mParamName1.toUpperCase();
		boolean byKindOnly = name.isEmpty();
		String digits = name.replace("-", "");
		boolean isPhone = !digits.isEmpty() && digits.matches("[0-9]+");
		for (int i = 0; i < mPois.size(); i++)
		{
			String[] poi = mPois.get(i);
			if (!mParamAdmins.isEmpty() && !mParamAdmins.contains(Integer.parseInt(poi[P_ADMIN])))
				continue;
			if (!kindMatches(Integer.parseInt(poi[P_KIND])))
				continue;
			IPOINT p = poiPoint(poi);
			int distance = (int) Math.round(mapDistance(center.x, center.y, p.x, p.y));
			if (mParamRadius > 0 && distance > mParamRadius)
				continue;
			boolean nameHit = byKindOnly || poi[P_NAME].toUpperCase().contains(name) || quickPinHit(name, poi[P_NAME])
					|| poi[P_UBCODE].equalsIgnoreCase(name)
					|| (isPhone && !poi[P_TEL].isEmpty() && poi[P_TEL].replace("-", "").contains(digits));
			String address = poi[P_ADDRESS].toUpperCase();
			boolean addressExact = !byKindOnly && address.contains(name);
			boolean addressHit = addressExact || (!byKindOnly && mParamFuzzy && holdsInOrder(name, address));
			if (nameHit)
				mNameResults.add(toResult(i, p, distance, searchType));
			if (addressHit)
			{
				NDB_RESULT result = toResult(i, p, distance, DB_ADDRESS);
				result.fuzzy_mode = addressExact ? 0 : 1;
				mAddressResults.add(result);
			}
		}
		Comparator<NDB_RESULT> nearestFirst = new Comparator<NDB_RESULT>() {
			public int compare(NDB_RESULT a, NDB_RESULT b) {
				return Integer.compare(a.distance, b.distance);
			}
		};
		if (searchType == DB_CROSS)
			searchCrossings(center);
		Collections.sort(mNameResults, nearestFirst);
		Collections.sort(mAddressResults, nearestFirst);
		Collections.sort(mCrossResults, nearestFirst);
		trim(mNameResults, maxCount);
		trim(mAddressResults, maxCount);
		trim(mCrossResults, maxCount);
		if (groupCount > 0)
			group(mNameResults);
		mResultType = 0;
		return mNameResults.size() + mAddressResults.size();
	}

	/**
	 * The crossings (crossing.tsv) of a road holding name 1 with a road holding name 2 (each by
	 * its characters or its quick pin), in either order, in the admin areas and radius asked:
	 * name1 the first road, name2 "與" and the second.
	 */
	static void searchCrossings(IPOINT center)
	{
		if (mCrossings == null)
			mCrossings = readTsv("crossing.tsv");
		String name1 = mParamName1.toUpperCase();
		String name2 = mParamName2.toUpperCase();
		for (String[] row : mCrossings)
		{
			if (!mParamAdmins.isEmpty() && !mParamAdmins.contains(Integer.parseInt(row[2])))
				continue;
			boolean inOrder = quickPinHit(name1, row[0]) && quickPinHit(name2, row[1]);
			if (!inOrder && !(quickPinHit(name1, row[1]) && quickPinHit(name2, row[0])))
				continue;
			WrapInt x = new WrapInt();
			WrapInt y = new WrapInt();
			PROJ_WGS84toMAP(Double.parseDouble(row[4]), Double.parseDouble(row[5]), x, y);
			int distance = (int) Math.round(mapDistance(center.x, center.y, x.value, y.value));
			if (mParamRadius > 0 && distance > mParamRadius)
				continue;
			NDB_RESULT result = new NDB_RESULT();
			result.db_type = DB_CROSS;
			result.poi_idx = -1;
			result.x = x.value;
			result.y = y.value;
			result.distance = distance;
			result.admin_code = Integer.parseInt(row[2]);
			result.admin2_idx = result.admin_code;
			result.name1 = inOrder ? row[0] : row[1];
			result.name2 = "與" + (inOrder ? row[1] : row[0]);
			result.name1_len = result.name1.length();
			result.name2_len = result.name2.length();
			mCrossResults.add(result);
		}
	}

	static void trim(ArrayList<NDB_RESULT> list, int maxCount)
	{
		while (maxCount > 0 && list.size() > maxCount)
			list.remove(list.size() - 1);
	}

	static void group(ArrayList<NDB_RESULT> list)
	{
		HashMap<String, Integer> groupOfName = new HashMap<String, Integer>();
		for (NDB_RESULT result : list)
		{
			Integer idx = groupOfName.get(result.name1);
			if (idx == null)
			{
				idx = mGroups.size();
				groupOfName.put(result.name1, idx);
				mGroups.add(new ArrayList<NDB_RESULT>());
			}
			mGroups.get(idx).add(result);
			result.group_idx = idx;
		}
		// a name alone in its group is no brand
		for (NDB_RESULT result : list)
			result.group_count = mGroups.get(result.group_idx).size() > 1 ? mGroups.get(result.group_idx).size() : 0;
	}

	static final Pattern ROAD = Pattern.compile("(.*?[路街道](?:[一二三四五六七八九十]+段)?)(.*)");

	static NDB_RESULT toResult(int poiIdx, IPOINT p, int distance, int dbType)
	{
		String[] poi = mPois.get(poiIdx);
		NDB_RESULT result = new NDB_RESULT();
		result.db_type = dbType;
		result.poi_idx = poiIdx;
		result.x = p.x;
		result.y = p.y;
		result.distance = distance;
		result.kind_code = Integer.parseInt(poi[P_KIND]);
		result.brd_code = Integer.parseInt(poi[P_BRAND]);
		result.admin_code = Integer.parseInt(poi[P_ADMIN]);
		result.admin2_idx = result.admin_code;
		if (dbType == DB_ADDRESS)
		{
			// name1 is the road (with its section), name2 the lane and number after it
			String address = poi[P_ADDRESS];
			if (address.startsWith(poi[P_ADMIN_NAME]))
				address = address.substring(poi[P_ADMIN_NAME].length());
			Matcher road = ROAD.matcher(address);
			result.name1 = road.matches() ? road.group(1) : address;
			result.name2 = road.matches() ? road.group(2) : "";
		} else
		{
			result.name1 = poi[P_NAME];
			result.name2 = "";
		}
		result.name1_len = result.name1.length();
		result.name2_len = result.name2.length();
		return result;
	}

	/**
	 * Selects which results the next reads see: 2 the address matches, 3 door plates (the data
	 * holds none), 4 crossings, any other type the name and kind matches.
	 */
	public static void NDB_Result_SetType(int type)
	{
		mResultType = type;
	}

	static List<NDB_RESULT> currentResults()
	{
		if (mResultType == DB_ADDRESS)
			return mAddressResults;
		if (mResultType == DB_CROSS)
			return mCrossResults;
		if (mResultType == DB_DOOR)
			return new ArrayList<NDB_RESULT>();
		return mNameResults;
	}

	public static int NDB_Result_GetCount()
	{
		return currentResults().size();
	}

	public static void NDB_Result_GetItem(int index, NDB_RESULT out)
	{
		List<NDB_RESULT> results = currentResults();
		if (index >= 0 && index < results.size())
			copy(results.get(index), out);
	}

	public static void NDB_Result_Group_GetItem(int groupIdx, int index, NDB_RESULT out)
	{
		if (groupIdx >= 0 && groupIdx < mGroups.size() && index >= 0 && index < mGroups.get(groupIdx).size())
			copy(mGroups.get(groupIdx).get(index), out);
	}

	static void copy(NDB_RESULT from, NDB_RESULT to)
	{
		to.db_type = from.db_type;
		to.poi_idx = from.poi_idx;
		to.x = from.x;
		to.y = from.y;
		to.name1 = from.name1;
		to.name2 = from.name2;
		to.distance = from.distance;
		to.kind_code = from.kind_code;
		to.brd_code = from.brd_code;
		to.admin_code = from.admin_code;
		to.roadid_and_se = from.roadid_and_se;
		to.group_idx = from.group_idx;
		to.group_count = from.group_count;
	}

	// ================= NDB: input method candidates =================

	static ArrayList<String[]> mZhuIn;
	static final String TONE_MARKS = "ˊˇˋ˙";

	static String withoutTone(String reading)
	{
		StringBuilder plain = new StringBuilder();
		for (char c : reading.toCharArray())
			if (TONE_MARKS.indexOf(c) < 0)
				plain.append(c);
		return plain.toString();
	}

	/**
	 * Characters whose zhuyin reading (from zhuyin.tsv) starts with the input; tone marks count
	 * only when the input has them.
	 */
	public static String[] IME_GetZhuInCandidates(String zhuyin)
	{
		if (mZhuIn == null)
			mZhuIn = readTsv("zhuyin.tsv");
		boolean toned = !withoutTone(zhuyin).equals(zhuyin);
		ArrayList<String> chars = new ArrayList<String>();
		for (String[] row : mZhuIn)
		{
			String reading = toned ? row[1] : withoutTone(row[1]);
			if (!zhuyin.isEmpty() && reading.startsWith(zhuyin) && !chars.contains(row[0]))
				chars.add(row[0]);
		}
		return chars.toArray(new String[0]);
	}

	/**
	 * The characters that follow the text in POI names (or addresses) of the admin area (-1 for
	 * all), most frequent first; with empty text, the first characters.
	 */
	public static String[] IME_GetNextChars(String text, int adminCode, boolean inAddress)
	{
		loadData();
		final HashMap<String, Integer> counts = new HashMap<String, Integer>();
		ArrayList<String> order = new ArrayList<String>();
		for (String[] poi : mPois)
		{
			if (adminCode != -1 && Integer.parseInt(poi[P_ADMIN]) != adminCode)
				continue;
			String value = inAddress ? poi[P_ADDRESS] : poi[P_NAME];
			int from = 0;
			while (true)
			{
				int at = value.indexOf(text, from);
				if (at < 0 || at + text.length() >= value.length())
					break;
				String next = value.substring(at + text.length(), at + text.length() + 1);
				if (!counts.containsKey(next))
					order.add(next);
				counts.put(next, counts.containsKey(next) ? counts.get(next) + 1 : 1);
				if (text.isEmpty())
					break;
				from = at + 1;
			}
		}
		Collections.sort(order, new Comparator<String>() {
			public int compare(String a, String b) {
				return counts.get(b) - counts.get(a);
			}
		});
		return order.toArray(new String[0]);
	}

	// ================= route plan and guidance =================

	/** Route point 0 is the start, 1 the mid point, 2 the destination. */
	public static void SYS_SetRPPos(int idx, int x, int y, String name)
	{
		mRPPos[idx] = new IPOINT(x, y);
		mRPName[idx] = name;
	}

	public static IPOINT SYS_GetRPPos(int idx)
	{
		return mRPPos[idx] == null ? null : new IPOINT(mRPPos[idx].x, mRPPos[idx].y);
	}

	public static void SYS_ResetRPPos(int idx, boolean redraw)
	{
		mRPPos[idx] = null;
		mRPName[idx] = null;
	}

	public static void RP_AddAvoidanceWithRoadId(int roadId)
	{
		mEngineAvoidances.add(roadId);
	}

	public static void RP_AddAvoidanceWithNodePosition(int x, int y)
	{
		mEngineAvoidances.add(new IPOINT(x, y));
	}

	public static void RP_AddAvoidanceWithArea(int xmin, int ymin, int xmax, int ymax)
	{
		mEngineAvoidances.add(new BOUND_BOX(xmin, ymin, xmax, ymax));
	}

	/** The route option the avoidances apply to. */
	public static void RP_SetAvoidanceRouteIndex(int routeIndex)
	{
		set("AvoidanceRouteIndex", routeIndex);
	}

	public static int RP_GetAvoidanceRouteIndex()
	{
		return getInt("AvoidanceRouteIndex", 0);
	}

	public static int RP_GetAvoidanceCount()
	{
		return mEngineAvoidances.size();
	}

	public static final int RP_SUCCESS = 0;
	public static final int RP_ERR_NO_DESTINATION = -1;
	public static final int RP_ERR_TOO_CLOSE = -2;

	/**
	 * Plans the route start (the car position when no start is set), mid point, destination as
	 * straight legs. speedKmh is the average speed the times are reckoned with; the vehicle type,
	 * route method and toll-road avoidance are kept with the plan. Fails without a destination, or
	 * when the destination lies within 30 m of the start.
	 */
	public static int RP_RoutePlan(int speedKmh, int vehicleType, int routeMethod, boolean avoidCost)
	{
		if (mRPPos[2] == null)
			return RP_ERR_NO_DESTINATION;
		ArrayList<IPOINT> points = new ArrayList<IPOINT>();
		ArrayList<String> names = new ArrayList<String>();
		points.add(mRPPos[0] != null ? mRPPos[0] : SYS_GetCarPos());
		names.add(mRPName[0]);
		if (mRPPos[1] != null)
		{
			points.add(mRPPos[1]);
			names.add(mRPName[1]);
		}
		points.add(mRPPos[2]);
		names.add(mRPName[2]);
		IPOINT start = points.get(0);
		if (mapDistance(start.x, start.y, mRPPos[2].x, mRPPos[2].y) < ARRIVE_RADIUS)
			return RP_ERR_TOO_CLOSE;

		// The app re-adds its stored avoidances on the start callbacks.
		boolean reroute = RG_IsAble();
		mEngineAvoidances.clear();
		callback(reroute ? 4 : 2);
		mRoute.clear();
		mRoute.addAll(points);
		mRouteNames.clear();
		mRouteNames.addAll(names);
		mLegLength = new int[points.size() - 1];
		for (int k = 0; k < mLegLength.length; k++)
		{
			IPOINT a = points.get(k), b = points.get(k + 1);
			mLegLength[k] = (int) Math.round(mapDistance(a.x, a.y, b.x, b.y));
		}
		mRouteSpeedKmh = speedKmh > 0 ? speedKmh : 50;
		set("RouteVehicle", vehicleType);
		set("RouteMethod", routeMethod);
		set("RouteAvoidCost", avoidCost);
		mCurrentLeg = 0;
		mGuideMode = 2;
		mAnnouncedLeg = -1;
		if (reroute)
		{
			callback(5);
			speak("已重新規劃路線");
		} else
			speak("開始導航，全程" + distanceText(RG_GetTotalDist(-1)));
		return RP_SUCCESS;
	}

	/** The vehicle type, route method and toll-road avoidance of the last plan. */
	public static int RP_GetRouteVehicle() { return getInt("RouteVehicle", 0); }
	public static int RP_GetRouteMethod() { return getInt("RouteMethod", 0); }
	public static boolean RP_IsRouteAvoidCost() { return getBool("RouteAvoidCost", false); }

	public static void UI_RouteCancel(boolean redraw)
	{
		boolean had = RG_IsAble();
		RG_GuideRemoveAll();
		if (had)
			callback(1);
	}

	public static void RG_GuideRemoveAll()
	{
		mRoute.clear();
		mRouteNames.clear();
		mLegLength = new int[0];
		mCurrentLeg = 0;
		mGuideMode = 0;
	}

	/** Starts (true) or ends (false) the simulated drive of the planned route. */
	public static void RG_SetSimulation(boolean on)
	{
		if (!RG_IsAble())
			return;
		mGuideMode = on ? 1 : 2;
		callback(on ? 6 : 7);
	}

	public static boolean RG_IsAble()
	{
		return mLegLength.length > 0;
	}

	public static int RG_GetPartNum(int routeIdx)
	{
		return mLegLength.length;
	}

	static int legOfPart(int partIdx)
	{
		return mLegLength.length - 1 - partIdx;
	}

	/** Distance in metres from the target of the part to the destination. */
	public static double RG_GetPartLength(int partIdx)
	{
		int leg = legOfPart(partIdx);
		if (leg < 0 || leg >= mLegLength.length)
			return 0;
		int length = 0;
		for (int k = leg + 1; k < mLegLength.length; k++)
			length += mLegLength[k];
		return length;
	}

	public static boolean RG_GetGuideInfo(int partIdx, RG_GUIDE_INFO info, boolean withName, boolean withPos)
	{
		int leg = legOfPart(partIdx);
		if (leg < 0 || leg >= mLegLength.length)
			return false;
		IPOINT from = mRoute.get(leg), to = mRoute.get(leg + 1);
		boolean isDest = leg == mLegLength.length - 1;
		info.targIdx = partIdx;
		info.targDist = mLegLength[leg];
		info.snd_dist = mLegLength[leg];
		info.snd_info_code = isDest ? 8 : 7;
		info.snd_dir_code = isDest ? 0 : turnClock(from, to, mRoute.get(leg + 2));
		info.length = mLegLength[leg];
		info.nodeX = from.x;
		info.nodeY = from.y;
		info.targX = to.x;
		info.targY = to.y;
		info.kwt_kind = 9;
		info.kwt_RoadId = 0;
		String name = mRouteNames.get(leg + 1);
		info.rname = withName && name != null ? name : "";
		info.cpDirName = "";
		info.cname = "";
		return true;
	}

	/**
	 * The turn at b from a-b onto b-c as a clock hour: 0 straight on, 3 right, 6 back, 9 left.
	 */
	static int turnClock(IPOINT a, IPOINT b, IPOINT c)
	{
		double in = Math.toDegrees(Math.atan2(b.x - a.x, b.y - a.y));
		double out = Math.toDegrees(Math.atan2(c.x - b.x, c.y - b.y));
		double turn = ((out - in) % 360 + 360) % 360;
		return (int) Math.round(turn / 30) % 12;
	}

	public static int RG_GetCurrentPart()
	{
		return RG_IsAble() ? legOfPart(mCurrentLeg) : -1;
	}

	/** 1 when there is a part being driven and info holds its guide entry, else 0. */
	public static int RG_GetCurrentGuide(RG_GUIDE_INFO info)
	{
		return RG_IsAble() && RG_GetGuideInfo(RG_GetCurrentPart(), info, true, true) ? 1 : 0;
	}

	public static int RG_GetTotalDist(int routeIdx)
	{
		int total = 0;
		for (int length : mLegLength)
			total += length;
		return total;
	}

	/** Minutes for the whole route at the plan's average speed. */
	public static int RG_GetTotalTime()
	{
		return minutesFor(RG_GetTotalDist(-1));
	}

	static int minutesFor(int metres)
	{
		return (int) Math.ceil(metres / (mRouteSpeedKmh * 1000.0 / 60));
	}

	static int getRemainDist()
	{
		if (!RG_IsAble())
			return 0;
		IPOINT target = mRoute.get(mCurrentLeg + 1);
		int remain = (int) Math.round(mapDistance(mCarPos.x, mCarPos.y, target.x, target.y));
		return remain + (int) RG_GetPartLength(RG_GetCurrentPart());
	}

	public static int RG_GetPastDist()
	{
		return RG_IsAble() ? Math.max(0, RG_GetTotalDist(-1) - getRemainDist()) : 0;
	}

	public static void RG_GetRemainInfo(RG_REMAIN_INFO info)
	{
		if (!RG_IsAble())
		{
			info.dist = 0;
			info.time = 0;
			info.etaTime = 0;
			return;
		}
		info.dist = getRemainDist();
		info.time = minutesFor(info.dist);
		Calendar eta = Calendar.getInstance();
		eta.add(Calendar.MINUTE, info.time);
		info.etaTime = eta.get(Calendar.HOUR_OF_DAY) * 10000 + eta.get(Calendar.MINUTE) * 100 + eta.get(Calendar.SECOND);
	}

	/**
	 * Moves guidance on past each route point the car has come within 30 m of; at the destination
	 * the route ends.
	 */
	static void advanceRoute()
	{
		while (RG_IsAble())
		{
			IPOINT target = mRoute.get(mCurrentLeg + 1);
			double distance = mapDistance(mCarPos.x, mCarPos.y, target.x, target.y);
			boolean isDest = mCurrentLeg == mLegLength.length - 1;
			if (distance > ARRIVE_RADIUS)
			{
				if (distance <= PROMPT_DISTANCE && mAnnouncedLeg != mCurrentLeg)
				{
					mAnnouncedLeg = mCurrentLeg;
					speak("前方" + distanceText((int) Math.round(distance)) + (isDest ? "到達目的地" : "到達中途點"));
				}
				return;
			}
			if (isDest)
			{
				RG_GuideRemoveAll();
				speak("已到達目的地");
				callback(3);
				return;
			}
			speak("已到達中途點");
			mCurrentLeg++;
		}
	}

	/** A target is announced once, when the car comes within 300 m of it. */
	static final double PROMPT_DISTANCE = 300;
	static int mAnnouncedLeg = -1;
}

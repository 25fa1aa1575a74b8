package fragment;

import android.content.Context;
import android.content.Intent;

import com.tortafen.model.webdata.response.kmpt.GetKmptRoadResult;
import com.tortafen.model.webdata.response.kmpt.KmptRoad;
import com.tortafen.ui.kmpt.HighwayFragment;
import com.tortafen.ui.kmpt.UiKmptUrbanRoadRouteList;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.assets.LocalDataHelper;
import com.tortafen.web.WebAgent;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The urban-road page of UiKmptMain: the grid of urban roads, shown first from the cached (or
 * bundled) list, then from the server's; a road opens its section list (UiKmptUrbanRoadRouteList).
 */
public class UrbanRoadFragment extends HighwayFragment {

	static final String PREF_KMPT_CACHE_FOR_URBAN_ROAD_INFO = "KmptCacheForUrbanRoadInfo";

	/** The urban roads this page last had from the server, null before it had any. */
	public static String getUrbanRoadInfo(Context context) {
		return SettingsManager.getSharedPreferences(context, SettingsManager.PREFS_NAME_COMMON_SETTINGS)
				.getString(PREF_KMPT_CACHE_FOR_URBAN_ROAD_INFO, null);
	}

	/** The cached list, or the bundled urban roads ("UrbanRoads") when none is cached. */
	@Override
	protected String readCachedRoads(Context context) {
		String json = getUrbanRoadInfo(context);
		try {
			if (json == null) {
				JSONObject info = new JSONObject(LocalDataHelper.readStringFromAssert(context, "default_kmpt_road_info.json"));
				json = info.put("output_datas", info.getJSONArray("UrbanRoads")).toString();
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void saveRoads(Context context, String json) {
		SettingsManager.getSharedPreferences(context, SettingsManager.PREFS_NAME_COMMON_SETTINGS).edit()
				.putString(PREF_KMPT_CACHE_FOR_URBAN_ROAD_INFO, json).commit();
	}

	@Override
	protected GetKmptRoadResult fetchRoads(Context context) {
		return WebAgent.Kmpt.getUrbanRoad(context);
	}

	@Override
	protected Intent createRouteListIntent(KmptRoad road) {
		return UiKmptUrbanRoadRouteList.createIntent(getActivity(), road, road.getRoadId());
	}
}

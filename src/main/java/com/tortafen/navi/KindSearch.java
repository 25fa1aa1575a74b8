package com.tortafen.navi;

import java.util.ArrayList;

import kr.co.evvovo.engine.evvovo_api;
import kr.co.evvovo.engine.struct.IPOINT;
import kr.co.evvovo.engine.struct.NDB_KIND_INFO;
import kr.co.evvovo.engine.struct.NDB_RESULT;

/**
 * POI search by kind around a position, and the kind tree below a kind.
 */
public class KindSearch {
	public static final int DONT_REFER_POISITION = -1;
	public static final int MAX_KIND_COUNT = 200;
	static final int MAX_KIND_SUB_LIMIT_COUNT = 1;
	/** Radius of kind searches, in metres. */
	static final int KIND_SEARCH_LIMIT_DISTANCE = 20 * 1000;
	static final int NDB_KIND_DB = 8;

	public static ArrayList<NDB_RESULT> getKindListByKindCode(int[] kindCodes, int projectX, int projectY) {
		return getKindListByKindCode(kindCodes, projectX, projectY, MAX_KIND_COUNT);
	}

	/**
	 * POIs of the kinds (or kinds below them) within 20 km of the given map position, nearest
	 * first, at most searchLimit of them. A position of DONT_REFER_POISITION searches around the
	 * car. Codes of -1 or unknown to the engine are skipped.
	 */
	public static ArrayList<NDB_RESULT> getKindListByKindCode(int[] kindCodes, int projectX, int projectY,
			int searchLimit) {
		int startX = projectX;
		int startY = projectY;
		if (projectX == DONT_REFER_POISITION) {
			IPOINT carPos = evvovo_api.SYS_GetCarPos_ForSearch();
			startX = carPos.x;
			startY = carPos.y;
		}

		evvovo_api.NDB_Open(NDB_KIND_DB);
		evvovo_api.NDB_Param_Reset();
		evvovo_api.NDB_Param_SetRadius(startX, startY, KIND_SEARCH_LIMIT_DISTANCE);
		for (int i = 0; i < kindCodes.length && i < MAX_KIND_COUNT; i++) {
			if (kindCodes[i] == -1)
				continue;
			int kindIdx = evvovo_api.NDB_Kind_FindByCode(kindCodes[i]);
			if (kindIdx != -1)
				evvovo_api.NDB_Param_AddKind(kindIdx);
		}
		evvovo_api.NDB_SearchStart(NDB_KIND_DB, MAX_KIND_COUNT, MAX_KIND_SUB_LIMIT_COUNT);
		evvovo_api.NDB_Result_SetType(0);

		ArrayList<NDB_RESULT> results = new ArrayList<NDB_RESULT>();
		int count = evvovo_api.NDB_Result_GetCount();
		for (int i = 0; i < count && i < searchLimit; i++) {
			NDB_RESULT result = new NDB_RESULT();
			evvovo_api.NDB_Result_GetItem(i, result);
			result.db_type = 7;
			results.add(result);
		}
		return results;
	}

	/**
	 * The used second-level kinds under a first-level kind.
	 */
	public static ArrayList<NDB_KIND_INFO> getKind2List(int kindCode1) {
		return getChildKinds(kindCode1);
	}

	/**
	 * The used third-level kinds under a second-level kind.
	 */
	public static ArrayList<NDB_KIND_INFO> getKind3List(int kindCode2) {
		return getChildKinds(kindCode2);
	}

	static ArrayList<NDB_KIND_INFO> getChildKinds(int kindCode) {
		evvovo_api.NDB_Open(6);
		int kindIdx = evvovo_api.NDB_Kind_FindByCode(kindCode);
		int childCount = evvovo_api.NDB_Kind_GetChildNum(kindIdx);
		ArrayList<NDB_KIND_INFO> kinds = new ArrayList<NDB_KIND_INFO>();
		for (int i = 0; i < childCount; i++) {
			NDB_KIND_INFO info = new NDB_KIND_INFO();
			evvovo_api.NDB_Kind_GetChildInfo(kindIdx, i, info);
			if (!evvovo_api.NDB_Kind_IsNotUsed(info.kind_code))
				kinds.add(info);
		}
		return kinds;
	}
}

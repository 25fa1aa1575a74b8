package com.tortafen.model;

import kr.co.evvovo.engine.struct.NDB_KIND_INFO;
import kr.co.evvovo.engine.struct.NDB_POI_BODY;
import kr.co.evvovo.engine.struct.NDB_RESULT;

/**
 * An NDB search result joined with its POI detail record and kind, as SearchEngine builds it.
 */
public class NDB_RESULT_MIX {
	public NDB_RESULT dbResult;
	public NDB_POI_BODY mPOIBodyInfo;
	public NDB_KIND_INFO mKindInfo;
	public String name;
	public String address;
	public String telephone;
	public String admin_name;
	public String kindName;

	public String getUbcode() {
		return mPOIBodyInfo.ubcode;
	}
}

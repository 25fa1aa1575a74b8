package com.tortafen.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.evvovo.engine.struct.NDB_RESULT;
import kr.co.evvovo.engine.struct.NDB_RESULT_LIST;

/** Targets made from WGS84 positions and engine results, and the result list passed by parcel. */
@RunWith(RobolectricTestRunner.class)
public class TargetPointTest {

	@Test
	public void wgs84PositionSurvivesTheMapCoordinates() {
		TargetPoint target = new TargetPoint(25.0478f, 121.517f, "台北車站");
		// TWD97 TM2 metres
		assertEquals(302166, target.getEvvovoX(), 2);
		assertEquals(2771172, target.getEvvovoY(), 2);
		KwPosition back = target.toKwPosition();
		assertEquals(25.0478, back.getLat(), 1e-5);
		assertEquals(121.517, back.getLon(), 1e-5);
	}

	@Test
	public void resultListParcelKeepsTheResults() {
		NDB_RESULT result = new NDB_RESULT();
		result.name1 = "台北車站";
		result.x = 302166;
		result.distance = 12;
		NDB_RESULT_LIST list = new NDB_RESULT_LIST();
		list.getArrayList().add(result);

		Parcel parcel = Parcel.obtain();
		list.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		NDB_RESULT copy = NDB_RESULT_LIST.CREATOR.createFromParcel(parcel).getArrayList().get(0);
		assertEquals("台北車站", new TargetPoint(copy).getTargetName());
		assertEquals(12, copy.distance);
	}
}

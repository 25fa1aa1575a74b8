package com.tortafen.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The oil price summary that the real-time oil screen shows, read through the app's strings. */
@RunWith(RobolectricTestRunner.class)
public class OilPriceDataTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void summaryNamesTheUtcPlus8DayAndTheChange() {
		// 2017/04/17 16:00 UTC is 04/18 in Taiwan.
		OilPriceData announced = new OilPriceData(30.1, 28.6, 27.1, 24.5, -0.4, 1, 1492444800L, 0);
		assertEquals("From 04/18: down 0.4", announced.getOilPriceSimpleInfo(context));

		OilPriceData forecast = new OilPriceData(30.1, 28.6, 27.1, 24.5, 0.0, 0, 1492444800L, 0);
		assertEquals("Forecast from 04/18: not adjusted", forecast.getOilPriceSimpleInfo(context));
	}

	@Test
	public void parcelKeepsEveryField() {
		OilPriceData data = new OilPriceData(30.1, 28.6, 27.1, 24.5, 0.3, 1, 1492444800L, 1492400000L);
		data.setIsCacheDate(1);
		Parcel parcel = Parcel.obtain();
		data.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		OilPriceData copy = OilPriceData.CREATOR.createFromParcel(parcel);
		assertEquals(24.5, copy.getOilDiesel(), 0);
		assertEquals(1492400000000L, copy.getUpdatetime());
		assertEquals(true, copy.getIsCacheDate());
		assertEquals("up 0.3", copy.getChangeStr(context));
	}
}

package com.tortafen.utility;

import static org.junit.Assert.assertEquals;

import com.tortafen.model.navi.EX_RG_GUIDE_INFO;

import java.util.ArrayList;

import org.junit.Test;

/** Freeway fares of a route: only highway parts count, less the free and long-distance rules. */
public class ETagHelperTest {

	static EX_RG_GUIDE_INFO part(int kind, int meters) {
		EX_RG_GUIDE_INFO info = new EX_RG_GUIDE_INFO();
		info.kwt_kind = kind;
		info.length = meters;
		return info;
	}

	@Test
	public void freeKilometresThenLongDistanceDiscount() {
		ArrayList<EX_RG_GUIDE_INFO> route = new ArrayList<EX_RG_GUIDE_INFO>();
		route.add(part(0, 150000));
		route.add(part(5, 90000));
		route.add(part(1, 100000));

		// 250 km on highway: 180 km at 1.2 and 50 km at 0.9; the 90 km city road is free.
		assertEquals(261, ETagHelper.getETagFare(null, route, 0));
		assertEquals(0, ETagHelper.getETagFare(null, new ArrayList<EX_RG_GUIDE_INFO>(), 3));
	}
}

package com.tortafen.ui.trip;

public class UITripEachDayDetailInfo extends com.tortafen.ui.BaseActivity {
}

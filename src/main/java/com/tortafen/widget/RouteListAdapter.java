package com.tortafen.widget;

public class RouteListAdapter extends android.widget.BaseAdapter {
}

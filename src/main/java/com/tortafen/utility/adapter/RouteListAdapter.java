package com.tortafen.utility.adapter;

public class RouteListAdapter extends android.widget.BaseAdapter {
}

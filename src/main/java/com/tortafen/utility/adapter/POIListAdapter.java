package com.tortafen.utility.adapter;

public class POIListAdapter extends com.tortafen.utility.KwBaseAdapter {
}

package com.tortafen.utility;

public abstract class KwBaseAdapter extends android.widget.BaseAdapter {
}

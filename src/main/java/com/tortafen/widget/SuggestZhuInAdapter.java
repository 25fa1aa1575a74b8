package com.tortafen.widget;

public class SuggestZhuInAdapter extends android.widget.BaseAdapter {
}

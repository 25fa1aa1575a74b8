package com.tortafen.widget;

public class ZhuInGridView extends android.widget.GridView {
}

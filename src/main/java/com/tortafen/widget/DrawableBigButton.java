package com.tortafen.widget;

public class DrawableBigButton extends android.widget.Button {
}

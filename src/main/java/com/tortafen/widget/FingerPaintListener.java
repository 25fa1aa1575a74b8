package com.tortafen.widget;

public interface FingerPaintListener {
}

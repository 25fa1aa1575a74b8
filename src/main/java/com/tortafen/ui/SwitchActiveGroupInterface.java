package com.tortafen.ui;

public interface SwitchActiveGroupInterface {
}

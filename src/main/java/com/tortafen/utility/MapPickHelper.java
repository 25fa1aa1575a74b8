package com.tortafen.utility;

public class MapPickHelper {
}

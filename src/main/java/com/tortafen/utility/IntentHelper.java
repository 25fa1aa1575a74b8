package com.tortafen.utility;

public class IntentHelper {
}

package com.tortafen.utility;

public class DialogAgent {
}

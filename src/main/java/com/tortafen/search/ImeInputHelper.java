package com.tortafen.search;

public class ImeInputHelper {
}

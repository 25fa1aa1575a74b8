package com.tortafen.search;

public class TitleEditTextHelper {
}

package com.tortafen.model;

/**
 * A highlighted part of a ListItem's text: length characters from start.
 */
public class HightLight {

	public int start;
	public int length;

	public HightLight(int start, int length) {
		this.start = start;
		this.length = length;
	}
}

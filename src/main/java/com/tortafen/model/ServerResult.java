package com.tortafen.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The reply of the favourites sync: {"code": 1 on success, "message": text, "items": [{"syncKey",
 * "ndbData"}]}, the items that the server holds.
 */
public class ServerResult {

	/** One favourite as the server holds it. */
	public static class Item {
		@SerializedName("syncKey")
		public String syncKey;

		@SerializedName("ndbData")
		public String ndbData;
	}

	@SerializedName("code")
	int resultCode;

	@SerializedName("message")
	String message;

	@SerializedName("items")
	ArrayList<Item> items;

	/** Reads a reply; no reply or one that is no JSON gives code 0 and no items. */
	public static ServerResult fromJson(String json) {
		ServerResult result = null;
		try {
			result = new Gson().fromJson(json, ServerResult.class);
		} catch (JsonParseException e) {
			// falls through to code 0
		}
		return result == null ? new ServerResult() : result;
	}

	public int getResultCode() {
		return resultCode;
	}

	/** The items by their sync key. */
	public HashMap<String, Item> getItems() {
		HashMap<String, Item> map = new HashMap<String, Item>();
		if (items != null) {
			for (Item item : items)
				map.put(item.syncKey, item);
		}
		return map;
	}
}

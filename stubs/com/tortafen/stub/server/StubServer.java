/*
 * Stand-in for the servers the app calls (member sign-in, pass codes, POI info, real-time parking,
 * gas and oil prices, TMC upload, licence activation, ads, the update check and the map data
 * download): one small HTTP server on 127.0.0.1.
 */
package com.tortafen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Answers POST /api/ACTION with a JSON body {"input_code": pass code, "input_datas": [{...}]} and
 * replies {"output_code", "output_msg", "output_datas": [...]}:
 * <ul>
 * <li>pass codes and members: a phone number registered through it (register, captcha, check)
 * signs in with the captcha it was sent (printed as "SMS to ...") or the password set after it;
 * any other sign-in is refused. Facebook ids are unknown to it. A signed-in member's pass code
 * gets the member's data, keeps and gives back the member's favourites and settings backups and
 * deletes the member's account (DeleteAccount). Each member's trips (GetMemberTrip) start as those
 * of data/GetMemberTrip.json and are kept by member.</li>
 * <li>licence and activation: always refused. Ads: one plain ad, its video the placeholder of GET
 * /video/ad.mp4.</li>
 * <li>TMC uploads: accepted and kept (their request fields, in order). Ad clicks: accepted.</li>
 * <li>push messages: it keeps each device's registered token and the receipts reported.</li>
 * <li>the update check (ClientUpdate): the items of data/ClientUpdate.json newer than the versions
 * the client sent.</li>
 * <li>Facebook's Graph API, over HTTPS on a port of its own (the Facebook SDK's domain setting
 * points at it): GET .../me with an access token that it gave to the Facebook login stand-in
 * (com.facebook.LoginActivity in stubs/) answers its one stand-in user; other tokens get Facebook's
 * OAuth error.</li>
 * <li>GET /mapdata/NAME.zip: the placeholder map folder stubs/mapdata/map (see its README) as a zip
 * whose top folder is NAME.</li>
 * <li>GET /cctv/NAME, /img/NAME, /video/NAME and /apk/NAME: the plain placeholder files
 * data/cctv/NAME (a traffic camera picture), data/img/NAME (a POI photo), data/video/NAME (the ad's
 * video) and data/apk/NAME (the app's update).</li>
 * <li>GetReservationStatus: the records as any other action's, in the newer API's reply
 * {"code": 1, "message", "data": [...]}.</li>
 * <li>any other action: the records of data/ACTION.json whose fields match the request's fields of
 * the same name (a comma list matches any of its values), one page of them when the request names
 * "Page" and "RowCount"; an action without a data file gives HTTP 404, a body that is no JSON 400.</li>
 * </ul>
 * Started by the start command and the tests that need it ({@link #startIfNotRunning}), which set
 * the base-URL setting "naviking.server" to it.
 */
public class StubServer {

	public static final String SETTING = com.tortafen.lib.telematics.web.ServerAddress.SETTING;
	static final List<String> LICENCE_ACTIONS = Arrays.asList("CarNaviRegisterInfo", "CarNaviActiveCode", "ChangeCarNaviLimitDate", "CheckLicense",
			"RegisterGoogleStdQp", "CheckTrialStatus", "RegisterMatsu", "CheckSoftMobileLicense", "CheckCht4gPass");
	static final List<String> AD_ACTIONS = Arrays.asList("GetVideoAdRealTime");

	private static StubServer sRunning;

	private final HttpServer mServer;
	private final Random mRandom = new Random();
	/** phone number -> password; captchas and reset captchas by phone number; pass code -> phone number ("" for a device). */
	final Map<String, String> mAccounts = new HashMap<>();
	final Map<String, String> mCaptchas = new HashMap<>();
	final Map<String, String> mPassCodes = new HashMap<>();
	/** phone numbers whose captcha was just checked, which may set a password once. */
	final Set<String> mChecked = new HashSet<>();
	/** phone number -> backed-up favourites (a JSON array as text). */
	final Map<String, String> mFavorites = new HashMap<>();
	/** phone number -> backed-up settings (the settings object). */
	final Map<String, JsonObject> mSettings = new HashMap<>();
	/** phone number -> the member's trips, each with its days and their stops. */
	final Map<String, JsonArray> mTrips = new HashMap<>();
	/** The Facebook Graph stand-in, its TLS and the access tokens it gave. */
	private final HttpsServer mGraph;
	private final SSLContext mGraphTls;
	final Set<String> mFacebookTokens = new HashSet<>();
	/** device id -> its push messaging token; the push receipts reported (their request fields), in order. */
	public final Map<String, String> mPushTokens = new HashMap<>();
	public final List<JsonObject> mPushReceipts = new ArrayList<>();
	/** The TMC uploads (their request fields), in order. */
	public final List<JsonObject> mTmcUploads = new ArrayList<>();
	/** licence action -> the request fields of its last request (each refused). */
	public final Map<String, JsonObject> mLicenceRequests = new HashMap<>();

	private StubServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::handle);
		mServer.createContext("/mapdata/", this::mapData);
		for (String folder : new String[] {"/cctv/", "/img/", "/video/", "/apk/"})
			mServer.createContext(folder, this::file);
		mServer.setExecutor(Executors.newCachedThreadPool());
		mServer.start();
		mGraphTls = selfSignedTls();
		mGraph = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mGraph.setHttpsConfigurator(new HttpsConfigurator(mGraphTls));
		mGraph.createContext("/", this::graph);
		mGraph.setExecutor(Executors.newCachedThreadPool());
		mGraph.start();
	}

	/** A TLS context with a key for 127.0.0.1 made by the JDK's keytool, which also trusts that key. */
	private static SSLContext selfSignedTls() throws IOException {
		Path store = Files.createTempFile("stub-graph", ".p12");
		Files.delete(store);
		try {
			Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-alias", "graph", "-keyalg", "RSA", "-validity", "2", "-dname", "CN=127.0.0.1",
					"-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", "stand-in")
					.redirectErrorStream(true).start();
			keytool.getInputStream().transferTo(OutputStream.nullOutputStream());
			keytool.waitFor();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = Files.newInputStream(store)) {
				keys.load(in, "stand-in".toCharArray());
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, "stand-in".toCharArray());
			TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trust.init(keys);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
			return tls;
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IOException("no TLS key for the Facebook Graph stand-in", e);
		} finally {
			Files.deleteIfExists(store);
		}
	}

	/** Starts the server on a free port (once) and points the base-URL setting at it. */
	public static synchronized StubServer startIfNotRunning() throws IOException {
		if (sRunning == null) {
			sRunning = new StubServer(0);
			System.setProperty(SETTING, sRunning.getUrl());
			HttpsURLConnection.setDefaultSSLSocketFactory(sRunning.mGraphTls.getSocketFactory());
			// the SDK asks https://graph.DOMAIN; the part before the @ is only the URL's user name
			com.facebook.Settings.setFacebookDomain("stand-in@127.0.0.1:" + sRunning.mGraph.getAddress().getPort());
		}
		return sRunning;
	}

	/** A new Facebook access token for the stand-in user, null when the server is not running. */
	public static synchronized String facebookToken() {
		if (sRunning == null)
			return null;
		String token = UUID.randomUUID().toString();
		synchronized (sRunning) {
			sRunning.mFacebookTokens.add(token);
		}
		return token;
	}

	public static synchronized void stopRunning() {
		if (sRunning != null) {
			sRunning.mServer.stop(0);
			sRunning.mGraph.stop(0);
			sRunning = null;
		}
	}

	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String action = path.substring(path.lastIndexOf('/') + 1);
		int status = 200;
		String reply;
		try (InputStream in = exchange.getRequestBody()) {
			JsonElement body = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			JsonObject request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
			JsonArray datas = request.has("input_datas") ? request.getAsJsonArray("input_datas") : new JsonArray();
			JsonObject input = datas.size() > 0 && datas.get(0).isJsonObject() ? datas.get(0).getAsJsonObject() : new JsonObject();
			JsonObject answer = answer(action, text(request, "input_code"), input);
			if (answer == null) {
				status = 404;
				reply = "no such action: " + action;
			} else {
				reply = answer.toString();
			}
		} catch (RuntimeException e) {
			status = 400;
			reply = "bad request: " + e.getMessage();
		}
		System.out.println("STUB SERVER " + action + " -> " + status);
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	synchronized JsonObject answer(String action, String passCode, JsonObject input) throws IOException {
		if (LICENCE_ACTIONS.contains(action)) {
			mLicenceRequests.put(action, input);
			return reply(0, "not activated");
		}
		if (AD_ACTIONS.contains(action)) { // one plain ad: its id and its video
			JsonObject ad = new JsonObject();
			ad.addProperty("AdId", "stand-in-ad");
			ad.addProperty("VideoUrl", getUrl() + "/video/ad.mp4");
			return reply(1, "", ad);
		}
		switch (action) {
			case "GetPassTypeDevice":
				return passCode(newPassCode(""), 1, "");
			case "GetPassFromPhone": {
				String phone = text(input, "Phone");
				String password = mAccounts.get(phone);
				if (password != null && password.equals(text(input, "Password")))
					return passCode(newPassCode(phone), 1, "");
				return reply(-1, "手機號碼或密碼錯誤");
			}
			case "GetPassFromFB":
				return passCode(newPassCode(""), -2, "此 Facebook 帳號尚未註冊");
			case "RegisterNaviKing":
				return member(passCode, input);
			case "FavoriteBackup":
				return favorites(passCode, input);
			case "DeleteAccount": { // the signed-in member's account and backup go; a deleted one can't go again
				String account = mPassCodes.get(passCode);
				if (account == null || account.isEmpty())
					return reply(-5, "尚未登入");
				if (mAccounts.remove(account) == null)
					return reply(-4610, "帳號已刪除");
				mFavorites.remove(account);
				mTrips.remove(account);
				System.out.println("STUB SERVER mail to " + text(input, "Email") + ": account " + account + " deleted");
				return reply(1, "");
			}
			case "GetMemberTrip": { // the signed-in member's trips
				String account = mPassCodes.get(passCode);
				if (account == null || account.isEmpty())
					return reply(-5, "尚未登入");
				if (!mTrips.containsKey(account))
					mTrips.put(account, data(action));
				return reply(1, "", mTrips.get(account));
			}
			case "UploadSettingsValues":
			case "DownloadSettingsValues":
				return settings(action, passCode, input);
			case "GetPass": // the ads pass
				return passCode(newPassCode(""), 1, "");
			case "UploadAdClick":
				return reply(1, "");
			case "ClientUpdate":
				return updates(input);
			case "RegisterPushToken":
				mPushTokens.put(text(input, "DeviceId"), text(input, "Token"));
				return reply(1, "");
			case "PushReceived":
				mPushReceipts.add(input);
				return reply(1, "");
			case "UpdateStaticEpochTimeTmcArray":
			case "UpdateStaticEpochTimeTmcRoadArray":
				mTmcUploads.add(input);
				return reply(1, "");
			case "GetReservationStatus": { // the newer API: {"code", "message", "data"}
				JsonObject found = records(action, input);
				JsonObject reply = new JsonObject();
				reply.addProperty("code", 1);
				reply.addProperty("message", "");
				reply.add("data", found.get("output_datas"));
				return reply;
			}
			default:
				return records(action, input);
		}
	}

	/** The member requests by their type; the parameters come in "Paras" in order. */
	private JsonObject member(String passCode, JsonObject input) {
		int type = input.has("Type") ? input.get("Type").getAsInt() : 0;
		JsonArray paras = input.has("Paras") ? input.getAsJsonArray("Paras") : new JsonArray();
		String phone = paras.size() > 0 ? paras.get(0).getAsString() : "";
		String code = paras.size() > 1 && !paras.get(1).isJsonNull() ? paras.get(1).getAsString() : "";
		switch (type) {
			case 1: // register the phone number: its captcha is sent as by type 2
			case 2: // send the register captcha
			case 6: // send the forgotten-password captcha
				if ((type != 6) == mAccounts.containsKey(phone))
					return reply(-3, type != 6 ? "此手機號碼已註冊" : "此手機號碼尚未註冊");
				String captcha = String.format("%04d", mRandom.nextInt(10000));
				mCaptchas.put(phone, captcha);
				System.out.println("STUB SERVER SMS to " + phone + ": " + captcha);
				return reply(1, "");
			case 3: // check the register captcha: the account is made, the captcha is its password
			case 7: // check the forgotten-password captcha
				if (!code.isEmpty() && code.equals(mCaptchas.get(phone))) {
					if (type == 3)
						mAccounts.put(phone, code);
					mChecked.add(phone);
					return reply(1, "");
				}
				return reply(-4008, "驗證碼錯誤");
			case 8: // a new password, Base64, after the captcha check (the register path sends no captcha)
				if (paras.size() > 2 && mAccounts.containsKey(phone) && mChecked.remove(phone)) {
					mCaptchas.remove(phone);
					mAccounts.put(phone, new String(java.util.Base64.getMimeDecoder().decode(paras.get(2).getAsString()), StandardCharsets.UTF_8));
					return reply(1, "");
				}
				return reply(-4008, "驗證碼錯誤");
			case 9: { // the member's data, for a signed-in pass code
				String account = mPassCodes.get(passCode);
				if (account == null || account.isEmpty())
					return reply(-5, "尚未登入");
				JsonObject user = new JsonObject();
				user.addProperty("Phone", account);
				return reply(1, "", user);
			}
			default:
				return reply(0, "unknown member request " + type);
		}
	}

	/** Type 0 keeps the signed-in member's favourites (the one parameter), 1 gives them back. */
	private JsonObject favorites(String passCode, JsonObject input) {
		String account = mPassCodes.get(passCode);
		if (account == null || account.isEmpty())
			return reply(-5, "尚未登入");
		JsonArray paras = input.has("Paras") ? input.getAsJsonArray("Paras") : new JsonArray();
		if (text(input, "Type").equals("0") && paras.size() > 0) {
			mFavorites.put(account, paras.get(0).getAsString());
			return reply(1, "");
		}
		JsonObject backup = new JsonObject();
		backup.addProperty("favorites", mFavorites.getOrDefault(account, "[]"));
		return reply(1, "", backup);
	}

	/** Upload keeps the signed-in member's settings object (an empty upload clears it); download gives it back. */
	private JsonObject settings(String action, String passCode, JsonObject input) {
		String account = mPassCodes.get(passCode);
		if (account == null || account.isEmpty())
			return reply(-5, "尚未登入");
		if (action.startsWith("Upload")) {
			if (input.size() == 0)
				mSettings.remove(account);
			else
				mSettings.put(account, input);
			return reply(1, "");
		}
		return mSettings.containsKey(account) ? reply(1, "", mSettings.get(account)) : reply(1, "");
	}

	/** The data file's records that match the request, one page when it names one; null without a data file. */
	private JsonObject records(String action, JsonObject input) throws IOException {
		JsonArray all = data(action);
		if (all == null)
			return null;
		JsonArray found = new JsonArray();
		for (JsonElement record : all) {
			if (matches(record.getAsJsonObject(), input))
				found.add(record);
		}
		if (input.has("Page") && input.has("RowCount")) {
			int rows = input.get("RowCount").getAsInt();
			int from = Math.max(0, (input.get("Page").getAsInt() - 1) * rows);
			JsonArray page = new JsonArray();
			for (int i = from; i < Math.min(found.size(), from + rows); i++)
				page.add(found.get(i));
			found = page;
		}
		return reply(1, "", found);
	}

	/** The records of data/ACTION.json; null without the file. */
	static JsonArray data(String action) throws IOException {
		InputStream in = StubServer.class.getResourceAsStream("data/" + action + ".json");
		if (in == null)
			return null;
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonArray();
		}
	}

	/**
	 * The update items newer than the client's versions: map data (Category 0) than its MapVersion,
	 * the app (1) than its ProgramVersion, VR data (7) than its VR_Ver, all in "NaviKingUpdate"; a
	 * VR-only request sends only VR_Ver and gets only VR data. Versions compare as text.
	 */
	private JsonObject updates(JsonObject input) throws IOException {
		JsonArray client = input.has("NaviKingUpdate") ? input.getAsJsonArray("NaviKingUpdate") : null;
		JsonObject versions = client != null && client.size() > 0 ? client.get(0).getAsJsonObject() : null;
		JsonArray found = new JsonArray();
		for (JsonElement record : data("ClientUpdate")) {
			JsonObject item = record.getAsJsonObject();
			int category = item.get("Category").getAsInt();
			String have = category == 7 ? text(versions != null ? versions : input, "VR_Ver")
					: versions == null ? null : text(versions, category == 0 ? "MapVersion" : "ProgramVersion");
			if (have != null && text(item, "Version").compareTo(have) > 0)
				found.add(item);
		}
		return reply(1, "", found);
	}

	/** GET .../me?access_token=T: the stand-in user for a token given here, else Facebook's OAuth error. */
	private void graph(HttpExchange exchange) throws IOException {
		String token = "";
		String query = exchange.getRequestURI().getQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("access_token="))
				token = pair.substring("access_token=".length());
		}
		boolean known;
		synchronized (this) {
			known = mFacebookTokens.contains(token);
		}
		JsonObject reply = new JsonObject();
		int status = 200;
		if (known && exchange.getRequestURI().getPath().endsWith("/me")) {
			reply.addProperty("id", "100000000000001");
			reply.addProperty("name", "Stand-in User");
			reply.addProperty("gender", "female");
			reply.addProperty("email", "stand-in.user@example.com");
			reply.addProperty("birthday", "01/31/1990");
		} else {
			status = 400;
			JsonObject error = new JsonObject();
			error.addProperty("message", "Invalid OAuth access token.");
			error.addProperty("type", "OAuthException");
			error.addProperty("code", 190);
			reply.add("error", error);
		}
		System.out.println("STUB SERVER graph " + exchange.getRequestURI().getPath() + " -> " + status);
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** GET /mapdata/NAME.zip: the placeholder map folder zipped under the top folder NAME. */
	private void mapData(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.zip$", "");
		Path folder = Paths.get("stubs", "mapdata", "map");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int status = 200;
		if (!Files.isDirectory(folder) || name.isEmpty()) {
			status = 404;
		} else {
			try (ZipOutputStream zip = new ZipOutputStream(bytes);
					Stream<Path> files = Files.walk(folder)) {
				for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
					zip.putNextEntry(new ZipEntry(name + "/" + folder.relativize(file).toString().replace('\\', '/')));
					Files.copy(file, zip);
					zip.closeEntry();
				}
			}
		}
		System.out.println("STUB SERVER mapdata " + name + " -> " + status);
		exchange.sendResponseHeaders(status, status == 200 ? bytes.size() : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			bytes.writeTo(out);
		}
	}

	/** GET /FOLDER/NAME (cctv, img, video, apk): the file data/FOLDER/NAME, HTTP 404 without one. */
	private void file(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		Path file = Paths.get("stubs", "com", "tortafen", "stub", "server", "data", path[1], path[path.length - 1]);
		byte[] bytes = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
		System.out.println("STUB SERVER " + path[1] + " " + file.getFileName() + " -> " + (bytes != null ? 200 : 404));
		exchange.sendResponseHeaders(bytes != null ? 200 : 404, bytes != null ? bytes.length : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			if (bytes != null)
				out.write(bytes);
		}
	}

	/** Each request field that the record also has (any case) must hold the record's value. */
	static boolean matches(JsonObject record, JsonObject input) {
		for (Map.Entry<String, JsonElement> field : input.entrySet()) {
			if (!field.getValue().isJsonPrimitive() || field.getValue().getAsString().isEmpty())
				continue;
			for (Map.Entry<String, JsonElement> own : record.entrySet()) {
				if (own.getKey().equalsIgnoreCase(field.getKey())
						&& !Arrays.asList(field.getValue().getAsString().split(",")).contains(own.getValue().getAsString()))
					return false;
			}
		}
		return true;
	}

	private String newPassCode(String account) {
		String passCode = UUID.randomUUID().toString();
		mPassCodes.put(passCode, account);
		return passCode;
	}

	private static JsonObject passCode(String passCode, int code, String msg) {
		JsonObject item = new JsonObject();
		item.addProperty("PassCode", passCode);
		return reply(code, msg, item);
	}

	static JsonObject reply(int code, String msg, JsonElement... datas) {
		JsonObject reply = new JsonObject();
		reply.addProperty("output_code", code);
		reply.addProperty("output_msg", msg);
		JsonArray array = new JsonArray();
		for (JsonElement data : datas) {
			if (data.isJsonArray())
				array.addAll(data.getAsJsonArray());
			else
				array.add(data);
		}
		reply.add("output_datas", array);
		return reply;
	}

	static String text(JsonObject object, String key) {
		return object.has(key) && object.get(key).isJsonPrimitive() ? object.get(key).getAsString() : "";
	}

	/** Runs the server on its own: java ... StubServer [port] (default 8765, the setting's default). */
	public static void main(String[] args) throws IOException {
		StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("STUB SERVER at " + server.getUrl());
	}
}

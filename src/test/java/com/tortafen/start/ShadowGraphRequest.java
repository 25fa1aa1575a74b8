package com.tortafen.start;

import com.facebook.Request;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * The Facebook SDK sets every Graph connection to stream its body. On Android a GET has no body,
 * so nothing streams; the Robolectric host's connections are the JDK's, which refuse to read a GET
 * set to stream. This shadow (robolectric.properties) makes the SDK's connections as it does but
 * leaves them unstreamed, so the SDK's GET requests (the profile after a Facebook sign-in) run as
 * on a phone.
 */
@Implements(value = Request.class, isInAndroidSdk = false)
public class ShadowGraphRequest {

	@Implementation
	protected static HttpURLConnection createConnection(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			Method userAgent = Request.class.getDeclaredMethod("getUserAgent");
			userAgent.setAccessible(true);
			connection.setRequestProperty("User-Agent", (String) userAgent.invoke(null));
		} catch (ReflectiveOperationException e) {
			throw new IOException(e);
		}
		connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
		return connection;
	}
}

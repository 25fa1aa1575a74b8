package api;

import android.content.Context;

import com.tortafen.model.LicenseRequest;
import com.tortafen.web.WebService;

/**
 * The app's calls to its server that return the server's reply as it came.
 */
public class ServerApi {

	public static final ServerApi instance = new ServerApi();

	/** Sends a licence check to the licence server; its reply, or null when none came. */
	public String checkLicense(Context context, LicenseRequest request) {
		return WebService.post("CheckLicense", request.toJson());
	}
}

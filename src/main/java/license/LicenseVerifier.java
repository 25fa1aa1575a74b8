package license;

import android.content.Context;

import com.tortafen.utility.auther.LicenseHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the licence server's answer to a licence check. An accepted answer grants the licence
 * for this run, which {@link LicenseHelper} keeps.
 */
public class LicenseVerifier {

	/** Accepted only when a reply came and its output code is 1; no reply or any other code is refused. */
	public boolean verifyResponse(Context context, String responseBody) {
		if (responseBody == null)
			return false;
		try {
			if (new JSONObject(responseBody).optInt("output_code") != 1)
				return false;
		} catch (JSONException e) {
			return false;
		}
		LicenseHelper.setLicenseSuccess();
		return true;
	}

	public boolean isLicensed(Context context) {
		return LicenseHelper.isLicensed();
	}
}

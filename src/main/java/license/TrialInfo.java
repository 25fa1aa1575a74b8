package license;

import android.content.Context;

import com.tortafen.utility.SettingsManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The trial's days, worked out from the registration that the licence server last accepted (stored
 * by GoogleStdQpPermission.setRegisterSuccess): the server's time then and the expiry, so the
 * device's clock plays no part.
 */
public class TrialInfo {

	/** Whole days from the server's time to the expiry (negative once expired); 0 without a registration. */
	public static int getRemainDays(Context context) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		try {
			long left = format.parse(SettingsManager.Register.getRegisterExpiredTime(context)).getTime()
					- format.parse(SettingsManager.Register.getRegisterServerTime(context)).getTime();
			return (int) TimeUnit.MILLISECONDS.toDays(left);
		} catch (ParseException e) {
			return 0;
		}
	}
}

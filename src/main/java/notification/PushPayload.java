package notification;

/**
 * What a received push reports and shows: its id, where the device was (0, 0 when unknown), the
 * analytics client id, and its title and body.
 */
public class PushPayload {

	private final String mPushId;
	private final double mLatitude;
	private final double mLongitude;
	private final String mGaClientId;
	private final String mTitle;
	private final String mBody;

	public PushPayload(String pushId, double latitude, double longitude, String gaClientId, String title, String body) {
		mPushId = pushId;
		mLatitude = latitude;
		mLongitude = longitude;
		mGaClientId = gaClientId;
		mTitle = title;
		mBody = body;
	}

	public String getPushId() {
		return mPushId;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getBody() {
		return mBody;
	}
}

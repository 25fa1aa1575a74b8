package notification;

/**
 * The look of a push notification: its small and large icons and its colour (resource ids).
 */
public class NotificationConfig {

	private final int mSmallIcon;
	private final int mLargeIcon;
	private final int mColor;

	public NotificationConfig(int smallIcon, int largeIcon, int color) {
		mSmallIcon = smallIcon;
		mLargeIcon = largeIcon;
		mColor = color;
	}

	public int getSmallIcon() {
		return mSmallIcon;
	}

	public int getLargeIcon() {
		return mLargeIcon;
	}

	public int getColor() {
		return mColor;
	}
}

package message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.RemoteMessage;
import com.tortafen.utility.NotificationHelper;

import java.util.Map;

/**
 * A push message as FCM hands it: the data fields push_id, title, body and action (the
 * notification's title and body when the data has none). An action that is a web address opens
 * it; any other opens the app at its start, as the launcher does, through the licence check.
 */
public class PushMessage {

	static final String KEY_PUSH_ID = "push_id";
	static final String KEY_TITLE = "title";
	static final String KEY_BODY = "body";
	static final String KEY_ACTION = "action";

	private String mPushId;
	private String mTitle;
	private String mBody;
	private String mAction;

	public static PushMessage fromRemoteMessage(RemoteMessage remoteMessage) {
		Map<String, String> data = remoteMessage.getData();
		RemoteMessage.Notification notification = remoteMessage.getNotification();
		PushMessage message = new PushMessage();
		message.mPushId = value(data.get(KEY_PUSH_ID), remoteMessage.getMessageId());
		message.mTitle = value(data.get(KEY_TITLE), notification != null ? notification.getTitle() : null);
		message.mBody = value(data.get(KEY_BODY), notification != null ? notification.getBody() : null);
		message.mAction = value(data.get(KEY_ACTION), null);
		return message;
	}

	static String value(String given, String fallback) {
		return given != null ? given : fallback != null ? fallback : "";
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

	public String getAction() {
		return mAction;
	}

	/** What tapping the notification opens. */
	public Intent createIntent(Context context) {
		if (mAction.startsWith("http://") || mAction.startsWith("https://")) {
			return new Intent(Intent.ACTION_VIEW, Uri.parse(mAction));
		}
		return NotificationHelper.getResumeIntent(context).putExtra(KEY_PUSH_ID, mPushId)
				.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}

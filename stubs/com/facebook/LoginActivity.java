/*
 * Stand-in for the login screen of the served Facebook SDK (facebook-android-sdk 3.23.1, whose
 * other classes stay in use): the real screen signs the user in through the Facebook app or
 * Facebook's login page, neither of which can be had here. This one shows nothing and answers the
 * SDK's login request at once, as the real one does after a sign-in, with an access token that the
 * stand-in server's Facebook Graph (StubServer) gave for its one stand-in user; without that server
 * the login fails.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tortafen.stub.server.StubServer;

import java.util.Date;

public class LoginActivity extends Activity {

	/** The extra of the answer that Session.onActivityResult reads. */
	static final String RESULT_KEY = "com.facebook.LoginActivity:Result";
	private static final String EXTRA_REQUEST = "request";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AuthorizationClient.AuthorizationRequest request =
				(AuthorizationClient.AuthorizationRequest) getIntent().getSerializableExtra(EXTRA_REQUEST);
		String token = StubServer.facebookToken();
		AuthorizationClient.Result result = token == null
				? AuthorizationClient.Result.createErrorResult(request, "no Facebook server", null)
				: AuthorizationClient.Result.createTokenResult(request, AccessToken.createFromExistingAccessToken(token,
						new Date(new Date().getTime() + 60 * 24 * 3600 * 1000L), new Date(),
						AccessTokenSource.WEB_VIEW, request.getPermissions()));
		setResult(RESULT_OK, new Intent().putExtra(RESULT_KEY, result));
		finish();
	}

	/** The intent extras that carry the SDK's login request to this screen. */
	static Bundle populateIntentExtras(AuthorizationClient.AuthorizationRequest request) {
		Bundle extras = new Bundle();
		extras.putSerializable(EXTRA_REQUEST, request);
		return extras;
	}
}

package com.tortafen.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.tortafen.lib.telematics.web.ServerAddress;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads a picture from the web into an image view; without a picture the view keeps what it shows.
 * The address goes to the server that {@link ServerAddress} sets, with its path kept.
 */
public class WebImageLoader extends AsyncTask<String, Void, Bitmap> {

	private static final String TAG = "WebImageLoader";

	final Context mContext;
	final ImageView mImageView;
	final String mUrl;
	boolean mFitToScreen;

	public WebImageLoader(Context context, ImageView imageView, String url) {
		mContext = context;
		mImageView = imageView;
		mUrl = url;
	}

	/** Shows the picture scaled to the view's width, its height following. */
	public void setFitToScreenWhileDisplay() {
		mFitToScreen = true;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		if (mUrl == null || mUrl.isEmpty())
			return null;
		Request request = new Request.Builder().url(ServerAddress.pointAt(mUrl)).build();
		try (Response response = new OkHttpClient().newCall(request).execute()) {
			return response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
		} catch (IOException | IllegalArgumentException e) {
			Log.w(TAG, "no picture from " + mUrl, e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap == null)
			return;
		if (mFitToScreen) {
			mImageView.setAdjustViewBounds(true);
			mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		mImageView.setImageBitmap(bitmap);
	}
}

package com.lorvetia.doorsone.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.lorvetia.doorsone.vo.Constants;

/**
 * Actions of the game's activity that the scenes start: store and web pages, dialogs, the network state.
 */
public class ActivityAction {
	private static final String FACEBOOK_PAGE = "https://www.facebook.com/lorvetia";
	private static final String DEVELOPER_PAGE = "market://search?q=pub:Lorvetia";

	public static void rateGame() {
		openPage("market://details?id=" + Constants.defaultContext.getPackageName());
	}

	public static void facebookGame() {
		openPage(FACEBOOK_PAGE);
	}

	public static void developerPage() {
		openPage(DEVELOPER_PAGE);
	}

	public static void openPage(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Constants.defaultContext.startActivity(intent);
	}

	/**
	 * Shows one of the activity's dialogs: 228 asks to exit, 2341 tells that the network is needed.
	 */
	@SuppressWarnings("deprecation")
	public static void showGameDialog(final int id) {
		Constants.defaultContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Constants.defaultContext.showDialog(id);
			}
		});
	}

	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) Constants.defaultContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

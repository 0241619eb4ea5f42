/*
 * Decides whether the server's version is newer than the installed one by comparing version codes.
 * When it is, a dialog is shown whose confirm button opens the version's url with ACTION_VIEW.
 * Version is Parcelable so it can travel in intents and bundles, and the type parameter lets
 * callers pass a subclass with extra fields.
 */
package com.quanenix.lib.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Compares the server's version with the installed one and offers the download.
 */
public class UpdateManager<T extends UpdateManager.Version> {
	private final Context context;
	private final T version;

	public UpdateManager(Context context, T version) {
		this.context = context;
		this.version = version;
	}

	public boolean needUpdate() {
		// A null version never needs an update; a failed package lookup counts as code 0, so any
		// positive server code wins.
		return version != null && version.versionCode > installedVersionCode();
	}

	private int installedVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** Shows the update dialog; a forced update can't be put off. */
	public void updateUI(boolean force) {
		// Non-cancelable blocks both the back key and touches outside; the positive button still
		// closes the dialog after it starts the intent, even when forced.
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle("发现新版本 " + version.versionName)
				.setMessage(version.description)
				.setCancelable(!force)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url)));
					}
				});
		if (!force) {
			builder.setNegativeButton("以后再说", null);
		}
		builder.show();
	}

	public static class Version implements Parcelable {
		public int versionCode;
		public String versionName;
		public String url;
		public String description;

		public Version() {
		}

		protected Version(Parcel in) {
			// Fields must be read in the same order writeToParcel writes them.
			versionCode = in.readInt();
			versionName = in.readString();
			url = in.readString();
			description = in.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(versionCode);
			dest.writeString(versionName);
			dest.writeString(url);
			dest.writeString(description);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<Version> CREATOR = new Creator<Version>() {
			@Override
			public Version createFromParcel(Parcel in) {
				return new Version(in);
			}

			@Override
			public Version[] newArray(int size) {
				return new Version[size];
			}
		};
	}
}

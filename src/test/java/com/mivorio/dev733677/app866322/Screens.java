/*
 * Shared static helpers for the screen tests. They reset process-wide caches, pump the main looper
 * until decodes land, long-press and pick menu items, and press rationale buttons. They also read
 * assets and streams, and fake MediaStore answers, resolvable activities, wallpaper changes and an
 * older API level. Every helper that triggers UI work idles the main looper afterwards, so posted
 * work has run before the caller asserts.
 */
package com.mivorio.dev733677.app866322;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ListAdapter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the screens' tests do as a person would: wait, long-press, pick, read. */
final class Screens {
	/**
	 * The photos' asset folder, with a trailing slash so a file name can be appended.
	 */
	static final String GALLERY = "Photogallery_1597576309_b07accfc44/gallery_0/";
	/**
	 * Passed both as the expected request and as the permissions given to
	 * onRequestPermissionsResult.
	 */
	static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * Clears what a process keeps in static fields, as a new process would: the decoded photos,
	 * and FileProvider's roots, which name the files folder of an earlier test.
	 */
	static void freshProcess() {
		ReflectionHelpers.setStaticField(ImageCache.class, "instance", null);
		// Cleared in place, since the map is FileProvider's own static field, fetched by name.
		ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
	}

	/** Runs the main looper until the decodes that the condition waits on have been delivered. */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Fails with "timed out" after ten seconds of polling.
		long end = System.currentTimeMillis() + 10_000;
		// Checked before idling, so a condition already met returns without running the looper.
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The pause gives the decoder thread time to work, and idling then delivers whatever
			// it has posted.
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Long-presses the view and picks the context menu item with the given title. */
	static void longPressAndPick(View view, String item) {
		AlertDialog menu = longPress(view);
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			// Matched by title. If no title matches, nothing is clicked and the caller's later
			// checks fail.
			if (item.equals(items.getItem(i).toString())) {
				// A null view is accepted here; the position and id select the row.
				menu.getListView().performItemClick(null, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog longPress(View view) {
		// True only if a listener consumed the long-press, as the context menu does.
		assertTrue(view.performLongClick());
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric records the context menu as the latest dialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The intent that a chooser offers. */
	static Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	static byte[] read(InputStream in) throws IOException {
		// Closes the caller's stream once it has been read.
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}

	static byte[] photo(String name) throws IOException {
		return read(RuntimeEnvironment.getApplication().getAssets().open(GALLERY + name));
	}

	static File exported(String name) {
		// The public Pictures folder, in the app subfolder Mosque Wallpaper HD.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Mosque Wallpaper HD/" + name);
	}

	/**
	 * The photo was copied under the given name, scanned, added to MediaStore and offered to the
	 * apps that set wallpapers.
	 */
	static void assertExportedAndOffered(Activity screen, String name, String photo) throws IOException {
		File file = exported(name);
		assertArrayEquals(photo(photo), read(new FileInputStream(file)));
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The newest broadcast must be the scan of this file.
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(file.getPath(), scan.getData().getPath());
		List<ShadowContentResolver.InsertStatement> rows = shadowOf(screen.getContentResolver()).getInsertStatements();
		// The newest MediaStore insert must point DATA at the same file path.
		assertEquals(file.getPath(), rows.get(rows.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
		Intent attach = chosen(shadowOf(screen).getNextStartedActivity());
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The ATTACH_DATA data is a MediaStore row URI, not the file itself.
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
	}

	/** Presses a button of the rationale dialog that is showing. */
	static void press(int button) {
		// The rationale uses the support AlertDialog, unlike the platform one that the context
		// menu uses.
		android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(rationale.isShowing());
		rationale.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A MediaStore answer that holds one row with the given id. */
	static BaseCursor row(int id) {
		// Answers only what the screens read: moveToFirst succeeds, _ID sits at column 0, and
		// getInt returns the id for any column. close does nothing, so the code may close it.
		return new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndex(String column) {
				return MediaStore.Images.Media._ID.equals(column) ? 0 : -1;
			}

			@Override
			public int getInt(int column) {
				return id;
			}

			@Override
			public void close() {
			}
		};
	}

	static void noAppButTheSystemPicker() {
		// With checks on, starting an intent that nothing resolves throws, as it would on a
		// device.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "android";
		picker.activityInfo.name = "WallpaperPicker";
		// Only ACTION_SET_WALLPAPER gains a resolver, so the chooser stays unresolvable.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
	}

	static void wallpaperChanged() {
		// The broadcast reaches registered receivers once the looper idles.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the action as on API 8, where the screens set the wallpaper stream themselves. */
	static void onApi8(Runnable action) {
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is a static final field and is set by reflection. 8 is at least 5, so
		// DeviceCheck.isWallpaperDisabled returns false.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 8);
		try {
			action.run();
		} finally {
			// Restored in finally, so a failing action does not leave later tests on API 8.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}
}

/*
 * Drives the launcher screen through Robolectric as a user would: thumbnails decode and appear,
 * taps open the pager, and long-presses offer wallpaper and share. Each test starts from a fresh
 * process state and from the activity the manifest marks as launcher. The grid's cells hold dome,
 * gate and minaret at positions 0, 1 and 2, and the share and wallpaper checks rely on that order.
 */
package com.mivorio.dev733677.app866322;

import static com.mivorio.dev733677.app866322.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {
	/**
	 * Cast from the launcher's activity, so the test fails if the manifest points anywhere else.
	 */
	private Photogallery_1597576309_b07accfc44 index;
	private RecyclerView grid;

	@Before
	public void startFromTheLauncher() throws Exception {
		// Runs before building, so the screen finds no decoded photos or FileProvider roots left
		// by an earlier test.
		freshProcess();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolved through the package manager rather than by naming the class, so the manifest's
		// launcher entry is what gets tested.
		ActivityInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launch, 0).activityInfo;
		launch.setClassName(launcher.packageName, launcher.name);
		Activity started = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), launch)
				.setup().get();
		this.index = (Photogallery_1597576309_b07accfc44) started;
		this.grid = this.index.findViewById(R.id.recycler);
	}

	/**
	 * Child indexes equal adapter positions only while every cell is laid out, as happens with
	 * three photos on one screen.
	 */
	private ImageView thumbnail(int position) {
		return this.grid.getChildAt(position).findViewById(R.id.thumbnail);
	}

	@Test
	public void showsEveryPhotoAsAThumbnailOnceLoaded() throws Exception {
		assertEquals(3, this.grid.getChildCount());
		// Decodes run on a background thread and land through main-looper posts, so the test polls
		// rather than asserting at once.
		waitUntil(() -> thumbnail(0).getDrawable() != null && thumbnail(1).getDrawable() != null
				&& thumbnail(2).getDrawable() != null);
		assertNull(thumbnail(2).getTag());
		// 320px wide: cells of 106px leave a remainder, so 4 spans of 80px, spaced 4dp apart.
		assertEquals(4, ((GridLayoutManager) this.grid.getLayoutManager()).getSpanCount());
		assertEquals(80, thumbnail(0).getLayoutParams().width);
		// Each 80 px span includes a 2 px inset on both sides, so cell 0 starts at 2 and cell 1 at
		// 80 + 2.
		assertEquals(2, this.grid.getChildAt(0).getLeft());
		assertEquals(80 + 2, this.grid.getChildAt(1).getLeft());
	}

	@Test
	@Config(qualifiers = "w1080dp-h1920dp")
	public void aWidthThatCellsFillExactlyKeepsThreeSpans() {
		// 1080 px splits into three cells of 360 with no remainder, so no fourth span is added as
		// it is at 320 px.
		assertEquals(3, ((GridLayoutManager) this.grid.getLayoutManager()).getSpanCount());
		assertEquals(360, thumbnail(0).getLayoutParams().width);
	}

	@Test
	public void aCellBoundAgainNeverShowsTheOlderPhoto() throws Exception {
		// The screen's own cells have loaded every photo; this adapter starts with an empty cache.
		ReflectionHelpers.setStaticField(ImageCache.class, "instance", null);
		// Three holders from one adapter: one fills the cache with gate, one is bound twice, and
		// one waits on a dome decode.
		Photogallery_1597576309_b07accfc44.PhotoAdapter adapter = new Photogallery_1597576309_b07accfc44.PhotoAdapter(this.index, 80, this.index);
		RecyclerView.ViewHolder cached = adapter.onCreateViewHolder(this.grid, 0);
		RecyclerView.ViewHolder rebound = adapter.onCreateViewHolder(this.grid, 0);
		RecyclerView.ViewHolder last = adapter.onCreateViewHolder(this.grid, 0);
		adapter.onBindViewHolder(cached, 1);
		ImageView gate = cached.itemView.findViewById(R.id.thumbnail);
		waitUntil(() -> gate.getDrawable() != null);

		// The dome is still decoding when the cell moves on to the cached gate.
		adapter.onBindViewHolder(rebound, 0);
		// Gate is cached, so this bind shows it at once and clears the tag. The dome decode queued
		// by the previous bind is now stale.
		adapter.onBindViewHolder(rebound, 1);
		adapter.onBindViewHolder(last, 0);
		ImageView dome = last.itemView.findViewById(R.id.thumbnail);
		// The single decoder thread finishes the first dome decode before this one. So once this
		// view shows dome, the stale delivery to rebound has already run and been dropped.
		waitUntil(() -> dome.getDrawable() != null);
		assertSame(gate.getDrawable(), ((ImageView) rebound.itemView.findViewById(R.id.thumbnail)).getDrawable());
		assertNotSame(gate.getDrawable(), dome.getDrawable());
	}

	@Test
	public void tappingAThumbnailOpensThePagerOnIt() {
		// Child 2 is the minaret. The started intent is only recorded, not launched.
		this.grid.getChildAt(2).performClick();
		Intent opened = shadowOf(this.index).getNextStartedActivity();
		assertEquals(Photogallery_1597576309_b07accfc44_Content.class.getName(), opened.getComponent().getClassName());
		// The pager tests open on the position carried in this extra.
		assertEquals(2, opened.getIntExtra("index_position", -1));
	}

	@Test
	public void longPressOffersWallpaperAndShare() {
		AlertDialog menu = longPress(this.grid.getChildAt(1));
		// Robolectric shows the context menu as an AlertDialog, so its title and rows can be read.
		assertEquals("Photo", shadowOf(menu).getTitle());
		assertEquals(2, menu.getListView().getAdapter().getCount());
		assertEquals("Set as wallpaper", menu.getListView().getAdapter().getItem(0).toString());
		assertEquals("Share", menu.getListView().getAdapter().getItem(1).toString());
	}

	@Test
	public void shareSendsTheLongPressedPhotoThroughFileAssetProvider() throws Exception {
		longPressAndPick(this.grid.getChildAt(1), "Share");
		// The share goes through a chooser that wraps ACTION_SEND.
		Intent send = chosen(shadowOf(this.index).getNextStartedActivity());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://com.mivorio.dev733677.app866322.provider.FileAssetProvider/" + GALLERY + "gate.jpg",
				photo.toString());
		// What the receiving app reads.
		assertEquals("image/jpeg", this.index.getContentResolver().getType(photo));
		// Reading through the content resolver makes openAssetFile serve the bytes, which must
		// equal the asset.
		assertArrayEquals(photo("gate.jpg"), read(this.index.getContentResolver().openInputStream(photo)));
	}

	@Test
	public void wallpaperAsksForStorageThenExportsTheLongPressedPhoto() throws Exception {
		longPressAndPick(this.grid.getChildAt(2), "Set as wallpaper");
		// Without the grant, picking the item requests storage with request code 2.
		assertEquals(2, shadowOf(this.index).getLastRequestedPermission().requestCode);
		assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(this.index).getLastRequestedPermission().requestedPermissions));
		// Drains anything started so far, so the null checks below see only what the results
		// start.
		shadowOf(this.index).getNextStartedActivity();

		this.index.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
		// An empty result, as when the request is cancelled, is treated like a denial: nothing
		// starts and nothing is exported.
		this.index.onRequestPermissionsResult(2, STORAGE, new int[0]);
		assertNull(shadowOf(this.index).getNextStartedActivity());
		assertFalse(exported("wallpaper.jpg").exists());

		// The shadow grant comes first, so the permission check and the result agree.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		this.index.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
		assertExportedAndOffered(this.index, "wallpaper.jpg", "minaret.jpg");

		// Granted now, so the next one goes straight on, under a numbered name.
		longPressAndPick(this.grid.getChildAt(0), "Set as wallpaper");
		// wallpaper.jpg already exists, so the dome goes to wallpaper1.jpg.
		assertExportedAndOffered(this.index, "wallpaper1.jpg", "dome.jpg");
	}

	@Test
	public void wallpaperRationaleAsksOnlyFromItsPositiveButton() {
		// With a rationale due, picking the item shows the rationale dialog instead of requesting
		// at once.
		shadowOf(this.index.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		longPressAndPick(this.grid.getChildAt(0), "Set as wallpaper");
		press(DialogInterface.BUTTON_NEGATIVE);
		// The negative button dismisses the dialog without asking.
		assertNull(shadowOf(this.index).getLastRequestedPermission());
		longPressAndPick(this.grid.getChildAt(0), "Set as wallpaper");
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, shadowOf(this.index).getLastRequestedPermission().requestCode);
	}

	@Test
	public void wallpaperReusesTheMediaStoreRowOfAnExportedFile() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		// The cursor answers any MediaStore query with row 42, as if the exported file were
		// already indexed.
		shadowOf(this.index.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row(42));
		longPressAndPick(this.grid.getChildAt(0), "Set as wallpaper");
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/42",
				chosen(shadowOf(this.index).getNextStartedActivity()).getData().toString());
		// An existing row means no new insert.
		assertTrue(shadowOf(this.index.getContentResolver()).getInsertStatements().isEmpty());
	}

	@Test
	public void withNoAppForTheChooserTheSystemPickerOpens() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		// With activity checks on, only the registered ACTION_SET_WALLPAPER resolves. Starting the
		// chooser therefore fails, and the screen is expected to open the system picker.
		noAppButTheSystemPicker();
		longPressAndPick(this.grid.getChildAt(0), "Set as wallpaper");
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(this.index).getNextStartedActivity().getAction());
	}

	@Test
	public void theSuccessToastShowsOnlyForAWallpaperThisScreenSet() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		// A change the screen did not cause must not raise a toast.
		wallpaperChanged();
		assertEquals(0, ShadowToast.shownToastCount());
		// Under API 8 the bitmap reaches WallpaperManager directly, and the shadow keeps it for
		// the next assertion.
		onApi8(() -> longPressAndPick(this.grid.getChildAt(0), "Set as wallpaper"));
		assertNotNull(shadowOf(WallpaperManager.getInstance(this.index)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		wallpaperChanged();
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
		wallpaperChanged();
		// The third broadcast adds no toast: only the first change after the screen sets a
		// wallpaper is reported.
		assertEquals(1, ShadowToast.shownToastCount());
	}
}

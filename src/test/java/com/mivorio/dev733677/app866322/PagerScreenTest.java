/*
 * Checks the photo pager screen, opened both as a thumbnail tap opens it and with a bare intent.
 * It covers the starting page, titles and captions, the caption toggle across swipes and
 * re-creation, and the share, wallpaper and long-press menus. The activity controller is kept so a
 * test can re-create the screen and fetch the new instance.
 */
package com.mivorio.dev733677.app866322;

import static com.mivorio.dev733677.app866322.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PagerScreenTest {
	private ActivityController<Photogallery_1597576309_b07accfc44_Content> controller;
	private Photogallery_1597576309_b07accfc44_Content screen;

	@Before
	public void freshStart() {
		// Every test starts without decoded photos or FileProvider roots left by an earlier one.
		freshProcess();
	}

	/** Opens the pager as a tap on the index's thumbnail does. */
	private void openFromTheIndex(int tapped) {
		Photogallery_1597576309_b07accfc44 index = Robolectric.buildActivity(Photogallery_1597576309_b07accfc44.class)
				.setup().get();
		((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(tapped).performClick();
		// Passes on exactly the intent the index started, extras and all.
		open(shadowOf(index).getNextStartedActivity());
	}

	private void open(Intent intent) {
		// setup runs create, start, resume and visible, so the first pages exist when it returns.
		this.controller = Robolectric.buildActivity(Photogallery_1597576309_b07accfc44_Content.class, intent).setup();
		this.screen = this.controller.get();
	}

	private View page(int position) {
		// Only created pages are present. ViewPager keeps one page on each side of the current one
		// by default, so opening on 0 creates pages 0 and 1.
		return this.screen.pagerAdapter.fragmentCache.get(position).get().getView();
	}

	private TextView caption(int position) {
		return page(position).findViewById(R.id.caption);
	}

	private void menu(int item) {
		// clickMenuItem returns false when the item is not in the options menu, which fails the
		// test.
		assertTrue(shadowOf(this.screen).clickMenuItem(item));
	}

	@Test
	public void aTappedThumbnailOpensOnItsPhotoWithTitleAndCaption() throws Exception {
		openFromTheIndex(2);
		assertEquals(2, this.screen.pager.getCurrentItem());
		assertEquals("Red minaret", ((TextView) page(2).findViewById(R.id.title)).getText().toString());
		assertEquals("A minaret rising to a point.", caption(2).getText().toString());
		assertEquals(View.VISIBLE, caption(2).getVisibility());
		ImageView photo = page(2).findViewById(R.id.photo);
		waitUntil(() -> photo.getDrawable() != null);
		// The margin between pages, checked in pixels.
		assertEquals(16, this.screen.pager.getPageMargin());
	}

	@Test
	public void withNoStartingPhotoItOpensOnTheFirst() {
		// With no position extra, the pager starts at page 0.
		open(new Intent(RuntimeEnvironment.getApplication(), Photogallery_1597576309_b07accfc44_Content.class));
		assertEquals(0, this.screen.pager.getCurrentItem());
		assertEquals("Blue dome", ((TextView) page(0).findViewById(R.id.title)).getText().toString());
		// The manifest's unpinned theme gives way to its pinned twin: the bar stays above the photos.
		TypedArray theme = this.screen.obtainStyledAttributes(new int[]{R.attr.windowActionBarOverlay});
		// The default is true, so a theme lacking the attribute fails the check.
		assertFalse(theme.getBoolean(0, true));
	}

	@Test
	public void swipingKeepsTheCaptionState() {
		openFromTheIndex(0);
		menu(R.id.captions);
		// Moving to page 1 creates page 2 only now, and it must start hidden.
		this.screen.pager.setCurrentItem(1, false);
		assertEquals(View.GONE, caption(1).getVisibility());
		assertEquals(View.GONE, caption(2).getVisibility());
	}

	@Test
	public void captionsToggleOnEveryLivePageAndOutliveRecreation() {
		openFromTheIndex(0);
		menu(R.id.captions);
		assertEquals(View.GONE, caption(0).getVisibility());
		// Only the page on screen fades; page 1 switches at once.
		assertNotNull(caption(0).getAnimation());
		assertEquals(View.GONE, caption(1).getVisibility());
		assertNull(caption(1).getAnimation());
		menu(R.id.captions);
		assertEquals(View.VISIBLE, caption(0).getVisibility());
		assertEquals(View.VISIBLE, caption(1).getVisibility());

		// The third toggle hides the captions again, and re-creation must carry that state.
		menu(R.id.captions);
		this.controller.recreate();
		this.screen = this.controller.get();
		// The last page is created only now, from the saved state.
		this.screen.pager.setCurrentItem(2, false);
		// Page 2 never existed before the recreate, so its hidden state comes from what the screen
		// saved.
		assertEquals(View.GONE, caption(2).getVisibility());
	}

	@Test
	public void shareCopiesThePhotoAndLetsTheReceiverReadIt() throws Exception {
		openFromTheIndex(1);
		// The share item shows as an icon.
		assertNotNull(shadowOf(this.screen).getOptionsMenu().findItem(R.id.share).getIcon());
		menu(R.id.share);
		Intent send = chosen(shadowOf(this.screen).getNextStartedActivity());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The grant flag lets the receiving app read the URI without a permission of its own.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The pager's share uses this authority rather than the FileAssetProvider one, and serves
		// a copy kept in the files folder.
		assertEquals("com.mivorio.dev733677.app866322.provider", shared.getAuthority());
		File copy = new File(this.screen.getFilesDir(), shared.getLastPathSegment());
		assertTrue(copy.getName().endsWith(".jpg"));
		// Page 1 holds the gate, so the copy must match gate.jpg byte for byte.
		assertArrayEquals(photo("gate.jpg"), read(this.screen.getContentResolver().openInputStream(shared)));
	}

	@Test
	public void wallpaperAsksForStorageThenExportsTheCurrentPhoto() throws Exception {
		openFromTheIndex(1);
		// A rationale is due, so picking the item shows a dialog first.
		shadowOf(this.screen.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		menu(R.id.set_as_wallpaper);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(this.screen).getLastRequestedPermission());
		menu(R.id.set_as_wallpaper);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, shadowOf(this.screen).getLastRequestedPermission().requestCode);
		// Drains earlier starts so the checks below see only what the results start.
		shadowOf(this.screen).getNextStartedActivity();

		this.screen.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
		// An empty grant array counts as a denial.
		this.screen.onRequestPermissionsResult(2, STORAGE, new int[0]);
		assertNull(shadowOf(this.screen).getNextStartedActivity());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		this.screen.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
		assertExportedAndOffered(this.screen, "wallpaper.jpg", "gate.jpg");
		menu(R.id.set_as_wallpaper);
		// Still on page 1, so the gate again, under the next free name.
		assertExportedAndOffered(this.screen, "wallpaper1.jpg", "gate.jpg");
	}

	@Test
	public void wallpaperReusesTheMediaStoreRowOfAnExportedFile() {
		openFromTheIndex(0);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		// The cursor reports the export as already in MediaStore with id 42, so that row's URI is
		// offered as it is.
		shadowOf(this.screen.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row(42));
		menu(R.id.set_as_wallpaper);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/42",
				chosen(shadowOf(this.screen).getNextStartedActivity()).getData().toString());
	}

	@Test
	public void withNoAppForTheChooserTheSystemPickerOpens() {
		openFromTheIndex(0);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		// Only the system picker resolves.
		noAppButTheSystemPicker();
		menu(R.id.set_as_wallpaper);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(this.screen).getNextStartedActivity().getAction());
	}

	@Test
	public void theSuccessToastShowsOnlyForAWallpaperThisScreenSet() {
		openFromTheIndex(0);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		wallpaperChanged();
		assertEquals(0, ShadowToast.shownToastCount());
		// Sets the wallpaper through WallpaperManager as on API 8.
		onApi8(() -> menu(R.id.set_as_wallpaper));
		assertNotNull(shadowOf(WallpaperManager.getInstance(this.screen)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		wallpaperChanged();
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
		wallpaperChanged();
		// A further unrelated change adds no toast.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void longPressOnThePhotoOffersWallpaperAndShare() throws Exception {
		openFromTheIndex(2);
		// The photo is registered for the context menu, so a long-press on it shows the same
		// two-item menu as the grid does.
		AlertDialog menu = longPress(page(2).findViewById(R.id.photo));
		assertEquals("Photo", shadowOf(menu).getTitle());
		assertEquals(2, menu.getListView().getAdapter().getCount());

		longPressAndPick(page(2).findViewById(R.id.photo), "Share");
		Uri shared = chosen(shadowOf(this.screen).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM);
		// Page 2 is the minaret.
		assertArrayEquals(photo("minaret.jpg"), read(this.screen.getContentResolver().openInputStream(shared)));

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		longPressAndPick(page(2).findViewById(R.id.photo), "Set as wallpaper");
		// After the fresh start no export exists yet, so the first file is named wallpaper.jpg.
		assertExportedAndOffered(this.screen, "wallpaper.jpg", "minaret.jpg");
	}
}

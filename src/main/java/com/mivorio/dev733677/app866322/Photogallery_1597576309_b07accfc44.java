/*
 * Shows a grid of photos bundled as app assets and lets the user open one, set it as wallpaper or
 * share it. onCreate sizes square cells from the display and fills a RecyclerView through
 * PhotoAdapter, which loads thumbnails via ImageCache and sends taps to onItemClick and long-press
 * menu choices to onContextItemSelected. A wallpaper request first checks storage permission. It
 * then either streams the asset straight to WallpaperManager, or copies it into the public
 * Pictures folder, registers it in MediaStore and offers an ACTION_ATTACH_DATA chooser. The
 * wallpaperSetPending flag is shared with WallpaperReceiver, which shows a success toast when the
 * system reports a wallpaper change that followed a direct set.
 */
package com.mivorio.dev733677.app866322;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1597576309_b07accfc44 extends MivorioActivity implements ItemClickListener {
	/**
	 * Read once at class load. It gates the wallpaper context-menu entry, whether view holders
	 * attach a context menu at all, and both wallpaper code paths.
	 */
	private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	/**
	 * Static, so every instance of this activity shares one helper.
	 */
	private static MivorioActivity.ContentAdHelper activityHelper = new MivorioActivity.ContentAdHelper();

	@Override
	protected final boolean isContentAdEnabled() {
		return activityHelper.isEnabled(this, "none");
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Photogallery_1597576309_b07accfc44_activity_title);
	}

	@Override
	protected final void inflateLayout() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
	 * the activity exists.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	PhotoAdapter adapter;
	protected RecyclerView recycler;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * -1 means not loaded yet; onCreate then fills it from SelectionStore.
	 */
	int selectedIndex = -1;
	private int lastIndex = -1;
	private int itemSize = 0;
	private int spanCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 and any other value fall back to a single-column
	 * list.
	 */
	private int layoutType = 1;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered before the layout is built, so a wallpaper change finishing while the
		// activity is alive can clear wallpaperSetPending.
		registerReceiver(wallpaperReceiver, filter);

		if (selectedIndex == -1) {
			selectedIndex = SelectionStore.getSelectedIndex(this);
		}

		setActionBarTitle(R.string.Photogallery_1597576309_b07accfc44_activity_title);
		this.recycler = (RecyclerView) findViewById(R.id.recycler);
		// Set layout manager to position the items
		if (this.recycler != null) {
			final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			// Start from a third of the shorter side. On a 1080x1920 display: min(360, 640) = 360,
			// spanCount = 3, no round-up, itemSize = 360. On 1000x1920: min(333, 640) = 333,
			// 1000/333 = 3 but 3 < 3.003, so spanCount becomes 4 and itemSize = 250.
			this.itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			this.spanCount = (display.getWidth() / this.itemSize);
			// Rounds the column count up when the width is not an exact multiple, so cells shrink
			// rather than leave a wide gap.
			if (((double) this.spanCount) < (((double) display.getWidth()) / ((double) this.itemSize))) {
				this.spanCount = this.spanCount + 1;
			}
			// Recomputed so spanCount cells of this size fill the display width, up to the few
			// pixels lost to integer division.
			this.itemSize = display.getWidth() / this.spanCount;

			// The item count comes from a fixed string array, so the list size never changes after
			// creation.
			this.recycler.setHasFixedSize(true);

			switch (this.layoutType) {
				case 0:
					this.layoutManager = new LinearLayoutManager(this);
					break;

				case 1:
					this.layoutManager = new GridLayoutManager(this, this.spanCount);
					break;

				default:
					this.layoutManager = new LinearLayoutManager(this);
					break;
			}

			this.recycler.setLayoutManager(this.layoutManager);

			// The activity passes itself as the click listener, so thumbnail taps come back to
			// onItemClick.
			this.adapter = new PhotoAdapter(this, this.itemSize, this);
			if (this.layoutType == 1) {
				this.recycler.addItemDecoration(new SpacingDecoration(this, 4.0F));
			}
			this.recycler.setAdapter(adapter);
		}

		LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
		// Fills contentAdLayout with a banner; refreshAds repeats this same load.
		AdBanner.load(this, layout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	public final void refreshAds() {
		super.refreshAds();
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdBanner.load(this, layout);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position set in onCreateContextMenu. -1 is
		// RecyclerView's no-position value, so such items are handed to the superclass.
		int itemId = item.getItemId();
		if (itemId == -1) {
			return super.onContextItemSelected(item);
		}

		// Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group
		// 2 is accepted and consumed without any action.
		switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					wallpaper(itemId);
				}
				break;

			case 2:
				break;

			case 3:
				if (shareEnabled) {
					share(itemId);
				}
				break;

			default:
				return super.onContextItemSelected(item);
		}

		return true;
	}

	/**
	 * Request code 2 identifies the storage permission request; onRequestPermissionsResult matches
	 * on the same value.
	 */
	int permissionRequestCode;
	/**
	 * Kept because the permission result arrives later in a separate callback, which needs to know
	 * which photo to apply.
	 */
	private int pendingItemId;

	private void wallpaper(int itemId) {
		this.permissionRequestCode = 2;
		this.pendingItemId = itemId;

		// Write access is needed because the intent path copies the asset into public external
		// storage before handing it to another app.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				String message = getString(R.string.file_save_permission_request);

				// One listener serves both dialog buttons. Only the positive button requests the
				// permission; cancel leaves pendingItemId unused.
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1597576309_b07accfc44.this,
									new String[]{
											Manifest.permission.WRITE_EXTERNAL_STORAGE
									},
									permissionRequestCode);
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
			} else {
				// No explanation needed, we can request the permission.

				ActivityCompat.requestPermissions(this, new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				}, 2);
			}
		} else {
			// Permission already held, so the wallpaper is applied at once without a callback.
			applyWallpaper(pendingItemId);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Uses the item stored by wallpaper(). A denial falls through silently, with
					// no toast.
					applyWallpaper(pendingItemId);

				}
				return;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

	}

	private void share(int itemId) {
		Intent intent = null;

		if (shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			// The type is always declared as JPEG, whatever the asset's extension.
			shareIntent.setType("image/jpeg");

			String photoPath = this.getPhotoPath(itemId);

			if (photoPath != "") {
				// The asset-relative path from getPhotoPath becomes the path of a content URI
				// under the app's provider authority, so the receiving app reads the image through
				// that provider.
				Uri imageUri = Uri.parse("content://com.mivorio.dev733677.app866322.provider.FileAssetProvider/" + photoPath);

				shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

				intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}

		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Maps a position to an asset path through photo_files, while thumbnails come from
	 * photo_index_files. The two arrays must line up by index. An empty entry yields ""; "a.jpg"
	 * yields the gallery_0 folder path plus "/a.jpg". A position outside the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int itemId) {
		String[] photoFiles = this.getResources().getStringArray(
				R.array.Photogallery_1597576309_b07accfc44_photo_files);
		String photoPath = "";

		if (!"".equals(photoFiles[itemId])) {
			photoPath = "Photogallery_1597576309_b07accfc44/gallery_0/" + photoFiles[itemId];
		}

		return photoPath;
	}

	/**
	 * Set just before a direct WallpaperManager.setStream call. It is cleared on IOException, or
	 * by WallpaperReceiver after it shows the success toast.
	 */
	private boolean wallpaperSetPending = false;

	private void applyWallpaper(int itemId) {
		if (wallpaperEnabled) {
			boolean useWallpaperFallback = false;

			// The direct stream path is taken only below Gingerbread when no custom picker exists;
			// every newer device goes through setWallpaperViaIntent.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.hasCustomPicker()) {
				useWallpaperFallback = true;
			}

			if (useWallpaperFallback) {
				String photoPath = this.getPhotoPath(itemId);
				if (photoPath != "") {
					try {
						// Set before setStream because the ACTION_WALLPAPER_CHANGED broadcast it
						// triggers may arrive before this method returns.
						this.wallpaperSetPending = true;
						InputStream stream = this.getResources().getAssets().open(photoPath);

						WallpaperManager wm = WallpaperManager.getInstance(this);

						try {
							wm.setStream(stream);
						} finally {
							// The stream is closed even if setStream throws. An IOException from
							// either call reaches the catch, which resets the flag and shows a
							// failure toast.
							stream.close();
						}
					} catch (IOException e) {
						this.wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

			} else {
				setWallpaperViaIntent(itemId);
			}
		}
	}

	/**
	 * Copies the asset to public storage, looks up or creates its MediaStore row, then lets the
	 * user pick an app that can set it. If no app can handle the chooser, it opens settings or
	 * sets the wallpaper directly.
	 */
	private void setWallpaperViaIntent(int itemId) {

		if (wallpaperEnabled) {
			String photoPath = this.getPhotoPath(itemId);

			if (photoPath != "") {
				Uri asContentUri = null;

				asContentUri = exportPhotoToPictures(itemId, wallpaperEnabled);

				asContentUri = insertIntoMediaStore(this, new File(asContentUri.getPath()));

				if (asContentUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(asContentUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// Lets the chosen app open the MediaStore item through the granted URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooserIntent = Intent.createChooser(intent,
							getString(R.string.set_as_chooser_title));

					// Starts the chooser as a new task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try {
						this.startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						// Reached only when no activity handles the chooser. Settings are
						// preferred; otherwise the asset is streamed to WallpaperManager as in
						// applyWallpaper.
						if (WallpaperFallback.canOpenSettings()) {
							WallpaperFallback.openSettings(this);
						} else {
							try {
								if (photoPath != "") {
									try {
										this.wallpaperSetPending = true;
										InputStream stream = this.getResources().getAssets().open(photoPath);

										WallpaperManager wm = WallpaperManager.getInstance(this);

										try {
											wm.setStream(stream);
										} finally {
											stream.close();
										}
									} catch (IOException ioEx) {
										this.wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException ex) {}

						}
					}
				}
			}
		}
	}

	/**
	 * Looks for a MediaStore image whose DATA column equals the file's absolute path and returns
	 * EXTERNAL_CONTENT_URI plus that row id. Otherwise it inserts a new row if the file exists, or
	 * returns null if it does not. The cursor is closed on both branches.
	 */
	private static Uri insertIntoMediaStore(Context context, File newFile) {
		final String sourcePath = newFile.getAbsolutePath();

		final String wherePhoto = MediaStore.Images.Media.DATA + "=? ";

		// Does the photo exist in the database already?
		final Cursor existingPhoto = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID},
				wherePhoto,
				new String[]{sourcePath},
				null);

		if (existingPhoto != null && existingPhoto.moveToFirst()) {
			final int indexId = existingPhoto.getColumnIndex(MediaStore.Images.Media._ID);
			final int photoId = existingPhoto.getInt(indexId);
			existingPhoto.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(photoId));
		}
		if (existingPhoto != null) {
			existingPhoto.close();
		}
		if (newFile.exists()) {
			// insert into the media database
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, sourcePath);

			return context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					values);
		}

		return null;
	}

	private Uri exportPhotoToPictures(int itemId, boolean setAsWallpaper) {
		Uri copiedUri = null;
		String photoPath = this.getPhotoPath(itemId);

		if (photoPath != "") {
			Uri asUri = Uri.parse(photoPath);

			if (asUri != null) {
				String photoBasename = asUri.getLastPathSegment();

				// The extension keeps its dot, e.g. "sunset.jpg" gives ".jpg".
				String fileExtension = photoBasename.substring(photoBasename.lastIndexOf("."));
				String filePrefix = photoBasename;

				if (setAsWallpaper) {
					if (photoBasename == null
							|| "".equals(photoBasename)) {
						filePrefix = "wallpaper";
						fileExtension = ".jpg";
					} else {
						fileExtension = photoBasename.substring(photoBasename.lastIndexOf("."));
						// For wallpapers, only the extension of the original is kept, so copies
						// are named wallpaper.jpg, wallpaper1.jpg and so on.
						filePrefix = "wallpaper";
					}
				} else {
					if (photoBasename == null
							|| "".equals(photoBasename)) {
						filePrefix = "image";
						fileExtension = ".jpg";
					}
				}

				File picFolder = null;
				// The public Pictures API exists from Froyo on; older versions build the same path
				// under the external storage root by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picFolder = new File(
							Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Mosque Wallpaper HD");
				} else {
					picFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
							+ File.separator + "Mosque Wallpaper HD");
				}

				if (!picFolder.exists()) {
					// mkdirs also creates any missing parent folders.
					picFolder.mkdirs();
				}

				String destUri = picFolder.getAbsolutePath();
				if (destUri != null) {
					destUri = uniqueFileUri(destUri, filePrefix, fileExtension);
				}

				if (destUri != null) {
					copiedUri = Uri.parse(destUri);
				}

				File destFile = null;
				if (copiedUri != null) {
					destFile = new File(copiedUri.getPath());
				}

				if (destFile != null) {
					try {
						// openFd only works for assets stored uncompressed in the APK; a
						// compressed asset throws an IOException, which lands in the catch below.
						AssetFileDescriptor descriptor = this.getResources().getAssets().openFd(
								photoPath);

						copyDescriptorToFile(descriptor, destFile);

						// Asks the media scanner to index the new file so gallery apps can see it.
						final Intent intent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								copiedUri);

						sendBroadcast(intent);

					} catch (IOException e) {
						e.printStackTrace();
						// Removes the partially written copy after a failed copy.
						destFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return copiedUri;
	}

	private static String uniqueFileUri(String destPath, String filePrefix, String fileExtension) {
		int index = 0;
		String resultFileName = filePrefix + fileExtension;

		File resultFile = new File(destPath, resultFileName);

		while (resultFile.exists()) {
			index++;
			resultFileName = filePrefix + index + fileExtension;

			resultFile = new File(destPath, resultFileName);
		}

		String resultUri = "file://" + destPath + File.separator + resultFileName;
		return resultUri;
	}

	private static void copyDescriptorToFile(AssetFileDescriptor descriptor, File destFile)
			throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			// Copies in 8 KB chunks through buffered streams.
			byte[] buffer = new byte[8192];

			in = new BufferedInputStream(descriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));

			int i;
			// read returns -1 at end of stream, and each write uses only the i bytes actually
			// read, since the last chunk is usually shorter than the buffer.
			while ((i = in.read(buffer)) != -1) {
				out.write(buffer, 0, i);
			}
		} catch (IOException e) {
			e.printStackTrace();

			// Rethrown after logging so exportPhotoToPictures can delete the partial file and
			// report the failure.
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}

				// Closing the buffered output flushes its last chunk, so the file is complete only
				// after this close.
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	public final void onItemClick(int position) {
		Class<?> contentType = null;
		try {
			contentType = Class.forName("com.mivorio.dev733677.app866322.Photogallery_1597576309_b07accfc44_Content");
		} catch (ClassNotFoundException e) {
			contentType = null;
		}
		if (contentType == null) {
			return;
		}

		final Intent intent = new Intent(this, contentType);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("index_position", position);
		ActivityNavigator.start(this, intent);
	}

	/**
	 * An inner class, so it reads and clears the enclosing activity's flag. Any wallpaper change
	 * while a direct set is pending shows the toast, and only once.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (Photogallery_1597576309_b07accfc44.this.wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

				Photogallery_1597576309_b07accfc44.this.wallpaperSetPending = false;
			}
		}

	}

	/**
	 * Binds one square thumbnail cell per entry of photo_index_files, all sized to the itemSize
	 * computed in onCreate.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			private ItemClickListener clickListener;
			ImageView thumbnail = null;

			public PhotoViewHolder(View itemView, int itemSize, ItemClickListener clickListener) {
				super(itemView);

				this.clickListener = clickListener;

				// Handle item click and set the click listener
				itemView.setOnClickListener(this);

				// The context menu is attached only when at least one of its entries would be
				// added.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);}

				this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (this.thumbnail != null) {
					// Forces each thumbnail to a square of itemSize pixels, matching the grid
					// column width.
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
							itemSize, itemSize));
				}
			}

			@Override
			public final void onClick(View v) {
				if (this.clickListener != null) {
					// The position is read at click time, so it follows later inserts and moves.
					// It can be -1 while the item is being laid out or removed.
					int position = getAdapterPosition();
					this.clickListener.onItemClick(position);
				}
			}
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled) {
					// The item id carries the adapter position so onContextItemSelected knows
					// which photo was chosen; group ids 1 and 3 select the action there.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}

		}

		private final LayoutInflater inflater;
		Resources resources;

		private ImageCache imageCache = null;
		private int itemSize;
		private ItemClickListener clickListener;
		String[] photoNames;
		/**
		 * Thumbnail asset names, in the same index order as the photo_files array used by
		 * getPhotoPath.
		 */
		int photoNamesRes = R.array.Photogallery_1597576309_b07accfc44_photo_index_files;

		public PhotoAdapter(Context context, int itemSize, ItemClickListener clickListener) {
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
			this.resources = context.getResources();
			this.photoNames = this.resources.getStringArray(this.photoNamesRes);
			this.itemSize = itemSize;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return this.photoNames.length;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			// create a new view
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);

			PhotoViewHolder vh = new PhotoViewHolder(v, this.itemSize, this.clickListener);
			return vh;
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder,
				final int position) {
			PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

			if (photoHolder != null
					&& photoHolder.thumbnail != null) {

				String photoPath =
						"Photogallery_1597576309_b07accfc44/gallery_0/" + this.photoNames[position];

				// Target for a load that does not finish synchronously, tied to this thumbnail
				// view and path.
				ImageLoadTarget target = new ImageLoadTarget(photoHolder.thumbnail, photoPath);
				// The tag records which path the view is waiting for. It is cleared below when the
				// cache returns a drawable at once.
				photoHolder.thumbnail.setTag(photoPath);

				// A non-null result is already cached and is shown immediately; a null result
				// leaves the view to the target.
				BitmapDrawable drawable = this.imageCache.getDrawable(photoPath, target);

				if (drawable != null) {
					photoHolder.thumbnail.setImageDrawable(drawable);
					photoHolder.thumbnail.setTag(null);
				}

			}
		}

	}

	@Override
	protected final boolean hasContentAd() {
		return false;
	}

	@Override
	protected final String getAnalyticsName() {
		// Fixed screen name used for analytics.
		return "Photo Index";
	}

}

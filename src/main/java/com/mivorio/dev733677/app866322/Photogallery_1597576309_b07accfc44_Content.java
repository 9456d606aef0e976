/*
 * Shows a swipeable full-screen gallery of photos bundled as assets, one fragment per page, with a
 * caption toggle, sharing, and setting a photo as the wallpaper. The photo list comes from three
 * parallel string arrays (files, titles, captions) indexed by page position. The adapter builds
 * each page from those arrays and keeps weak references to the pages, so a caption change can
 * reach pages that already exist. Sharing copies the asset into app-private storage and exposes it
 * through a FileProvider URI. Setting a wallpaper first checks the storage permission, then either
 * streams the asset to WallpaperManager or exports it to the Pictures folder, registers it in
 * MediaStore and hands it to another app. The caption flag survives recreation through the
 * saved-instance bundle, and a wallpaper-changed broadcast shows a success toast only while this
 * screen has a wallpaper change pending.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1597576309_b07accfc44_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * A single static helper is shared by every instance of this activity and decides whether the
     * content ad is enabled.
     */
    private static MivorioActivity.ContentAdHelper helper = new MivorioActivity.ContentAdHelper();
    /**
     * The same receiver instance is registered in onCreate and unregistered in onDestroy, so it
     * must not be replaced in between.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    private int storagePermissionCode;

    int selectedIndex = -1;
    /**
     * When true, onCreate jumps to the page named by the intent's "index_position" extra.
     */
    private boolean applyIntentIndex = true;
    /**
     * Evaluated once when the activity is constructed. It gates the menu item, the context item
     * and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsAllowed = true;
    /**
     * Set to true just before WallpaperManager.setStream. It is cleared on failure, or when the
     * receiver shows the success toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Only an initial value; onCreate always overwrites it from the saved state or from
     * captionsAllowed.
     */
    private boolean captionsVisible = captionsAllowed;
    private ImageCache imageCache = null;

    @Override
    protected final boolean isContentAdEnabled() {
        return helper.isEnabled(this, "none");
    }

    @Override
    protected final int getThemeResource() {
        // Swaps the two unpinned detail themes for their pinned counterparts; any other theme from
        // the base class passes through unchanged.
        int themeResource = super.getThemeResource();
        if (themeResource == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeResource = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeResource == R.style.DetailOverrides_UnpinnedNoImage) {
            themeResource = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeResource;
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
    protected final String getAnalyticsName() {
        return "Photo";
    }

    @Override
    protected final boolean hasContentAd() {
        return true;
    }

    @Override
    protected final void inflateLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * The caption state and the image cache are set before the adapter is created, because getItem
     * reads both when it builds each page's fragment.
     */
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setActionBarTitle(R.string.Photogallery_1597576309_b07accfc44_activity_title);
        if (savedInstance != null) {
            // If the bundle lacks the key, captions default to visible.
            this.captionsVisible = savedInstance.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsAllowed;
        }
        this.imageCache = ImageCache.getInstance(this);
        // Paired with unregisterReceiver in onDestroy; a second registration without that pairing
        // would leak the receiver.
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager) findViewById(R.id.pager);
        // The 16dp gap becomes 32px on a screen with density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        // A result of -1, from a missing bundle or a missing key, leaves the pager on page 0.
        // Passing false jumps to the page without a scroll animation.
        if (this.applyIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int selection;
            if (extras != null) {
                selection = extras.getInt("index_position", -1);
            } else {
                selection = -1;
            }
            if (selection != -1) {
                this.pager.setCurrentItem(selection, false);
            }
        }
        // The same banner call is repeated in refreshAds so the content ad is redrawn whenever ads
        // are refreshed.
        AdBanner.show(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdBanner.show(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * Any wallpaper change that arrives while a set is pending shows the toast once and clears the
     * flag. Changes started elsewhere show nothing.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            if (Photogallery_1597576309_b07accfc44_Content.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1597576309_b07accfc44_Content.this.wallpaperSetPending = false;
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps a page position to its fragment. On destroy the entries are cleared rather than
         * removed, so get() on a cleared reference returns null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public final int getCount() {
            // The page count is the length of the files array. The titles and captions arrays are
            // read at the same index, so each must be at least as long.
            return Photogallery_1597576309_b07accfc44_Content.this.getResources().getStringArray(R.array.Photogallery_1597576309_b07accfc44_photo_files).length;
        }

        /**
         * Builds the asset path as the fixed gallery folder plus the file name, and passes the
         * current caption flag so a new page starts in the right state.
         */
        public final Fragment getItem(int i) {
            Fragment fragment = null;
            Resources res = Photogallery_1597576309_b07accfc44_Content.this.getResources();
            if (res != null) {
                String[] files = res.getStringArray(R.array.Photogallery_1597576309_b07accfc44_photo_files);
                String[] titles = res.getStringArray(R.array.Photogallery_1597576309_b07accfc44_photo_titles);
                String[] captions = res.getStringArray(R.array.Photogallery_1597576309_b07accfc44_photo_captions);
                if (!(files == null || titles == null || captions == null)) {
                    fragment = PhotoViewerFragment.newInstance("Photogallery_1597576309_b07accfc44/gallery_0/" + files[i], titles[i], captions[i], Photogallery_1597576309_b07accfc44_Content.this.captionsVisible, Photogallery_1597576309_b07accfc44_Content.this.imageCache);
                }
            }
            return fragment;
        }

        /**
         * Clearing the weak reference lets the caption loop in onOptionsItemSelected skip pages
         * the adapter has released.
         */
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = this.fragmentCache.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        /**
         * The superclass returns the fragment already attached at this position, or calls getItem
         * to make one. The cast relies on getItem always building a PhotoViewerFragment. Any older
         * reference for the position is cleared and replaced.
         */
        public final Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> ref = this.fragmentCache.get(position);
                if (ref != null) {
                    ref.clear();
                }
                this.fragmentCache.put(position, new WeakReference<>(fragment));
            }
            return item;
        }
    }

    /**
     * Copies the asset into getFilesDir under the current time in milliseconds plus the original
     * extension, for example a .png asset becomes <millis>.png. It returns null if sharing is off,
     * the position has no photo, or any step of the copy or URI lookup throws.
     */
    private Intent createShareIntent(int pos) {
        if (this.shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String photoPath = getPhotoPath(pos);
            // The reference comparison matches because getPhotoPath returns the same interned ""
            // literal for "no photo".
            if (photoPath != "") {
                String extension = photoPath.substring(photoPath.lastIndexOf("."));
                File file = new File(getFilesDir(), System.currentTimeMillis() + extension);
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                try {
                    is = getAssets().open(photoPath);
                    byte[] buffer = new byte[1024];
                    fileOutputStream = new FileOutputStream(file);
                    while (true) {
                        // A read of -1 (end of stream) or 0 ends the copy loop.
                        int read = is.read(buffer, 0, 1024);
                        if (read <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileOutputStream.close();
                    is.close();
                    // The authority, package name plus ".provider", must match a FileProvider that
                    // covers getFilesDir, or getUriForFile throws and the method returns null. The
                    // read grant lets the receiving app open the URI.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    return shareIntent;
                } catch (Exception e) {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException ioException) {
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled share_using; a null share intent passes
     * through as null.
     */
    private Intent createChooserIntent(int pos) {
        if (this.shareEnabled) {
            Intent shareIntent = createShareIntent(pos);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Returns "" as the "no photo" sentinel for an out-of-range position or an empty array entry.
     * For example, position 5 with five files gives "".
     */
    private String getPhotoPath(int pos) {
        String[] files = getResources().getStringArray(R.array.Photogallery_1597576309_b07accfc44_photo_files);
        if (pos < 0 || pos >= files.length || "".equals(files[pos])) {
            return "";
        }
        return "Photogallery_1597576309_b07accfc44/gallery_0/" + files[pos];
    }

    /**
     * The bounds check keeps the position + 1 call from onPageScrolled on the last page from
     * reaching the adapter. instantiateItem returns the existing fragment or creates one.
     */
    private void applyCaptionState(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(visible, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While scrolling, the current page and the page to its right can both be on screen, so
        // both get the caption state without animation.
        applyCaptionState(position, this.captionsVisible, false);
        applyCaptionState(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.activeView = null;
        applyCaptionState(position, this.captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Items for disabled features are removed after inflation rather than hidden.
        if (menu != null) {
            if (!this.captionsAllowed) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // Share is added in code rather than inflated, and kept in the action bar at all times.
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            // Only the current page animates the change. Other live pages are updated through
            // their weak references without animation, and pages not yet created pick up the new
            // flag in getItem.
            case R.id.captions:
                this.captionsVisible = !this.captionsVisible;
                int selectedItem = this.pager.getCurrentItem();
                applyCaptionState(selectedItem, this.captionsVisible, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    WeakReference<Fragment> ref = this.pagerAdapter.fragmentCache.get(i);
                    if (ref != null) {
                        fragment = ref.get();
                    } else {
                        fragment = null;
                    }
                    PhotoViewerFragment viewerView = (PhotoViewerFragment) fragment;
                    if (!(i == selectedItem || viewerView == null)) {
                        viewerView.setCaptionVisible(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                checkStoragePermissionAndSet();
                return true;
            case R.id.share:
                // The share uses whichever page is showing when the item is tapped.
                Intent chooser = createChooserIntent(this.pager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * With the permission already granted, the wallpaper is set at once. Otherwise the method
     * requests the permission with code 2, possibly after a rationale dialog, and
     * onRequestPermissionsResult continues the flow. The field is set first because the dialog
     * listener reads it later.
     */
    private void checkStoragePermissionAndSet() {
        this.storagePermissionCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Both dialog buttons share this listener. Only the positive button goes on
                        // to request the permission.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1597576309_b07accfc44_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Photogallery_1597576309_b07accfc44_Content.this.storagePermissionCode);
                        }
                    }
                });
                return;
            } else {
                // The literal 2 matches both storagePermissionCode and the case handled in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return;
            }
        }
        applyWallpaper(this.pager.getCurrentItem());
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClick) {
        // The same listener is attached to both buttons; its which argument tells the buttons
        // apart.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClick).setNegativeButton(android.R.string.cancel, onClick).create().show();
    }

    /**
     * Only request code 2 is handled here. An empty results array, from a cancelled request, or a
     * denial does nothing; a grant sets the page that is current when the result arrives.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(this.pager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    /**
     * Each item has id 0, so the group id (1 for wallpaper, 3 for share) is what tells them apart
     * in onContextItemSelected.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        int selectedItem = this.pager.getCurrentItem();
        if (selectedItem != -1) {
            // Switches on the group id, since every item added here has id 0.
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        checkStoragePermissionAndSet();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        Intent chooser = createChooserIntent(selectedItem);
                        if (chooser != null) {
                            startActivity(chooser);
                            break;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Checks the flag itself, because it is also reached from the permission result.
     */
    private void applyWallpaper(int pos) {
        if (!this.wallpaperEnabled) {
            return;
        }
        // Below API 9, and unless WallpaperFallback.hasCustomPicker(), the asset stream is set
        // directly. Otherwise another app is asked to set it through an intent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.hasCustomPicker()) {
            String photoPath = getPhotoPath(pos);
            if (photoPath != "") {
                try {
                    // The flag is raised before setStream so the wallpaper-changed broadcast this
                    // call triggers is recognised as ours.
                    this.wallpaperSetPending = true;
                    InputStream stream = getResources().getAssets().open(photoPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(stream);
                    } finally {
                        stream.close();
                    }
                } catch (IOException e) {
                    this.wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            setWallpaperViaIntent(pos);
        }
    }

    /**
     * Exports the photo to public Pictures, gets a MediaStore content URI for it, and offers it
     * through an ATTACH_DATA chooser so another app can set it as the wallpaper.
     */
    private void setWallpaperViaIntent(int pos) {
        if (this.wallpaperEnabled) {
            String photoPath = getPhotoPath(pos);
            if (photoPath != "") {
                Uri contentURI = exportPhotoToPictures(pos, this.wallpaperEnabled);
                // MediaStore gives a content URI for the exported file path that the receiving app
                // is granted access to.
                Uri localURI = insertIntoMediaStore(this, new File(contentURI.getPath()));
                if (localURI != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    shareIntent.setDataAndType(localURI, "image/*");
                    shareIntent.putExtra("mimeType", "image/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(shareIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // If no app handles the chooser, the method opens the wallpaper settings
                        // when possible; otherwise it falls back to the direct stream below.
                        if (WallpaperFallback.canOpenSettings()) {
                            WallpaperFallback.openSettings(this);
                        } else {
                            // No app handles ATTACH_DATA: set the wallpaper directly from the asset
                            try {
                                if (photoPath != "") {
                                    this.wallpaperSetPending = true;
                                    InputStream stream = getResources().getAssets().open(photoPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    } finally {
                                        stream.close();
                                    }
                                }
                            } catch (IOException e2) {
                                this.wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e3) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks for an existing MediaStore row whose _data column equals the file's absolute path and
     * builds its content URI from _id; for example, id 42 gives EXTERNAL_CONTENT_URI/42. If there
     * is no row, it inserts one holding only the path, or returns null if the file does not exist.
     * The cursor is closed on every path.
     */
    private static Uri insertIntoMediaStore(Context context, File imageFile) {
        String imagePath = imageFile.getAbsolutePath();
        Cursor imageCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{imagePath}, null);
        if (imageCursor == null || !imageCursor.moveToFirst()) {
            if (imageCursor != null) {
                imageCursor.close();
            }
            if (imageFile.exists()) {
                ContentValues image = new ContentValues();
                image.put(MediaStore.Images.Media.DATA, imagePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            }
            return null;
        }
        try {
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID))));
        } finally {
            imageCursor.close();
        }
    }

    private Uri exportPhotoToPictures(int pos, boolean setAsWallpaper) {
        String photoPath = getPhotoPath(pos);
        File file = null;
        if (photoPath == "") {
            return null;
        }
        Uri fileUri = Uri.parse(photoPath);
        Uri exportedFileUri;
        if (fileUri != null) {
            String fileExtension;
            String defaultPrefix;
            String name = fileUri.getLastPathSegment();
            // The extension keeps its leading dot, for example ".png".
            String ext = name.substring(name.lastIndexOf("."));
            if (setAsWallpaper) {
                if (name == null || "".equals(name)) {
                    defaultPrefix = "wallpaper";
                    fileExtension = ".jpg";
                    name = defaultPrefix;
                } else {
                    defaultPrefix = "wallpaper";
                    fileExtension = name.substring(name.lastIndexOf("."));
                    name = defaultPrefix;
                }
            } else if (name == null || "".equals(name)) {
                defaultPrefix = "image";
                fileExtension = ".jpg";
                name = defaultPrefix;
            } else {
                defaultPrefix = name;
                fileExtension = ext;
                name = defaultPrefix;
            }
            // API 8 and above use getExternalStoragePublicDirectory; older builds assemble the
            // same Pictures path by hand.
            File exportDirectory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Mosque Wallpaper HD") : new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Mosque Wallpaper HD");
            if (!exportDirectory.exists()) {
                // Creates the folder and any missing parents.
                exportDirectory.mkdirs();
            }
            String directory = exportDirectory.getAbsolutePath();
            if (directory != null) {
                directory = uniqueFileUri(directory, name, fileExtension);
            }
            if (directory != null) {
                exportedFileUri = Uri.parse(directory);
                if (exportedFileUri != null) {
                    file = new File(exportedFileUri.getPath());
                }
            } else {
                exportedFileUri = null;
            }
            if (file != null) {
                try {
                    AssetFileDescriptor descriptor = getResources().getAssets().openFd(photoPath);
                    copyDescriptorToFile(descriptor, file);
                    // The scanner broadcast makes the new file visible to MediaStore and to
                    // gallery apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportedFileUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return exportedFileUri;
        }
        return null;
    }

    private static String uniqueFileUri(String directoryPath, String prefix, String fileExtension) {
        String fileName = prefix + fileExtension;
        File exportFile = new File(directoryPath, fileName);
        int i = 0;
        while (exportFile.exists()) {
            i++;
            fileName = prefix + i + fileExtension;
            exportFile = new File(directoryPath, fileName);
        }
        return "file://" + directoryPath + File.separator + fileName;
    }

    /**
     * Copies in 8192-byte chunks through buffered streams. On any throwable it closes both streams
     * and rethrows. A close failure on either path is printed and rethrown as an IOException.
     */
    private static void copyDescriptorToFile(AssetFileDescriptor descriptor, File toFile) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            byte[] buffer = new byte[8192];
            inStream = new BufferedInputStream(descriptor.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(toFile));
            while (true) {
                int len = inStream.read(buffer);
                if (len == -1) {
                    break;
                }
                outStream.write(buffer, 0, len);
            }
        } catch (Throwable th) {
            if (th instanceof IOException) {
                th.printStackTrace();
            }
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
                throw ioException;
            }
            throw th;
        }
        try {
            inStream.close();
            outStream.close();
        } catch (IOException ioException) {
            ioException.printStackTrace();
            throw ioException;
        }
    }

    /**
     * Stores the caption flag under "CaptionState", the key read back in onCreate and
     * onRestoreInstanceState.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstance) {
        if (savedInstance != null) {
            // Runs after onCreate and re-reads the same key, defaulting to visible, before the
            // superclass restores view state.
            this.captionsVisible = savedInstance.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstance);
    }

    /**
     * These lifecycle overrides only delegate to the base activity.
     */
    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }
}

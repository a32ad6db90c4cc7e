/*
 * Shows a swipeable pager of photos packaged as app assets, with captions that can be toggled and
 * menus to set a photo as wallpaper or share it. The photo_files string array drives everything:
 * the adapter builds one PhotoViewerFragment per entry, and getAssetPath turns an index into an
 * asset path. Setting a wallpaper runs checkStoragePermission, then setAsWallpaper. On newer
 * builds that goes to setPictureAs, which copies the asset into the public Pictures folder with
 * saveImageToPictures, resolves a MediaStore URI and opens an ATTACH_DATA chooser. Sharing copies
 * the asset into internal storage and sends it through a file-provider URI. captionsVisible is
 * shared state that reaches the fragments through updateFragmentCaptions and the adapter's
 * fragmentRefs, and wallpaperPending links a direct wallpaper set to the receiver's success toast.
 */
package com.mivorio.dev230101.app313948;

import android.Manifest;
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
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class Gallery30905_Content extends
		MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Request code for the storage permission. onRequestPermissionsResult acts only on results
	 * with this code and passes every other code to super.
	 */
	private static final int REQUEST_STORAGE_PERMISSION = 2;
	int selectedPosition = -1;
	/**
	 * While true, onCreate jumps the pager to the page named by the "index_position" extra.
	 */
	private boolean applyIntentIndex = true;
	/**
	 * Computed once, when the activity is constructed. It gates the wallpaper menu items and both
	 * wallpaper paths.
	 */
	private boolean wallpaperEnabled = !DeviceUtils.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsAvailable = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only hears broadcasts while the
	 * activity exists.
	 */
	private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();
	/**
	 * Raised just before a direct wallpaper set and cleared when that set fails. A wallpaper
	 * change that arrives while this is false shows no toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Starts equal to captionsAvailable; onCreate and onRestoreInstanceState overwrite it from
	 * saved state.
	 */
	private boolean captionsVisible = captionsAvailable;
	private FragmentHelper fragmentHelper = null;

	static final String CAPTION_STATE = "CaptionState";

	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(
						context,
						R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				// Clearing the flag means only the first change broadcast after a request shows
				// the success toast.
				wallpaperPending = false;
			}
		}
	}

	// Page scrolled: refresh the captions of the current and the next page.
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a drag both the current page and the page to its right are on screen, so both are
		// refreshed. On the last page, position + 1 equals the page count and
		// updateFragmentCaptions ignores it.
		updateFragmentCaptions(position, captionsVisible, false);
		updateFragmentCaptions(position + 1, captionsVisible,false);
	}

	// Page selected.
	@Override
	public final void onPageSelected(int position) {
		pager.currentView = null;
		updateFragmentCaptions(position, captionsVisible, false);
	}

	// Scroll state changed: nothing to do.
	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	/**
	 * Static, so one checker is shared by every instance of this activity.
	 */
	private static MivorioActivity.ParentReachabilityChecker parentChecker = new MivorioActivity.ParentReachabilityChecker();

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery30905_activity_title);
	}


    @Override
	protected boolean isDetailActivity() {
        return true;
    }

	/**
	 * Swaps each unpinned detail style for its pinned counterpart and passes any other style
	 * through unchanged. For example, DetailOverrides_UnpinnedNoImage becomes
	 * DetailOverrides_PinnedNoImage.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int result = super.getDetailOverridesResId();
		if (result == com.mivorio.dev230101.app313948.R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			result = com.mivorio.dev230101.app313948.R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else
		if (result == com.mivorio.dev230101.app313948.R.style.DetailOverrides_UnpinnedNoImage) {
			result = com.mivorio.dev230101.app313948.R.style.DetailOverrides_PinnedNoImage;
		}
		return result;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	private int storagePermissionRequestCode;

	/**
	 * If the permission is already granted, this goes straight to setAsWallpaper for the current
	 * page. Otherwise it shows a rationale or requests the permission directly, and the wallpaper
	 * is only set later from onRequestPermissionsResult once the user grants it.
	 */
	private void checkStoragePermission() {
 	   	storagePermissionRequestCode = REQUEST_STORAGE_PERMISSION;
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
 			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
 					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dlg, int button) {
								// The Cancel button uses this same listener, so only the positive
								// button starts the request; cancelling drops the wallpaper
								// action.
								if (button == DialogInterface.BUTTON_POSITIVE) {
									ActivityCompat.requestPermissions(Gallery30905_Content.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											storagePermissionRequestCode);
								}
							}
						}
				);
			} else {
 				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						REQUEST_STORAGE_PERMISSION);
			}
 		} else {
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	/**
	 * Both buttons share one listener, which tells them apart by the button argument it receives.
	 */
	private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
		new android.support.v7.app.AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, onClickListener)
				.setNegativeButton(android.R.string.cancel, onClickListener)
				.create()
				.show();
 	}

	/**
	 * Both the adapter and the pager are assigned in onCreate. The page callbacks and menu
	 * handlers use them without null checks, so they rely on onCreate having run.
	 */
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery30905_activity_title);

		// On a fresh start, captions follow captionsAvailable. A saved bundle that lacks the key
		// defaults to showing captions.
		captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean(CAPTION_STATE, true)
				: captionsAvailable;
		// The same helper is passed to every fragment that getItem creates.
		fragmentHelper = FragmentHelper.getInstance(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		super.registerReceiver(wallpaperSetReceiver, filter);

		// Create the adapter that will return a fragment for each photo.
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager with the photo adapter.
		pager = findViewById(R.id.pager);
		// Converts a 16 dp gap between pages into pixels; for example, a display density of 2.0
		// gives 32 px.
		pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		if (applyIntentIndex) {
			Bundle extras = getIntent().getExtras();
			// A missing extras bundle or a missing key both give -1, which leaves the pager on
			// page 0.
			int pos = extras != null ? extras.getInt("index_position", -1) : -1;
			if (pos != -1) {
				// Passing false jumps to the page without a smooth-scroll animation.
				pager.setCurrentItem(pos, false);
			}
		}

		// The same banner load is repeated in onDelayedAdLoad.
		AdBannerLoader.loadBanner(this,
				findViewById(R.id.contentAdLayout),
				AdSettings.ActivityAdLayout.CONTENT);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Maps each position to a weak reference to the fragment last instantiated there. Weak
		 * references let fragments that the adapter drops be collected, and the caption toggle in
		 * onOptionsItemSelected walks this map.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int position) {

			Resources res = getResources();
			if (res != null) {
				// The files, titles and captions arrays are read in parallel by the same position.
				// getCount uses only the files array, so the titles and captions arrays must be at
				// least as long.
				String[] photoFiles = res.getStringArray(R.array.Gallery30905_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Gallery30905_photo_titles);
				String[] photoCaptions = res.getStringArray(R.array.Gallery30905_photo_captions);
				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					// Uses the same folder prefix as getAssetPath, so the fragment and the save
					// and share paths resolve to the same asset.
					String filename = "Gallery30905/gallery_0/" + photoFiles[position];
					return PhotoViewerFragment.newInstance(filename,
							photoTitles[position], photoCaptions[position], captionsVisible, fragmentHelper);
				}
			}
			// Returned only when the resources or an array are unavailable.
			return null;
		}

		@Override
		public final int getCount() {
			// The count is read from resources on every call, so it always matches the files
			// array.
			return getResources().getStringArray(R.array.Gallery30905_photo_files).length;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// FragmentStatePagerAdapter returns the fragment it already holds for this position,
			// or else creates one through getItem. Calls from updateFragmentCaptions therefore
			// reuse live pages.
			Object fragment = super.instantiateItem(container, position);
			if (fragment != null) {
				// The cast assumes getItem only ever produces PhotoViewerFragment instances.
				PhotoViewerFragment imageFragment = (PhotoViewerFragment) fragment;
				WeakReference<Fragment> oldRef = fragmentRefs.get(position);
				if (oldRef != null) {
					// The old reference is cleared before a new one replaces it, so a stale
					// fragment for this position is no longer reachable through the map.
					oldRef.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(imageFragment));
			}
			return fragment;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			// The map entry is kept and only its referent is cleared. A later get() on it returns
			// null, which the caption loop treats as a page that is not loaded.
			WeakReference<Fragment> oldRef = fragmentRefs.get(position);
			if (oldRef != null) {
				oldRef.clear();
			}
		}
	}

	private void updateFragmentCaptions(int position, boolean visible, boolean animate) {
		// Guards against position + 1 from onPageScrolled on the last page, and against any other
		// out-of-range index.
		if (position < 0 || position >= pagerAdapter.getCount()) {
			return;
		}
		// Going through instantiateItem also refreshes the entry in fragmentRefs for this
		// position.
		PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
		if (fragment != null) {
			fragment.setCaptionVisible(visible, animate);
		}
	}

	/**
	 * Looks up a MediaStore image row whose DATA column equals the file's absolute path and builds
	 * a content URI from its _ID; an id of 42, for example, gives EXTERNAL_CONTENT_URI/42. If no
	 * row exists but the file does, it inserts a row holding only the path and returns the
	 * inserted URI. If neither exists, it returns null.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		String path = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
				new String[] {path}, null);
		if (cursor != null && cursor.moveToFirst()) {
			// record exists, return existing record's uri
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			// The cursor is closed on both branches before returning.
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else {
			if (cursor != null) cursor.close();
			if (file.exists()) {
				// file exists but record not found create new record
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, path);

				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}

		// file does not exist, return null
		return null;
	}

	private Uri saveImageToPictures(int position, boolean isWallpaper) {
		String assetFile = getAssetPath(position);
		if (assetFile == "")
			return null;

		Uri assetUri = Uri.parse(assetFile);
		if (assetUri == null) {
			return null;
		}

		// The last path segment is the bare asset name, for example "sunset.png" from
		// "Gallery30905/gallery_0/sunset.png". The extension is taken from the last dot, ".png",
		// so asset names are expected to contain a dot.
		String fileName = assetUri.getLastPathSegment();
		String extension = fileName.substring(fileName.lastIndexOf("."));
		// For a wallpaper the base name becomes "wallpaper" and the extension is kept, so
		// "sunset.png" is saved as "wallpaper.png", or as a numbered variant if that name is
		// taken.
		if (isWallpaper) {
			if (fileName != null && !"".equals(fileName)) {
				extension = fileName.substring(fileName.lastIndexOf("."));
				fileName = "wallpaper";
			} else {
				fileName = "wallpaper";
				extension = ".jpg";
			}
		} else
		if (fileName == null || "".equals(fileName)) {
			fileName = "image";
			extension = ".jpg";
		}

		File pictureDir;
		// Both branches point at the same subfolder under Pictures. The public-directory API is
		// used when the build supports it, and a path built from the storage root is used
		// otherwise.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					File.separator + "Skull Wallpapers");
		} else {
			pictureDir = new File(Environment.getExternalStorageDirectory() +
					File.separator + "Pictures" +
					File.separator + "Skull Wallpapers");
		}
		if (!pictureDir.exists()) {
			// If the folder cannot be created, the later FileOutputStream throws an IOException,
			// which the catch below handles.
			pictureDir.mkdirs();
		}
		String search = pictureDir.getAbsolutePath();
		if (search != null) {
			search = buildUniqueFileUrl(search, fileName, extension);
		}

		Uri targetUri = null;

		if (search != null) {
			targetUri = Uri.parse(search);
		}

		File targetFile = null;

		if (targetUri != null) {
			// The file URL is built with plain strings and then turned back into a path here.
			targetFile = new File(targetUri.getPath());
		}

		if (targetFile != null) {
			// copy image to file
			try {
				// openFd throws an IOException for assets stored compressed, and that exception
				// lands in the catch below like any copy failure.
				AssetFileDescriptor afd = getResources().getAssets().openFd(assetFile);
				copyAssetToFile(afd, targetFile);
				// Asks the media scanner to index the new file so gallery apps and MediaStore can
				// see it.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
			} catch (IOException e) {
				e.printStackTrace();
				// A failed copy leaves no file behind and gives no URI.
				targetFile.delete();
				targetUri = null;
			}
		}

		return targetUri;
	}

	/**
	 * Streams the asset into the target file in 8 KB chunks through buffered streams. Any
	 * IOException is printed and rethrown, and both streams are closed in the finally block.
	 */
	private static void copyAssetToFile(AssetFileDescriptor source, File target) throws IOException {
		InputStream inStream = null;
		OutputStream outStream = null;
		try {
			byte[] buffer = new byte[8 * 1024];
			inStream = new BufferedInputStream(source.createInputStream());
			outStream = new BufferedOutputStream(new FileOutputStream(target));
			int bytesRead;
			while ((bytesRead = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	private static String buildUniqueFileUrl(String dir, String baseName, String ext) {
		String testName = baseName + ext;
		File testFile = new File(dir, testName);
		int tryIndex = 0;
		while (testFile.exists()) {
			testName = baseName + (++tryIndex) + ext;
			testFile = new File(dir, testName);
		}
		return "file://" + dir + File.separator + testName;
	}

	/**
	 * Copies the asset into the app's private files directory under a name made from the current
	 * milliseconds plus the asset's extension. It wraps that file in a provider URI whose
	 * authority is the package name plus ".provider" and grants read access to the receiver. Any
	 * exception during this makes the method return null.
	 */
	private Intent createShareIntent(int fileIndex) {
		if (!shareEnabled) {
			return null;
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");

		String assetFile = getAssetPath(fileIndex);
		if (assetFile == "")
			return null;

		// The extension includes the dot, for example ".jpg".
		String extension = assetFile.substring(assetFile.lastIndexOf("."));
		String fileName = "" + System.currentTimeMillis() + extension;
		File f = new File(Gallery30905_Content.this.getFilesDir(), fileName);
		try {
			InputStream is = getAssets().open(assetFile);
			int size = 1024;
			byte[] buffer = new byte[size];
			FileOutputStream fos = new FileOutputStream(f);
			int len;
			// The loop stops when read returns 0 or -1.
			while ((len = is.read(buffer, 0, size)) > 0) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			is.close();
			Uri u = FileProviderWrapper.getUriForFile(this.getApplicationContext(), getPackageName() + ".provider", f);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, u);
		} catch (Exception e) {
			return null;
		}
		return share;
	}

	/**
	 * Returns null when sharing is disabled or the share intent could not be built; both callers
	 * check for null before starting an activity.
	 */
	private Intent createShareChooser(int fileIndex) {
		if (!shareEnabled) {
			return null;
		}
		Intent share = createShareIntent(fileIndex);
		if (share != null) {
	        	return Intent.createChooser(share, getString(R.string.share_using));
		}
		return null;
	}

	/**
	 * Returns an empty string for an out-of-range position or an empty array entry, and callers
	 * test for that to bail out. For example, an entry "d.jpg" becomes
	 * "Gallery30905/gallery_0/d.jpg".
	 */
	private String getAssetPath(int position) {
		String[] asset_names = getResources().getStringArray(R.array.Gallery30905_photo_files);
		String resource = "";
		if (position >= 0 && position < asset_names.length) {
			resource = asset_names[position];
			if (!"".equals(resource)) {
				resource = "Gallery30905/gallery_0/" + resource;
			} else {
				resource = "";
			}
		}
		return resource;
	}

 	/**
 	 * Goes through the chooser in setPictureAs on Gingerbread or later, or when WallpaperHelper
 	 * prefers a chooser. Otherwise it hands the asset path straight to
 	 * WallpaperHelper.setFromAsset.
 	 */
 	private void setAsWallpaper(int position) {
 		if (!wallpaperEnabled) {
 			return;
 		}
 		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
 				|| WallpaperHelper.prefersChooser()) {
			setPictureAs(position);
 		} else {
			String resource = getAssetPath(position);
			if (resource != "") {
				try {
					// Raised before the call so the receiver's toast fires for the change this set
					// causes; it is lowered again if the set throws.
					wallpaperPending = true;
					WallpaperHelper.setFromAsset(this, resource);
					AnalyticsUtil.trackEventWithLabel("Photo", "Set as wallpaper", resource);
					AnalyticsUtil.trackEvent("Photo", "Set as wallpaper");
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
 		}
 	}

	/**
	 * Saves a copy of the photo, turns it into a MediaStore URI and offers it to other apps
	 * through an ATTACH_DATA chooser. If no activity can take the chooser, it uses
	 * WallpaperHelper's fallback handler when one exists, or else sets the wallpaper directly.
	 */
	private void setPictureAs(int position) {
		if (!wallpaperEnabled) {
			return;
		}

		String assetFile = getAssetPath(position);
		if (assetFile == "") {
			return;
		}

		// wallpaperEnabled is always true at this point because of the early return above, so the
		// copy is always named "wallpaper".
		Uri targetUri = saveImageToPictures(position, wallpaperEnabled);
		// A null means the copy failed.
		if (targetUri == null) {
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			return;
		}
		Uri imageUri = findOrInsertMediaUri(this, new File(targetUri.getPath()));

		// When no MediaStore URI can be found or created, nothing is launched and no message is
		// shown.
		if (imageUri != null) {

			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(imageUri, "image/*");
			intent.putExtra("mimeType", "image/*");
			// Gives the receiving app read and write access to the MediaStore URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			AnalyticsUtil.trackEventWithLabel("Photo", "Set picture as", assetFile);
			AnalyticsUtil.trackEvent("Photo", "Set picture as");

			try {
				startActivity(chooserIntent);
			} catch (ActivityNotFoundException nsa) {
				if (WallpaperHelper.hasFallbackHandler()) {
					WallpaperHelper.handleFallback(this);
				} else {
					try
					{
						// no activity handles the chooser: set the wallpaper directly
						if (assetFile != "") {
							try {
								wallpaperPending = true;
								WallpaperHelper.setFromAsset(this, assetFile);
								AnalyticsUtil.trackEventWithLabel("Photo", "Set as wallpaper", assetFile);
								AnalyticsUtil.trackEvent("Photo", "Set as wallpaper");
							} catch (IOException e) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						}
					}
					catch(NullPointerException e) {
						// swallow
					}
				}
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		// Wallpaper is added in group 1 and share in group 3. onContextItemSelected dispatches on
		// these group ids, not on item ids.
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
    public boolean onContextItemSelected(MenuItem item) {
    	int position = pager.getCurrentItem();
    	if (position != -1) {
    		switch (item.getGroupId()) {
	    	case 1:
				if (wallpaperEnabled) {
					// Wallpaper requests always go through the permission check, which then calls
					// setAsWallpaper for the current page.
					checkStoragePermission();
				}
	    		return true;
	    	case 2:
	    		// No item in group 2 is added above; the id is still consumed if it arrives.
	    		return true;
	    	case 3:
				if (shareEnabled) {
		 			Intent intent = createShareChooser(position);
		 			if (intent != null) {
		 				startActivity(intent);
		 			}
		 		}
	    		return true;
	    	}
    	}
        return super.onContextItemSelected(item);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item;
		// Items are removed from the inflated menu according to the feature flags. The share item
		// is added in code with R.id.share so that onOptionsItemSelected can match it.
		this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			if (!captionsAvailable) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
			case R.id.captions:
				// The current page changes with an animation, and every other page with a live
				// weak reference changes without one. Pages created later pick up captionsVisible
				// through getItem.
				captionsVisible = !captionsVisible;
				int position = pager.getCurrentItem();
				updateFragmentCaptions(position, captionsVisible, true);
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					PhotoViewerFragment fragment = pagerAdapter.fragmentRefs.get(i) != null ?
							(PhotoViewerFragment)pagerAdapter.fragmentRefs.get(i).get() : null;
					if (i != position && fragment != null) {
						fragment.setCaptionVisible(captionsVisible, false);
					}
				}
				break;
        case R.id.set_as_wallpaper:
			checkStoragePermission();
			break;
        case R.id.share:
			Intent chooser = createShareChooser(pager.getCurrentItem());
			if (chooser != null) {
				startActivity(chooser);
			}
            break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_STORAGE_PERMISSION) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		// An empty result array, such as when the request is interrupted, is treated like a denial
		// and nothing happens.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// Read back in onCreate and onRestoreInstanceState, where a missing key defaults to
			// visible captions.
			savedInstanceState.putBoolean(CAPTION_STATE, captionsVisible);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Set before super so that fragment state restored by super can see the current value.
			captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE, true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		super.unregisterReceiver(wallpaperSetReceiver);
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
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Loads the same content banner as onCreate.
		AdBannerLoader.loadBanner(this,
				findViewById(R.id.contentAdLayout),
				AdSettings.ActivityAdLayout.CONTENT);
	}
}

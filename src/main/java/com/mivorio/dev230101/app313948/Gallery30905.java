/*
 * Shows a grid of photos bundled as assets and lets the user open one, set it as wallpaper or
 * share it. onCreate sizes square thumbnails from the display and fills a RecyclerView through
 * PhotoAdapter. The adapter's view holders pass taps to onPhotoClick and build a context menu
 * whose group id picks the action and whose item id carries the adapter position. For wallpaper,
 * onContextItemSelected stores that position in pendingPosition and calls setAsWallpaper once
 * write-storage permission is held, either at once or from onRequestPermissionsResult. A receiver
 * registered in onCreate and unregistered in onDestroy shows a toast after a direct wallpaper set.
 */
package com.mivorio.dev230101.app313948;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class Gallery30905 extends MivorioActivity implements ItemClickListener
{
    private int selectedIndex = -1;
    /**
     * Set to true just before a direct set from an asset, and cleared on failure or when the
     * receiver reports the change, so the success toast appears only for wallpaper changes this
     * activity started.
     */
    private boolean wallpaperPending = false;
    /**
     * Static, so it is evaluated once when the class loads. It gates the wallpaper menu entry, the
     * holders' context-menu registration and both wallpaper methods.
     */
    private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperDisabled();
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Inner, non-static class, so it can read and reset the enclosing activity's wallpaperPending
     * flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(
                        context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Static and true here; together with wallpaperEnabled it decides whether holders register a
     * context menu at all.
     */
    private static boolean shareEnabled = true;

    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Shared by all instances; isParentReachable asks it whether the parent screen can be reached.
     */
    private static ParentReachabilityChecker navigationHelper = new ParentReachabilityChecker();

    /**
     * @param id index of the photo in the gallery.
     */
    private Uri copyAssetToPictures(int id, boolean isWallpaper) {
        Uri assetUri;
        String assetPath = getPhotoPath(id);
        // getPhotoPath returns an empty string for a blank array entry, and that case falls
        // through to return null.
        if (assetPath != "") {
            assetUri = Uri.parse(assetPath);
        } else {
            assetUri = null;
        }

        if (assetUri != null) {
            String fileName = assetUri.getLastPathSegment();

            // Takes everything from the last dot onward, so "sea.old.png" gives ".png".
            String extension = fileName.substring(fileName.lastIndexOf("."));

            // Wallpaper copies keep the asset's extension but use the base name "wallpaper", so
            // "sea.png" is saved as wallpaper.png, then wallpaper1.png, and so on.
            if (isWallpaper) {
                if (fileName != null && !"".equals(fileName)) {
                    extension = fileName.substring(fileName.lastIndexOf("."));
                    fileName = "wallpaper";
                } else {
                    // default name/ext.
                    fileName = "wallpaper";
                    extension = ".jpg";
                }
            } else {
                // Non-wallpaper copies keep the asset's own base name.
                if (fileName == null || "".equals(fileName)) {
                    // default name/ext.
                    fileName = "image";
                    extension = ".jpg";
                }
            }

            // Lookup pictures directory
            File photoDir;
            // From Froyo on, Environment supplies the public Pictures directory. Older releases
            // build the same path under the external storage root by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Skull Wallpapers");
            } else {
                photoDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Skull Wallpapers");
            }
            if (!photoDir.exists()) {
                // The result of mkdirs is not checked. If the folder still cannot be made, the
                // FileOutputStream in copyAssetFile throws and the catch below returns null.
                photoDir.mkdirs();
            }
            String photoDirPath = photoDir.getAbsolutePath();

            if (photoDirPath != null) {
                photoDirPath = buildUniqueFileUrl(photoDirPath, fileName, extension);
            }

            Uri fileUri;
            if (photoDirPath != null) {
                fileUri = Uri.parse(photoDirPath);
            } else {
                fileUri = null;
            }

            File dest;
            if (fileUri != null) {
                dest = new File(fileUri.getPath());
            } else {
                dest = null;
            }

            if (dest != null) {
                try {
                    // openFd needs the asset to be stored uncompressed in the package. Otherwise
                    // it throws an IOException, and the catch below deletes dest and returns null.
                    AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                    copyAssetFile(afd, dest);
                    // Indicate to media scanner that the file is there.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy leaves no file behind and gives no Uri.
                    dest.delete();
                    fileUri = null;
                }
            }

            return fileUri;
        }
        
        return null;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content Uri. If no row exists and the file is present, it inserts a row holding
     * only that path and returns whatever insert gives, which can be null.
     */
    private static Uri findOrInsertMediaUri(final Context context, File dest) {
        String fullFilePath = dest.getAbsolutePath();

        Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[] { MediaStore.Images.Media._ID };
        String selection = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = new String[] { fullFilePath };
        Cursor cur = resolver.query(imagesUri, projection, selection, selectionArgs, null);
        // Only the first matching row is used; any other rows with the same path are ignored.
        if (cur != null && cur.moveToFirst()) {
            int columnIndex = cur.getColumnIndex(MediaStore.Images.Media._ID);
            int imageId = cur.getInt(columnIndex);
            cur.close();
            // Row id 42, for example, yields EXTERNAL_CONTENT_URI with "/42" appended.
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        } else {
            if (cur != null) cur.close();
            // A missing file gets no MediaStore row, and the caller receives null.
            if (!dest.exists()) return null;

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, fullFilePath);
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    private static String buildUniqueFileUrl(String photoDirPath, String fileName, String extension) {
        String result = fileName + extension;
        File afile = new File(photoDirPath, result);
        int i = 0;
        while (afile.exists()) {
            i++;
            result = fileName + i + extension;
            afile = new File(photoDirPath, result);
        }
        return "file://" + photoDirPath + File.separator + result;
    }

    /**
     * Streams the descriptor's bytes into dest in 8 KB chunks. Any IOException is printed and
     * rethrown so the caller can delete the partial file and report failure.
     */
    private static void copyAssetFile(AssetFileDescriptor afd, File dest) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        // Open input/output streams.
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(afd.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(dest));
            // Copy bytes.
            for (int read; (read = input.read(buffer)) != -1;) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                // Closing the buffered output flushes it, so the last buffered bytes reach the
                // file only here.
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a gallery index to an asset path under Gallery30905/gallery_0 through
     * R.array.Gallery30905_photo_files, or to "" for a blank entry. Grid positions come from
     * Gallery30905_photo_index_files, so a position is only valid here while both arrays share
     * length and order. An index past the end throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int id) {
        String localFiles[] = getResources().getStringArray(R.array.Gallery30905_photo_files);

        if (!"".equals(localFiles[id])) {
            return "Gallery30905" + File.separator + "gallery_0" + File.separator + localFiles[id];
        } else {
            return "";
        }
    }

    /**
     * Set Wallpaper with Wallpaper API
     * @param id index of the photo in the gallery
     */
    private void setAsWallpaper(int id) {
        // From Gingerbread on, or when WallpaperHelper.prefersChooser() is true, the work goes to
        // setPictureAs. Only older releases without that preference set the asset directly.
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
                setPictureAs(id);
            } else {
                String assetPath = getPhotoPath(id);
                if (assetPath != "") {
                    try {
                        // Set before the call so the receiver finds it set when the change
                        // broadcast arrives. The catch clears it again, so a later unrelated
                        // wallpaper change shows no toast.
                        wallpaperPending = true;
                        WallpaperHelper.setFromAsset(this, assetPath);
                        AnalyticsUtil.trackEventWithLabel("Photo", "Set as wallpaper", assetPath);
                        AnalyticsUtil.trackEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Set Wallpaper with common picture application
     * @param id index of the photo in the gallery
     */
    private void setPictureAs(int id) {
        // Copies the asset to public storage, which needs the write permission that
        // onContextItemSelected secures first. It then resolves a MediaStore content Uri and
        // offers an ACTION_ATTACH_DATA chooser. A failed copy shows a toast. A null content Uri
        // ends the method without any message.
        if (wallpaperEnabled) {
            Uri uri, contentUri;
            String assetPath = getPhotoPath(id);
            if (assetPath != "") {
                // wallpaperEnabled is true inside this branch, so the copy is always named as a
                // wallpaper file.
                uri = copyAssetToPictures(id, wallpaperEnabled);
                if (uri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                // A MediaStore content Uri, not the file Uri, is handed out so the read and write
                // grant flags below apply to it.
                contentUri = findOrInsertMediaUri(this, new File(uri.getPath()));

                if (contentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // Needed so the chooser can start as a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    AnalyticsUtil.trackEventWithLabel("Photo", "Set picture as", assetPath);
                    AnalyticsUtil.trackEvent("Photo", "Set picture as");

                    try {
                        startActivity(chooser);
                    } catch (android.content.ActivityNotFoundException e) {
                        // With no activity able to handle the chooser, a registered fallback
                        // handler is preferred. Otherwise the asset is set directly, the same way
                        // setAsWallpaper does on old releases.
                        if (WallpaperHelper.hasFallbackHandler()) {
                            WallpaperHelper.handleFallback(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    wallpaperPending = true;
                                    WallpaperHelper.setFromAsset(this, assetPath);
                                    AnalyticsUtil.trackEventWithLabel("Photo", "Set as wallpaper", assetPath);
                                    AnalyticsUtil.trackEvent("Photo", "Set as wallpaper");
                                }
                            } catch (IOException e2) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e3) { }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoClick(int position) {
        // Loads the detail activity by name. If the class cannot be found, the tap does nothing.
        // The position, which may be RecyclerView.NO_POSITION from a holder that is being removed,
        // is passed on unchanged as "index_position".
        Class contentActivity;
        try {
            contentActivity = Class.forName("com.mivorio.dev230101.app313948.Gallery30905_Content");
            Intent intent = new Intent(this, contentActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.startActivity(this, intent);
        } catch (java.lang.ClassNotFoundException e) { }
    }

    /**
     * Builds one cell for each entry in Gallery30905_photo_index_files and loads each thumbnail
     * through the shared imageCache.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private FragmentHelper imageCache = null;
        int photoFilesRes = R.array.Gallery30905_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int thumbSize;
        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = FragmentHelper.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesRes);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // The view is tagged with its asset path before loading. If loadDrawable returns a
            // drawable at once, it is shown and the tag is cleared. Otherwise the tag stays set
            // and the image is left to the ImageLoadCallback, which holds both the view and the
            // path.
            PhotoViewHolder holder = (PhotoViewHolder)viewHolder;
            if (holder != null && holder.thumbnail != null) {
                String assetPath = "Gallery30905" + File.separator + "gallery_0" + File.separator + photoFiles[i];
                ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, assetPath);
                holder.thumbnail.setTag(assetPath);
                BitmapDrawable drawable = imageCache.loadDrawable(assetPath, callback);
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder (ViewGroup viewGroup, int viewType) {
            // Each cell comes from index_grid_entry, and its thumbnail is sized by the holder.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(view, thumbSize, clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener listener = null;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // Registers a context menu only when at least one action is enabled, so otherwise
                // a long press opens nothing.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes each thumbnail a thumbSize by thumbSize square, for example 360 by 360
                    // px on a 1080 px wide display with 3 columns.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // Item index is currently position in gallery
                    int position = getAdapterPosition();
                    // getAdapterPosition can be NO_POSITION here, and it is forwarded unchanged.
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // Item index is currently position in gallery
                int position = getAdapterPosition();
                // Group 1 means wallpaper and group 3 means share. The item id carries the adapter
                // position, which onContextItemSelected reads back as the gallery index.
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Resolved in onCreate only while it still holds -1.
     */
    int themeId = -1;
    /**
     * thumbnailSize and columnCount are computed in onCreate from the display.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a spaced grid; 0 or any other value selects a vertical list.
     */
    private int layoutType = 1;

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery30905_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()  { return "Photo Index"; }

    @Override
    protected boolean getHandleCustomWindowColor()  { return false; }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Whether the parent activity can be navigated to from this app.
     */
    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared checker with the key "material".
        return navigationHelper.isReachable(this, "material");
    }

    /**
     * Shall the toolbar included in layout be used?
     *
     * @return always <code>true</code>.
     */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int groupId = item.getGroupId();
        int itemId = item.getItemId();
        // The holder had no adapter position, so there is no photo to act on.
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        // The group id picks the action, following the groups added in
        // PhotoViewHolder.onCreateContextMenu.
        switch (groupId) {
            case 1:
                if (wallpaperEnabled) {
                    // The request code and position are kept in fields so
                    // onRequestPermissionsResult can resume the wallpaper action after the
                    // permission dialog. Request code 2 matches that method's case 2.
                    permissionRequestCode = 2;
                    pendingPosition = itemId;

                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // When a rationale is due, a dialog explains the need first. Both buttons
                        // share one listener, and only the positive one actually requests the
                        // permission.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            DialogInterface.OnClickListener requestOnClick = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery30905.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };

                            new AlertDialog.Builder(this)
                                    .setMessage(getString(R.string.file_save_permission_request))
                                    .setPositiveButton(android.R.string.ok, requestOnClick)
                                    .setNegativeButton(android.R.string.cancel, requestOnClick)
                                    .create()
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(
                                    this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // The permission is already held, so the action proceeds at once.
                        setAsWallpaper(pendingPosition);
                    }
                    return true;
                } else {
                    // Returns true even when wallpaper is disabled, so the menu event counts as
                    // handled.
                    return true;
                }
            // Group 2 is never added by the holders, but it is consumed without any action.
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        // The item id is the gallery position and is used here as the photo index.
                        String assetPath = getPhotoPath(itemId);
                        if (assetPath != "") {
                            // Shares the asset through a content Uri on this app's own provider
                            // authority with the asset path appended, so nothing is copied to
                            // storage. The type is image/jpeg whatever the asset's extension.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" +
                                    "com.mivorio.dev230101.app313948.provider.FileAssetProvider/" +
                                    assetPath));
                            shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
                        }
                    }
                    // A blank entry gives no chooser, but the event still counts as handled.
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                    return true;
                } else {
                    return true;
                }
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1) {
            themeId = ThemeResolver.resolveThemeId(this);
        }
        setToolbarTitle(R.string.Gallery30905_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            android.view.WindowManager windowManager = (android.view.WindowManager) getSystemService(Context.WINDOW_SERVICE);
            android.view.Display display = windowManager.getDefaultDisplay();
            // Starts from a third of the shorter display side. On 1080x1920 this gives 360, so
            // 1080/360 = 3 columns with no remainder, and the thumbnails are 360 px. On 1000x1920
            // it gives 333, then 1000/333 = 3 is less than 3.003, so there are 4 columns and
            // 1000/4 = 250 px thumbnails.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double)display.getWidth() / thumbnailSize) {
                columnCount += 1;
            }
            // Divides the full width evenly between the columns, with any leftover pixels from
            // integer division unused.
            thumbnailSize = display.getWidth() / columnCount;
 
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutType == 1) {
                // Spacing is added only for the grid layout.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
            
            recyclerView.setAdapter(adapter);
        }

        // Loads the banner into contentAdLayout. onDelayedAdLoad repeats the same call later.
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout),
                AdSettings.ActivityAdLayout.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerLoader.loadBanner(this, findViewById(
                R.id.contentAdLayout), AdSettings.ActivityAdLayout.CONTENT);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Unregisters the receiver registered in onCreate; without this the activity would keep a
        // registered receiver after it is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Set to 2 by onContextItemSelected before a permission request is made from the rationale
     * dialog.
     */
    int permissionRequestCode;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // grantResults can be empty when the request is interrupted. That case, like a
                // denial, does nothing and shows no message.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode,
                        permissions, grantResults);
        }
    }

    /**
     * Holds the grid position waiting for the write permission, set in onContextItemSelected and
     * read when the result arrives.
     */
    private int pendingPosition;

    @Override
    public void onResume()
     {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Supplies the layout photo_index_main. If that layout lacks R.id.recycler, onCreate skips
        // building the grid.
        setContentView(R.layout.photo_index_main);
    }
}

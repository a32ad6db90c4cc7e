/*
 * Builds one viewer page from its arguments: the photo's asset path, its title and caption, and
 * whether the caption panel shows. onCreateView binds the photo through the shared image cache and
 * uses the view's tag to match a late result to its path. setCaptionVisible writes the new state
 * into the arguments before touching the view, so a rebuilt view comes back the same. Between
 * views the panel is null, so such a call only stores the state.
 */
package com.mivorio.dev230101.app313948;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String FILE = "file", TITLE = "title", CAPTION = "caption",
            CAPTIONS_VISIBLE = "captionsVisible";

    private FragmentHelper imageCache;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String file, String title, String caption,
                                                  boolean captionsVisible, FragmentHelper imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(FILE, file);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // Kept in a field, not the arguments, so it is lost when the fragment is recreated;
        // onCreateView then fetches the singleton.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        ImageView photo = view.findViewById(R.id.photo);
        // A long press opens the viewer's context menu: set as wallpaper, share.
        getActivity().registerForContextMenu(photo);
        if (imageCache == null) {
            // Restored by the pager after a configuration change.
            imageCache = FragmentHelper.getInstance(getActivity());
        }
        String file = args.getString(FILE);
        // Set before the load starts so that ImageLoadCallback can tell this path's result from an
        // older one.
        photo.setTag(file);
        BitmapDrawable drawable = imageCache.loadDrawable(file, new ImageLoadCallback(photo, file));
        // A cache hit comes back at once; on a miss, the callback sets the image later.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        return view;
    }

    /**
     * Shows or hides the title and caption, fading where animate is set. The state is kept in the
     * arguments, so it lasts as long as the page.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        final View panel = captionPanel;
        if (panel == null) {
            return;
        }
        // Cancelling also drops a running fade-out's end action, so a hide in progress can't set
        // GONE on a panel that was just shown again.
        panel.animate().cancel();
        if (!animate) {
            panel.setAlpha(1f);
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (visible) {
            panel.setAlpha(0f);
            panel.setVisibility(View.VISIBLE);
            panel.animate().alpha(1f);
        } else {
            panel.animate().alpha(0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    panel.setVisibility(View.GONE);
                    // Leaves the hidden panel at full alpha, as the non-animated path does.
                    panel.setAlpha(1f);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionPanel = null;
    }
}

/*
 * Callback that reports a tapped photo by its position.
 */
package com.mivorio.dev230101.app313948;

public interface ItemClickListener {
    void onPhotoClick(int position);
}

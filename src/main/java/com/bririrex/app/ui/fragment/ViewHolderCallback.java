/*
 * Action that forEachHolderByName applies to each holder showing a matching file.
 */
package com.bririrex.app.ui.fragment;

interface ViewHolderCallback {
  void updateHolder(ThumbViewHolder holder);
}

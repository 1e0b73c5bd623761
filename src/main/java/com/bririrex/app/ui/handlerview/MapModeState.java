/*
 * Holds a visible flag alongside its AlbumMapModeView.
 */
package com.bririrex.app.ui.handlerview;

class MapModeState {
	
	final AlbumMapModeView view;
	boolean visible;

	MapModeState(AlbumMapModeView albummapmodeview) {
		view = albummapmodeview;
	}
}

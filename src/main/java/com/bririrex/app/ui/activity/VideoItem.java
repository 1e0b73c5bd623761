/*
 * Mutable holder for a single int value.
 */
package com.bririrex.app.ui.activity;

class VideoItem {
	int value;
}

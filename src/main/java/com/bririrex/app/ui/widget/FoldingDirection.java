/*
 * The four folding phases, one per quarter of ProgressDialog's level range.
 */
package com.bririrex.app.ui.widget;

enum FoldingDirection {
	FOLDING_DOWN, FOLDING_LEFT, FOLDING_UP, FOLDING_RIGHT
}

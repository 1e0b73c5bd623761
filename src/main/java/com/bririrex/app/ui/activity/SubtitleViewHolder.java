/*
 * Holds the two text views of one subtitle row and the position SubtitleAdapter last bound it to.
 */
package com.bririrex.app.ui.activity;

import android.widget.TextView;

public class SubtitleViewHolder {
    final SubtitlesActivity activity;
    
    public SubtitleViewHolder(SubtitlesActivity activity) { this.activity = activity; }
    
    
    public TextView cnView;
    public TextView enView;
    public int position;
}

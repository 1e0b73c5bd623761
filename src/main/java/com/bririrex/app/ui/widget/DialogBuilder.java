/*
 * Builds a ProgressDialog drawable from a colour array. The array is loaded from the
 * material_colors resource at construction and can be replaced through setColors before build.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bririrex.app.R;

public class DialogBuilder {
	private int[] colors;

	public DialogBuilder(Context context) {
		loadColors(context);
	}

	private void loadColors(Context context) {
		this.colors = context.getResources().getIntArray(
				R.array.material_colors);
	}

	public Drawable build() {
		return new ProgressDialog(this.colors);
	}

	public DialogBuilder setColors(int[] colors) {
		// ProgressDialog reads indices 0 to 3, so arrays shorter than four are rejected here.
		if (colors == null || colors.length < 4) {
			throw new IllegalArgumentException(
					"Your color array must contains at least 4 values");
		}
		this.colors = colors;
		return this;
	}
}

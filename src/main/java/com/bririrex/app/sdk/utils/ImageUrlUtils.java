package com.bririrex.app.sdk.utils;

import java.util.Locale;

public class ImageUrlUtils {

	/**
	 * The URL of a width x height thumbnail of a cloud (Qiniu) image, cropped around the centre
	 * (imageView2 mode 1). Anything that is not an http(s) URL, such as a local path, is returned
	 * unchanged, and so is a size that is not positive.
	 */
	public static String buildThumbnailUrl(String url, int width, int height) {
		if (url == null || width <= 0 || height <= 0) {
			return url;
		}
		String lower = url.toLowerCase(Locale.US);
		if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
			return url;
		}
		String op = "imageView2/1/w/" + width + "/h/" + height;
		return url + (url.indexOf('?') >= 0 ? "|" : "?") + op;
	}
}

/*
 * Orders files newest first by last-modified time, so sorting track files puts the most recent at
 * index 0.
 */
package com.bririrex.app.ui.imagecache;

import java.io.File;
import java.util.Comparator;

class FileTimeComparator implements Comparator {
	public int compareByLastModified(File a, File b) {
		if (a.lastModified() > b.lastModified())
		    return -1;
		else if (a.lastModified() < b.lastModified())
		    return 1;
		else
		    return 0;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByLastModified((File)lhs, (File)rhs);
	}
}

/*
 * Orders files by the plain String comparison of their names: ascending, or reversed when
 * descending is true. Equal names compare as 0. RouteFileStore.sortFiles builds one for each sort.
 */
package com.bririrex.app.sdk.bz.track;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator<File> {
    final boolean descending;

    FileNameComparator(boolean descending) {
        this.descending = descending;
    }

    @Override
    public int compare(File file1, File file2) {
        int value = -1;
        if (file1.getName().compareTo(file2.getName()) > 0) {
            value = descending ? -1 : 1;
        } else if (file1.getName().compareTo(file2.getName()) < 0) {
            value = descending ? 1 : -1;
        } else {
            value = 0;
        }
        return value;
    }
}

/*
 * Sorts the given list in place, so the caller's list is changed.
 */
package util;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileSorter {

    /**
     * Directories first, then by name, case ignored.
     */
    public static void sort(List<File> files) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // When exactly one is a directory it goes first; otherwise names compare
                // case-insensitively, so "b.txt" comes before "C.txt".
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
    }
}

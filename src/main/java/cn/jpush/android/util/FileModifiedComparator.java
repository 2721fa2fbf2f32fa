/*
 * Sorts File objects by modification time; as a raw Comparator it casts both arguments to File.
 */
package cn.jpush.android.util;

import java.io.File;
import java.util.Comparator;

// Orders files newest first by last-modified time.
final class FileModifiedComparator implements Comparator
{
    @Override
    public final int compare(Object first, Object second)
    {
        File firstFile = (File)first;
        File secondFile = (File)second;
        int result;
        // Compares explicitly rather than subtracting longs, so large gaps cannot overflow an int.
        if (firstFile.lastModified() > secondFile.lastModified())
            result = -1;
        else if (firstFile.lastModified() < secondFile.lastModified())
            result = 1;
        else
            result = 0;
        return result;
    }
}

package callback;

/**
 * Marks the activity that receives the clicks of a file list.
 */
public interface FileListCallback {
}

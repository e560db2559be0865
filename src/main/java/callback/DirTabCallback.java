package callback;

/**
 * Marks the activity that receives the clicks of the path tabs.
 */
public interface DirTabCallback {
}

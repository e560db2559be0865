package listener;

/**
 * Marks the activity that CryptTask reports to.
 */
public interface CryptListener {
}

package pool;

/**
 * The pool state of a pooled object.
 */
public abstract class StateVerifier {

    public static class DefaultStateVerifier extends StateVerifier {
        public volatile boolean isReleased;
    }
}

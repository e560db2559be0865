/*
 * Delivers a result list to the caller, together with a next index and a flag named
 * canInsertAfter.
 */
package callback;

import java.util.List;

public interface ListResultCallback<T> {
    void onResult(List<T> result, int nextIdx, boolean canInsertAfter);
}

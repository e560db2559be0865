/*
 * Stand-in for a runtime-permission helper library, which no registry here serves: turns each
 * item into whether every permission is granted.
 */
package permission;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class PermissionRequest {
    public final PermissionHelper helper;
    public final String[] permissions;

    public PermissionRequest(PermissionHelper helper, String[] permissions) {
        this.helper = helper;
        this.permissions = permissions;
    }

    public Observable<Boolean> apply(Observable<?> items) {
        return items.flatMap(new Function<Object, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Object item) {
                return helper.request(permissions);
            }
        });
    }
}

/*
 * Stand-in for a runtime-permission helper library, which no registry here serves: asks for the
 * missing permissions through a headless fragment of the activity.
 */
package permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class PermissionHelper {
    /**
     * The item that starts a check.
     */
    public static final Object CHECKER = new Object();
    public final FragmentActivity activity;

    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits whether every permission is granted; asks for the missing ones first.
     */
    public Observable<Boolean> request(String[] permissions) {
        if (granted(permissions)) {
            return Observable.just(true);
        }
        AskFragment fragment = new AskFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitNow();
        fragment.requestPermissions(permissions, 1);
        return fragment.answer;
    }

    public boolean granted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class AskFragment extends Fragment {
        public final PublishSubject<Boolean> answer = PublishSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean all = true;
            for (int result : grantResults) {
                all &= result == PackageManager.PERMISSION_GRANTED;
            }
            answer.onNext(all);
            answer.onComplete();
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}

/*
 * Each request goes to one tagged fragment without a view, shared through the given fragment
 * manager, which checks what is held and asks the system for the rest. Only one system request
 * runs at a time: later ones are queued and started in order as each answer comes back. The
 * returned Observable emits held permissions first, then the answered ones, then completes.
 */
package permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions on behalf of an activity or fragment and emits one
 * PermissionResult per permission. The system dialog is driven by a headless fragment, so the
 * caller needs no onRequestPermissionsResult of its own.
 */
public class PermissionRequester {
    private static final String TAG = "PermissionRequester";
    private final FragmentManager fragmentManager;

    public PermissionRequester(FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    public PermissionRequester(Fragment fragment) {
        fragmentManager = fragment.getChildFragmentManager();
    }

    /**
     * Permissions already held are emitted as granted at once; the others after the user answers
     * the system dialog.
     */
    public Observable<PermissionResult> request(String... permissions) {
        // Looking the fragment up by tag lets repeated calls share its queue instead of adding a
        // second fragment.
        RequestFragment fragment = (RequestFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment before returning, so requireContext works in the
            // call just below.
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment.request(permissions);
    }

    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        /**
         * The subject of the system request now showing, null when none is.
         */
        private PublishSubject<PermissionResult> pending;
        /**
         * Index-matched queues: entry i of the permissions belongs to entry i of the subjects.
         */
        private final List<String[]> queuedPermissions = new ArrayList<>();
        private final List<PublishSubject<PermissionResult>> queuedSubjects = new ArrayList<>();

        Observable<PermissionResult> request(String[] permissions) {
            List<PermissionResult> held = new ArrayList<>();
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                    held.add(new PermissionResult(permission, true, false));
                } else {
                    missing.add(permission);
                }
            }
            // With nothing missing no dialog is needed and the Observable completes right after
            // the held ones.
            if (missing.isEmpty()) {
                return Observable.fromIterable(held);
            }
            PublishSubject<PermissionResult> asked = PublishSubject.create();
            if (pending != null) {
                // Only the missing permissions are queued; the held ones are already decided.
                queuedPermissions.add(missing.toArray(new String[0]));
                queuedSubjects.add(asked);
                // A PublishSubject replays nothing, so answers reach only those subscribed when
                // they arrive.
                return Observable.fromIterable(held).concatWith(asked);
            }
            pending = asked;
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
            return Observable.fromIterable(held).concatWith(asked);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Answers with another request code, or with no request showing, belong to no subject
            // here.
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            PublishSubject<PermissionResult> subject = pending;
            pending = null;
            // Both array bounds are checked, so a result shorter than its request emits only the
            // pairs it has.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new PermissionResult(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            subject.onComplete();
            // pending may already be set again if a subscriber called request during the emissions
            // above; that request is then showing and the queue waits for its answer.
            if (pending == null && !queuedSubjects.isEmpty()) {
                pending = queuedSubjects.remove(0);
                requestPermissions(queuedPermissions.remove(0), REQUEST_CODE);
            }
        }
    }
}

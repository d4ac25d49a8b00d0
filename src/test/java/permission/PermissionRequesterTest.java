/*
 * Checks that PermissionRequester answers a permission that is already held straight away and asks
 * the system only for the others. Each answer, including one that comes back later through the
 * activity's result callback, must reach the subscriber. The test stands in for the system dialog
 * by reading the recorded request and calling onRequestPermissionsResult itself.
 */
package permission;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionRequesterTest {

    @Test
    public void eachPermissionsAnswerReachesTheScreenThatAsked() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Grants CAMERA up front, so only RECORD_AUDIO should need a request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        List<String> answers = new ArrayList<>();

        // One answer per permission is expected, each with its name and whether it was granted.
        new PermissionRequester(activity).request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(result -> answers.add(result.permission + " " + result.granted));

        // A permission already held is answered at once; only the other one is asked for.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA + " true"), answers);
        // Robolectric records the activity's last permission request instead of showing a dialog.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);

        // Delivers a denial with the recorded request code; the requester is expected to turn it
        // into RECORD_AUDIO false.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(Arrays.asList(Manifest.permission.CAMERA + " true", Manifest.permission.RECORD_AUDIO + " false"), answers);
    }
}

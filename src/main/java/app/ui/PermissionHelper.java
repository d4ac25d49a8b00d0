/*
 * Requests runtime permissions and passes the first result to a stored DataCallback; hasPermission
 * checks a permission for this process's pid and uid. Only the callback from the latest
 * requestPermissions call is kept, so overlapping requests notify the last caller.
 */
package app.ui;

import app.contract.DataCallback;
import app.contract.PermissionRequester;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionHelper implements PermissionRequester {
	public DataCallback callback;

	@Override
	public void requestPermissions(Activity activity, String[] permissions, DataCallback callback) {
		this.callback = callback;
		// The request code is fixed at 1, and onRequestPermissionsResult does not check it.
		activity.requestPermissions(permissions, 1);
	}

	@Override
	public boolean hasPermission(Context context, String permission) {
		// Stays false for a null context or permission.
		boolean granted = false;
		if(context != null && permission != null) {
			int pid = Process.myPid();
			int uid = Process.myUid();
			if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_GRANTED) {
				granted = true;
			}
		}
		return granted;
	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		// Only the first entry is read; an empty results array or a missing callback notifies
		// nothing.
		if(grantResults.length > 0 && callback != null) {
			if(grantResults[0] == PackageManager.PERMISSION_DENIED) {
				callback.onPermissionDenied(permissions[0]);
			} else if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				callback.onPermissionGranted();
			}
		}
	}
}

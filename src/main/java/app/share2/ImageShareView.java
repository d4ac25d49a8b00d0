/*
 * Callbacks through which the device sharing screen supplies a Context and receives device lists,
 * share and cancel results, share user lists and a QR code bitmap.
 */
package app.share2;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public interface ImageShareView {
	Context getContext();

	void showDevList(List devList);

	void onCancelShareResult(boolean cancelled);

	void onShareDevResult(boolean shared);

	void showShareList(List shareUserLists);

	void showQrCode(Bitmap bitmap);
}

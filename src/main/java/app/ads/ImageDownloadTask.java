/*
 * Saves a downloaded advert file on the thread pool. It reads the whole response body into memory,
 * writes it to the manager's localPath as read at run time, and reports success with that path and
 * the requested media type. A null or empty body, a failed write or an IOException all lead to the
 * single failure report at the end.
 */
package app.ads;

import java.io.IOException;

import retrofit2.Response;

import app.util.FileUtils2;

import okhttp3.ResponseBody;

public class ImageDownloadTask implements Runnable {
    public final AdRequestCallback requestCallback;
    public final Response response;

    public ImageDownloadTask(AdRequestCallback requestCallback, Response response) {
        this.requestCallback = requestCallback;
        this.response = response;
    }


    public void run() {
        ResponseBody responseBody = (ResponseBody) response.body();
        if (responseBody != null) {
            try {
                byte[] bytes = responseBody.bytes();
                if ((bytes != null ? bytes.length : 0) > 0) {
                    if (FileUtils2.writeBytes(requestCallback.advertManager.localPath, bytes)) {
                        requestCallback.advertManager.postCallback(requestCallback.callback, true, requestCallback.advertManager.localPath, requestCallback.mediaType);
                        return;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        requestCallback.advertManager.postCallback(requestCallback.callback, false, null, AdvertManager.MediaType2.PIC_JPG);
    }
}

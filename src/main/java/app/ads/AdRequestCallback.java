/*
 * Receives the reply to an advert file download. A 200 response is passed to ImageDownloadTask on
 * the shared thread pool, so the body is read and saved off the calling thread. Any other outcome
 * is reported to the AdvertManager callback as a failure with a null path and PIC_JPG: another
 * status, a null response, a thrown exception or a network failure.
 */
package app.ads;

import threadpool.ThreadPoolManager;

import retrofit2.Callback;
import retrofit2.Response;

public class AdRequestCallback implements Callback {
    public final AdvertManager advertManager;
    public final AdvertManager.AdCallback callback;
    public final AdvertManager.MediaType2 mediaType;

    public AdRequestCallback(AdvertManager advertManager, AdvertManager.AdCallback adCallback, AdvertManager.MediaType2 mediaType) {
        this.advertManager = advertManager;
        this.callback = adCallback;
        this.mediaType = mediaType;
    }

    @Override
    public void onResponse(retrofit2.Call call, Response response) {
        try {
            if (response != null && response.code() == 200) {
                ThreadPoolManager.getInstance().execute(new ImageDownloadTask(this, response));
            } else {
                advertManager.postCallback(callback, false, null, AdvertManager.MediaType2.PIC_JPG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            advertManager.postCallback(callback, false, null, AdvertManager.MediaType2.PIC_JPG);
        }
    }

    @Override
    public void onFailure(retrofit2.Call call, Throwable t) {
        advertManager.postCallback(callback, false, null, AdvertManager.MediaType2.PIC_JPG);
    }
}

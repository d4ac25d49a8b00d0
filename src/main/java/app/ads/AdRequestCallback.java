package app.ads;

import executor.TaskExecutor;

import app.annotation.d_2;
import app.annotation.w_2;

public class AdRequestCallback implements d_2 {
    public final AdvertManager advertManager;
    public final AdvertManager.AdCallback callback;
    public final AdvertManager.MediaType2 mediaType;

    /**
     * Binds the download result to the manager whose localPath receives the file.
     */
    public AdRequestCallback(AdvertManager advertManager, AdvertManager.AdCallback adCallback, AdvertManager.MediaType2 mediaType) {
        this.advertManager = advertManager;
        this.callback = adCallback;
        this.mediaType = mediaType;
    }

    @Override
    public void a(m8.b call2, w_2 response) {
        try {
            // Only a 200 result hands the body to a background task. The body is then read and
            // written off this callback's thread. Every other outcome reports failure.
            if (response != null && response.b() == 200) {
                TaskExecutor.getInstance().execute(new ImageDownloadTask(this, response));
            } else {
                advertManager.postCallback(callback, false, null, AdvertManager.MediaType2.PIC_JPG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            advertManager.postCallback(callback, false, null, AdvertManager.MediaType2.PIC_JPG);
        }
    }

    @Override
    public void b(m8.b call2, Throwable th) {
        advertManager.postCallback(callback, false, null, AdvertManager.MediaType2.PIC_JPG);
    }
}

package app.panoramaview;

import java.util.ArrayList;

/**
 * The panorama capture screen: the camera turns step by step and a picture is taken at each step.
 */
public interface PanoramicView {
    /** The camera is turning to step index. */
    void onItemStart(int index);

    /** The picture of step index is saved at path (null when it failed). */
    void onItemProgress(int index, String path);

    /** All steps are done; the saved pictures in step order. */
    void onComplete(ArrayList<String> imageList);
}

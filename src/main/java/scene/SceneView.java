package scene;

import base.BaseView;

/**
 * The scene-mode screen: the lock's scene as loaded (mode -1 is the normal mode), and the end of
 * a save.
 */
public interface SceneView extends BaseView {
    void showScene(int mode, String startTime, String endTime);

    void onSaveComplete();
}

package scene;

import base.BasePresenter;

/**
 * Presenter of the door lock scene-mode screen: reads and sets the lock's scene, its mode (pass
 * or do-not-disturb) and the times ("HH:mm") the mode runs from and to.
 */
public interface ScenePresenter extends BasePresenter {
    void loadScene(String devId);

    void saveScene(String devId, int mode, String startTime, String endTime);
}

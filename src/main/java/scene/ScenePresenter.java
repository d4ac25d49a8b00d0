package scene;

import base.BasePresenter;

/**
 * Presenter of the door lock scene-mode screen.
 */
public interface ScenePresenter extends BasePresenter {
}

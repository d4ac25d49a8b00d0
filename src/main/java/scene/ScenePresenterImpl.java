package scene;

/**
 * The scene-mode screen loads nothing itself (each mode page does), so there is nothing to free.
 */
public class ScenePresenterImpl implements ScenePresenter {
    @Override
    public void onDestroy() {
    }
}

/*
 * Callbacks to show and later hide a progress indicator.
 */
package app.light;

public interface ProgressListener {

    void showProgress();

    void hideProgress();
}

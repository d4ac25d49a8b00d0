/*
 * Presenter contract with a single hook, onDestroy, for releasing what the presenter holds.
 */
package base;

public interface BasePresenter {
    void onDestroy();
}

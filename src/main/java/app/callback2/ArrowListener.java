/*
 * Listener receiving an integer movement direction and click events that carry an ArrowView
 * direction.
 */
package app.callback2;

import com.sydevia.widget.ArrowView;

public interface ArrowListener {

    void onArrowMoved(int direction);

    void onArrowClick(ArrowView.ArrowDirection arrowDirection);
}

/*
 * Callback that receives the position of a chosen item.
 */
package app.dialog;

public interface SelectionListener {
    void onItemSelected(int position);
}

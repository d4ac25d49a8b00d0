package contract;

/**
 * The alert rule's function panel, told by its presenter when a tap picks another function of the
 * bar (changed) or the one already picked again (selected).
 */
public interface PtzDirectionDialog {
    void onFunctionChanged(int index);

    void onFunctionSelected(int index);
}

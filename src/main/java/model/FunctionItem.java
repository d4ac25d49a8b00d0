package model;

/**
 * One choosable function of the smart-analysis list: its name, its two icons and whether it is
 * chosen.
 */
public class FunctionItem {
    private final String name;
    private final int normalImageRes;
    private final int selectedImageRes;
    private boolean selected;

    public FunctionItem(String name, int normalImageRes, int selectedImageRes) {
        this.name = name;
        this.normalImageRes = normalImageRes;
        this.selectedImageRes = selectedImageRes;
    }

    public String getName() {
        return name;
    }

    public int getNormalImageRes() {
        return normalImageRes;
    }

    public int getSelectedImageRes() {
        return selectedImageRes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

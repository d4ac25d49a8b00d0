package presenter;

import com.lib.FunSDK;
import com.xm.csee.R;

import java.util.ArrayList;
import java.util.List;

import app.shape.ShapeEditor;
import contract.PtzDirectionDialog;
import model.FunctionItem;

/**
 * The functions of an alert rule's bar: the shapes its area may take. Type 0 is a line that is
 * crossed (one shape, with a direction, so the top button shows); the other types are areas.
 */
public class AlertSetFunctionPresenter {
    private static final String[] LINE = {"Line"};
    private static final String[] AREA = {"Triangle", "Quadrangle", "Hexagon", "Polygon"};
    private static final int[] LINE_SHAPES = {ShapeEditor.MODE_RECTANGLE};
    private static final int[] AREA_SHAPES = {ShapeEditor.MODE_TRIANGLE, ShapeEditor.MODE_QUADRANGLE,
            ShapeEditor.MODE_HEXAGON, ShapeEditor.MODE_POLYGON};

    private PtzDirectionDialog view;
    private final List<FunctionItem> items = new ArrayList<>();
    private int type = -1;
    private int selected = -1;

    public AlertSetFunctionPresenter(PtzDirectionDialog view) {
        this.view = view;
    }

    public List<FunctionItem> getItems(int type) {
        if (this.type != type) {
            this.type = type;
            selected = -1;
            items.clear();
            for (String name : type == 0 ? LINE : AREA) {
                addItem(name);
            }
        }
        return items;
    }

    /** The shape (a ShapeEditor mode) of the function at index. */
    public int getShape(int index) {
        int[] shapes = type == 0 ? LINE_SHAPES : AREA_SHAPES;
        return shapes[Math.min(index, shapes.length - 1)];
    }

    public void addItem(String name) {
        items.add(new FunctionItem(FunSDK.TS(name), R.drawable.correct_nor, R.drawable.correct_sel));
    }

    public void removeItem(String name) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().equals(FunSDK.TS(name))) {
                items.remove(i);
                return;
            }
        }
    }

    public void selectItem(int position, int type) {
        if (view == null || type != this.type) {
            return;
        }
        if (position == selected) {
            view.onFunctionSelected(position);
        } else {
            selected = position;
            view.onFunctionChanged(position);
        }
    }

    public boolean canShowTop() {
        return type == 0;
    }

    public void destroy() {
        view = null;
    }
}

package vr.gesture;

import java.util.ArrayList;

public abstract class ShapeLists {
    public static boolean fullSetEnabled = true;
    public static final ArrayList fixedShapes;
    public static ArrayList extendedShapes;
    public static ArrayList basicShapes;

    static {
        // Runs once when the class loads. Changing fullSetEnabled afterwards does not rebuild the
        // lists.
        boolean fullSet;
        fixedShapes = new ArrayList(5);
        fullSet = fullSetEnabled;
        Integer five = Integer.valueOf(5);
        Integer three = Integer.valueOf(3);
        Integer seven = Integer.valueOf(7);
        Integer six = Integer.valueOf(6);
        Integer two = Integer.valueOf(2);
        Integer zero = Integer.valueOf(0);
        Integer eight = Integer.valueOf(8);

        // With the full set, basicShapes holds the same values in the same order as fixedShapes,
        // but as a separate list.
        if(fullSet) {
            fixedShapes.add(zero);
            fixedShapes.add(five);
            fixedShapes.add(eight);
            fixedShapes.add(two);
            fixedShapes.add(six);

            extendedShapes = new ArrayList(7);
            extendedShapes.add(zero);
            extendedShapes.add(eight);
            extendedShapes.add(Integer.valueOf(9));
            extendedShapes.add(two);
            extendedShapes.add(three);
            extendedShapes.add(seven);
            extendedShapes.add(six);

            basicShapes = new ArrayList(5);
            basicShapes.add(zero);
            basicShapes.add(five);
            basicShapes.add(eight);
            basicShapes.add(two);
            basicShapes.add(six);

        } else {
            extendedShapes = new ArrayList(7);
            extendedShapes.add(zero);
            extendedShapes.add(five);
            extendedShapes.add(Integer.valueOf(1));
            extendedShapes.add(two);
            extendedShapes.add(three);
            extendedShapes.add(seven);
            extendedShapes.add(six);

            basicShapes = new ArrayList(2);
            basicShapes.add(zero);
            basicShapes.add(five);
        }
    }
}

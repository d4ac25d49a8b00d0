/*
 * Holds the shape-id lists that GestureController cycles through on double tap, built once in a
 * static initializer.
 */
package vr.gesture;

import java.util.ArrayList;

public abstract class ShapeLists {
    public static boolean fullSetEnabled = true;
    /**
     * Final and filled only in the full-set branch; otherwise it stays empty and the fixed-list
     * cycle leaves the shape unchanged.
     */
    public static final ArrayList fixedShapes;
    public static ArrayList extendedShapes;
    public static ArrayList basicShapes;

    static {
        boolean fullSet;
        fixedShapes = new ArrayList(5);
        // Read once during class initialization, after its field initializer has run; assigning
        // fullSetEnabled later does not rebuild the lists.
        fullSet = fullSetEnabled;

        if(fullSet) {
            fixedShapes.add(0);
            fixedShapes.add(5);
            fixedShapes.add(8);
            fixedShapes.add(2);
            fixedShapes.add(6);

            extendedShapes = new ArrayList(7);
            extendedShapes.add(0);
            extendedShapes.add(8);
            extendedShapes.add(9);
            extendedShapes.add(2);
            extendedShapes.add(3);
            extendedShapes.add(7);
            extendedShapes.add(6);

            // In the full set, basicShapes holds the same ids in the same order as fixedShapes.
            basicShapes = new ArrayList(5);
            basicShapes.add(0);
            basicShapes.add(5);
            basicShapes.add(8);
            basicShapes.add(2);
            basicShapes.add(6);

        } else {
            extendedShapes = new ArrayList(7);
            extendedShapes.add(0);
            extendedShapes.add(5);
            extendedShapes.add(1);
            extendedShapes.add(2);
            extendedShapes.add(3);
            extendedShapes.add(7);
            extendedShapes.add(6);

            basicShapes = new ArrayList(2);
            basicShapes.add(0);
            basicShapes.add(5);
        }
    }
}

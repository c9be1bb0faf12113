/*
 * Keeps one shared list of the icon painters and gives each instance a label or a numeric type.
 */
package icons;

import java.util.ArrayList;

public final class IconLibrary {
    // All available icon painters
    public static final ArrayList icons;
    public final String label;
    public final int type;

    static {
        // The add order sets the list positions: 0 text, 1 circle, 2 cross, 3 square, 4 triangle,
        // 5 green dot, 6 red dot.
        ArrayList arrayList = new ArrayList();
        icons = arrayList;
        arrayList.add(new ShapeIcon(2));
        arrayList.add(new ShapeIcon(0));
        arrayList.add(new ShapeIcon(1));
        arrayList.add(new ShapeIcon(3));
        arrayList.add(new ShapeIcon(4));
        arrayList.add(new CircleIcon(0));
        arrayList.add(new CircleIcon(1));
    }

    public IconLibrary(int type) {
        this.label = "";
        this.type = type;
    }

    /**
     * An entry built from a label always has type 0.
     */
    public IconLibrary(String label) {
        this.type = 0;
        this.label = label;
    }
}

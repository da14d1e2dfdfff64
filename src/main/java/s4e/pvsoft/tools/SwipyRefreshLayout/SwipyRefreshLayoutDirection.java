/*
 * Maps integer codes 0 to 5 to the refresh layout's swipe directions and looks them up by code.
 */
package s4e.pvsoft.tools.SwipyRefreshLayout;

public enum SwipyRefreshLayoutDirection {
    FROM_TOP(0),
    FROM_BOTTOM(1),
    VERTICAL(2),
    FROM_RIGHT(3),
    FROM_LEFT(4),
    HORIZONTAL(5);

    private int mValue;

    private SwipyRefreshLayoutDirection(int value) {
        this.mValue = value;
    }

    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for (SwipyRefreshLayoutDirection direction : SwipyRefreshLayoutDirection
                .values()) {
            if (direction.mValue == value) {
                return direction;
            }
        }
        // Any code that matches no constant, such as 7 or -1, falls back to VERTICAL rather than
        // null.
        return VERTICAL;
    }

}

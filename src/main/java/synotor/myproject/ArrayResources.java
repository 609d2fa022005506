package synotor.myproject;

/**
 * Array ids; each value must match the compiled resource table.
 */
public final class ArrayResources {
    public static final int colorHax = 2130903044;
}

/*
 * Compile-time integer identifiers for attribute resources, referenced by constant name instead of
 * by raw value elsewhere in the program.
 */
package synotor.myproject;

public final class AttrRes {
    public static final int MonthlyRollingReturnDuration = 2130903040;
    public static final int TrailingReturnDuration = 2130903041;
    public static final int array_dot_active = 2130903042;
    public static final int array_dot_inactive = 2130903043;
    public static final int colorHax = 2130903044;
}

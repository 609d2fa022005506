package synotor.myproject;

/**
 * Colour ids; each value must match the compiled resource table.
 */
public final class ColorResources {
    public static final int colorAccent = 2131099712;
    public static final int colorBlack = 2131099713;
}

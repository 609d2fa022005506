package synotor.myproject;

/**
 * Style ids; each value must match the compiled resource table.
 */
public final class StyleIds {
    public static final int DialogAnimation = 2131560451;
    public static final int MyTheme = 2131560450;
    public static final int SearchDialogAnimation = 2131560452;
}

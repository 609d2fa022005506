package synotor.myproject;

/**
 * Style ids; each value must match the compiled resource table.
 */
public final class StyleIds {
    public static final int DialogAnimation = 2131559095;
    public static final int MyTheme = 2131559094;
    public static final int SearchDialogAnimation = 2131559096;
}

package synotor.myproject;

/**
 * Style ids; each value must match the compiled resource table.
 */
public final class StyleResources {
    public static final int MyTheme = 2131560450;
}

package synotor.myproject;

/**
 * Dimension ids; each value must match the compiled resource table.
 */
public final class DimenIds {
    public static final int width120px = 2131428354;
    public static final int width150px = 2131428355;
    public static final int width30px = 2131428352;
    public static final int width360px = 2131428356;
    public static final int width420px = 2131428357;
    public static final int width450px = 2131428358;
    public static final int width60px = 2131428353;
}

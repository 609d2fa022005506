package synotor.myproject;

/**
 * Dimension ids; each value must match the compiled resource table.
 */
public final class DimenIds {
    public static final int width120px = 2131427677;
    public static final int width150px = 2131427678;
    public static final int width30px = 2131427675;
    public static final int width360px = 2131427679;
    public static final int width420px = 2131427680;
    public static final int width450px = 2131427681;
    public static final int width60px = 2131427676;
}

/*
 * A TextView whose three constructors each finish by calling applyFont, so text is drawn in the
 * bold asset font even when a layout sets another typeface.
 */
package synotor.myproject.CustomControl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Bold Text View
 */
@SuppressLint("AppCompatCustomView")
public class BoldTextView extends TextView {

    public BoldTextView(Context context) {
        super(context);
        applyFont();
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    /**
     * Set Bold font
     */
    public void applyFont() {
        // A new Typeface is read from the assets on every call; calling it again later resets the
        // font to bold.
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Cabin-Bold-TTF.ttf");
        setTypeface(myTypeface);
    }
}

/*
 * A TextView whose three constructors all call applyFont after super, so text uses the regular
 * asset font even when a layout sets a different typeface.
 */
package synotor.myproject.CustomControl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Simple Textview
 */
@SuppressLint("AppCompatCustomView")
public class SimpleTextView extends TextView {

    public SimpleTextView(Context context) {
        super(context);
        applyFont();
    }

    public SimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public SimpleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    /**
     * Set font style
     */
    public void applyFont() {
        // Loads a new Typeface from the assets on every call; a later setTypeface call would
        // replace it.
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Cabin-Regular-TTF.ttf");
        setTypeface(myTypeface);
    }
}

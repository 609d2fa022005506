/*
 * An EditText whose three constructors all call applyFont after the parent constructor, so typed
 * and hint text use the regular weight asset font regardless of any typeface in the layout
 * attributes.
 */
package synotor.myproject.CustomControl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Custom Edittext view
 */
@SuppressLint("AppCompatCustomView")
public class SimpleEditTextView extends EditText {

    public SimpleEditTextView(Context context) {
        super(context);
        applyFont();
    }

    public SimpleEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyFont();
    }

    public SimpleEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyFont();
    }

    /**
     * Set font typeface
     */
    public void applyFont() {
        // Loads the regular font from the assets on every call, so each field holds its own
        // Typeface instance.
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Cabin-Regular-TTF.ttf");
        setTypeface(myTypeface);
    }
}

/*
 * A RadioButton whose three constructors each call applyFont after super, so its label is drawn in
 * the regular asset font and any typeface from XML attributes is overridden.
 */
package synotor.myproject.CustomControl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Radio Button
 */
@SuppressLint("AppCompatCustomView")
public class SimpleRadioButton extends RadioButton {

    public SimpleRadioButton(Context context) {
        super(context);

        applyFont();
    }

    public SimpleRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public SimpleRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    /**
     * Set Radio Regular font
     */
    public void applyFont() {
        // The font file is read from the assets on every call, creating one Typeface per radio
        // button.
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Cabin-Regular-TTF.ttf");
        setTypeface(myTypeface);
    }
}

/*
 * A TextInputLayout whose three constructors each call applyFont after super, so its hint and
 * label views use the regular asset font.
 */
package synotor.myproject.CustomControl;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

public class SimpleTextInputLayout extends TextInputLayout {

    public SimpleTextInputLayout(Context context) {
        super(context);

        applyFont();
    }

    public SimpleTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyFont();
    }

    public SimpleTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    public void applyFont() {
        // Reads the regular font from the assets on every call; TextInputLayout applies the
        // typeface to its hint and label texts.
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Cabin-Regular-TTF.ttf");
        setTypeface(myTypeface);
    }
}

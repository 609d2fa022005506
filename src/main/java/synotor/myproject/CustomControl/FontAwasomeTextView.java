/*
 * A text view that shows its text in an icon font from the app assets, so the characters set as
 * its text are drawn as that font's glyphs; every constructor applies the font after super.
 */
package synotor.myproject.CustomControl;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Font AWASOME text view
 */
public class FontAwasomeTextView extends AppCompatTextView {

    public FontAwasomeTextView(Context context) {
        super(context);

        applyIconFont();
    }

    public FontAwasomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyIconFont();
    }

    public FontAwasomeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyIconFont();
    }

    /**
     * Set font typeface
     */
    public void applyIconFont() {
        // Reads the icon font file from the assets on each call; any later setTypeface call would
        // replace the glyph font.
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/fontawesome-webfont.ttf");
        setTypeface(myTypeface);
    }
}

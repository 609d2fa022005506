/*
 * A Button whose three constructors all call applyFont after super, so a bold font from the app
 * assets replaces the typeface, including one set by XML attributes.
 */
package synotor.myproject.CustomControl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Bold Button
 */
@SuppressLint("AppCompatCustomView")
public class BoldButton extends Button {

	public BoldButton(Context context) {
		super(context);
		applyFont();
	}

	public BoldButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}

	public BoldButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyFont();
	}

	/**
	 * Set Bold font
	 */
	public void applyFont(){
		// Loads a new Typeface from the assets on every call, so each button creates its own
		// instance.
		Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Cabin-Bold-TTF.ttf");
		setTypeface(myTypeface);
	}
}

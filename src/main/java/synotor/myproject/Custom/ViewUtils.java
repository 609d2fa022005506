/*
 * Static view helpers: gradient backgrounds built from app colours, en-IN number formatting with
 * the currency symbol dropped, and loading an image or its fallback into a Fresco
 * SimpleDraweeView. The number formatters share one shape and differ only in how many fraction
 * digits they allow.
 */
package synotor.myproject.Custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;

import java.text.NumberFormat;
import java.util.Locale;

import synotor.myproject.ColorRes;

public class ViewUtils {
    /**
     * Vertical gradient from colorPrimaryDark at the top to colorPrimary at the bottom, with
     * square corners.
     */
    public static GradientDrawable createPrimaryBackground(Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{context.getResources().getColor(ColorRes.colorPrimaryDark), context.getResources().getColor(ColorRes.colorPrimary)});
        gradientDrawable.setCornerRadius(0f);
        return gradientDrawable;
    }

    /**
     * Both stops use the same colour, so the fill is solid. The radius of 10 is in pixels and
     * rounds every corner.
     */
    public static GradientDrawable createPrimaryRoundedBackground(Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{context.getResources().getColor(ColorRes.colorPrimary), context.getResources().getColor(ColorRes.colorPrimary)});
        gradientDrawable.setCornerRadius(10f);
        return gradientDrawable;
    }

    /**
     * Solid material_grey_700 fill with square corners.
     */
    public static GradientDrawable createGreyBackground(Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{context.getResources().getColor(ColorRes.material_grey_700), context.getResources().getColor(ColorRes.material_grey_700)});
        gradientDrawable.setCornerRadius(0f);
        return gradientDrawable;
    }

    /**
     * Solid colorWhite with the same 10-pixel corners as the primary rounded background.
     */
    public static GradientDrawable createWhiteRoundedBackground(Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{context.getResources().getColor(ColorRes.colorWhite), context.getResources().getColor(ColorRes.colorWhite)});
        gradientDrawable.setCornerRadius(10f);
        return gradientDrawable;
    }

    /**
     * Solid colorAccent, also with 10-pixel corners.
     */
    public static GradientDrawable createAccentBackground(Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{context.getResources().getColor(ColorRes.colorAccent), context.getResources().getColor(ColorRes.colorAccent)});
        gradientDrawable.setCornerRadius(10f);
        return gradientDrawable;
    }

    /**
     * The en-IN pattern groups digits in lakhs, so 1234567.5 is laid out as 12,34,567.50. The
     * currency symbol is then cut and the rest trimmed. input must not be null.
     */
    public static String formatCurrency(Double input) {
        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        // A negative value is formatted from its text after the leading '-' and "-" is then
        // prefixed, so the same symbol cut applies to the unsigned form.
        if (input < 0) {
            return ("-") + formatter.format(Double.parseDouble(input.toString().substring(1))).replace(formatter.getCurrency().getSymbol(new Locale("en", "IN")), "").trim();
        }
        // Non-negative values take this path; for example, 0.5 gives 0.50 once the symbol is
        // removed.
        return formatter.format(input).replace(formatter.getCurrency().getSymbol(new Locale("en", "IN")), "").trim();
    }

    /**
     * Like formatCurrency but allows up to three fraction digits. The currency minimum of two
     * stays, so 1.5 gives 1.50 and 1.23456 gives 1.235.
     */
    public static String formatCurrencyThreeDecimals(Double input) {
        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        formatter.setMaximumFractionDigits(3);
        if (input < 0) {
            return ("-") + formatter.format(Double.parseDouble(input.toString().substring(1))).replace(formatter.getCurrency().getSymbol(new Locale("en", "IN")), "").trim();
        }
        return formatter.format(input).replace(formatter.getCurrency().getSymbol(new Locale("en", "IN")), "").trim();
    }

    /**
     * Allows up to four fraction digits and keeps at least two, so 1.234567 gives 1.2346.
     */
    public static String formatCurrencyFourDecimals(Double input) {
        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        formatter.setMaximumFractionDigits(4);
        if (input < 0) {
            return ("-") + formatter.format(Double.parseDouble(input.toString().substring(1))).replace(formatter.getCurrency().getSymbol(new Locale("en", "IN")), "").trim();
        }
        return formatter.format(input).replace(formatter.getCurrency().getSymbol(new Locale("en", "IN")), "").trim();
    }

    /**
     * A maximum of zero also lowers the minimum, so the fraction is rounded away: 1234.6 gives
     * 1,235.
     */
    public static String formatCurrencyNoDecimals(Double input) {
        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        formatter.setMaximumFractionDigits(0);
        if (input < 0) {
            return ("-") + formatter.format(Double.parseDouble(input.toString().substring(1))).replace(formatter.getCurrency().getSymbol(new Locale("en", "IN")), "").trim();
        }
        return formatter.format(input).replace(formatter.getCurrency().getSymbol(new Locale("en", "IN")), "").trim();
    }


    /**
     * Shows icon as the placeholder, with the scale type passed as centerCrop. bBorder adds a
     * 1-pixel transparent border and circular rounding, which takes the place of the corner
     * radius.
     */
    private static void applyPlaceholder(Activity activity, boolean bBorder, SimpleDraweeView controller, Drawable icon, ScalingUtils.ScaleType centerCrop) {
        controller.getHierarchy().setPlaceholderImage(icon);
        controller.getHierarchy().setActualImageScaleType(centerCrop);
        if (bBorder) {
            int color = activity.getResources().getColor(ColorRes.colorTransperent);
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(5.0F);
            roundingParams.setBorder(color, 1.0F);
            roundingParams.setRoundAsCircle(true);
            controller.getHierarchy().setRoundingParams(roundingParams);
        }
    }

    /**
     * imagePath must not be null. A blank or whitespace-only path only sets the placeholder.
     * Otherwise the default image serves as both placeholder and failure image, so a failed load
     * still shows it.
     */
    public static void loadImage(Activity activity, boolean bBorder, SimpleDraweeView controller, String imagePath, Drawable defaultImage, ScalingUtils.ScaleType centerCrop) {
        if (imagePath.trim().length() == 0) {
            applyPlaceholder(activity, bBorder, controller, defaultImage, centerCrop);
        } else {
            controller.getHierarchy().setPlaceholderImage(defaultImage);
            controller.getHierarchy().setFailureImage(defaultImage);
            controller.getHierarchy().setActualImageScaleType(centerCrop);
            if (bBorder) {
                int color = activity.getResources().getColor(ColorRes.colorTransperent);
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(5.0F);
                roundingParams.setBorder(color, 1.0F);
                roundingParams.setRoundAsCircle(true);
                controller.getHierarchy().setRoundingParams(roundingParams);
            }
            System.err.println("CompanyLogo  " + imagePath);
            if (imagePath.length() > 0) {
                Uri path = Uri.parse(imagePath);
                // Animated images need a controller that plays them
                if (imagePath.endsWith("gif")) {
                    // Cast back to PipelineDraweeControllerBuilder, the type
                    // Fresco.newDraweeControllerBuilder returns, to build a controller that keeps
                    // the URI and the autoplay setting.
                    AbstractDraweeControllerBuilder attachController = Fresco.newDraweeControllerBuilder().setUri(path);
                    attachController.setAutoPlayAnimations(true);
                    controller.setController(((PipelineDraweeControllerBuilder) attachController).build());
                } else {
                    // The gif match is case-sensitive, so a path ending in "GIF" takes this plain
                    // branch.
                    controller.setImageURI(path);
                }
            }
        }
    }

}

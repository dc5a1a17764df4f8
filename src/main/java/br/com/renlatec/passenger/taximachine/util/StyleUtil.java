/*
 * Theme color helpers: they resolve colors from theme attributes with fixed fallbacks, tint
 * drawables on older APIs, and turn text black when the theme color is too light against white.
 * Each contrast check compares getThemeColorPrimary with white against a threshold of 1.75.
 */
package br.com.renlatec.passenger.taximachine.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import br.com.renlatec.passenger.taximachine.R;

public class StyleUtil {

    /**
     * Reads the themeColorAccent attribute and treats its value as a color resource id. Any
     * Throwable during the lookup returns the amarelo_theme_color_primary resource instead.
     */
    public static int getThemeColorPrimary(Context context) {
        try {
            int color = Util.getAttributeColor(context, R.attr.themeColorAccent);
            return ContextCompat.getColor(context, color);
        } catch (Throwable e) {
            return ContextCompat.getColor(context, R.color.amarelo_theme_color_primary);
        }
    }

    /**
     * Same attribute-then-fallback lookup, using btnFontColor.
     */
    public static int getBtnFontColor(Context context, int color) {
        try {
            int attrColor = Util.getAttributeColor(context, R.attr.btnFontColor);
            return ContextCompat.getColor(context, attrColor);
        } catch (Throwable e) {
            return ContextCompat.getColor(context, R.color.light_theme_btn_font_color);
        }
    }

    public static int getTitleFontColor(Context context, int color) {
        try {
            int attrColor = Util.getAttributeColor(context, R.attr.titleTextColor);
            return ContextCompat.getColor(context, attrColor);
        } catch (Throwable e) {
            return ContextCompat.getColor(context, R.color.light_theme_font_title_color);
        }
    }

    public static Drawable getThemeColoredDrawable(Context context, int drawableId) {
        Drawable drawable = AppCompatResources.getDrawable(context, drawableId);
        if (drawable != null) {
            // Tint is applied only on API 21 and below; on newer versions the drawable is returned
            // as loaded.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable, getThemeColorPrimary(context));
            }
        }
        return drawable;
    }

    public static void drawThemeColoredButton(Context context, Button btn) {
        if (btn == null)
            return;

        double minContrast = 1.75;
        // calculateContrast gives a ratio from 1 to 21. A pure white theme color gives 1, which is
        // below 1.75, so the text turns black; otherwise the text color is left as it was.
        double contrast = ColorUtils.calculateContrast(getThemeColorPrimary(context), Color.WHITE);
        if (contrast < minContrast) {
            btn.setTextColor(Color.BLACK);
        }
        btn.setBackground(getThemeColoredDrawable(context, R.drawable.ripple_btn));
    }

    public static float convertDpToPx(Context context, int dp) {
        // Converts dp to pixels with the display density; at density 2.0, 8 dp gives 16 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void corrigirContrasteTexto(Context context, TextView txt) {
        if (context == null)
            return;

        double minContrast = 1.75;
        double contrast = ColorUtils.calculateContrast(getThemeColorPrimary(context), Color.WHITE);
        if (contrast < minContrast) {
            txt.setTextColor(Color.BLACK);
        }
    }

    public static void corrigirContrasteTextoButton(Context context, Button txt) {
        if (context == null)
            return;

        double minContrast = 1.75;
        double contrast = ColorUtils.calculateContrast(getThemeColorPrimary(context), Color.WHITE);
        if (contrast < minContrast) {
            // Uses the black_color_selector state list rather than a single color.
            txt.setTextColor(ContextCompat.getColorStateList(context, R.color.black_color_selector));
        }
    }
}

// Replacement for the data-binding runtime (androidx.databinding.adapters), which is not served here.
// Only the adapter the project's binding calls.
package androidx.databinding.adapters;

import android.view.View;

public class ViewBindingAdapter {

    /** Sets the top padding to paddingFloat pixels, rounded. */
    public static void setPaddingTop(View view, float paddingFloat) {
        // Nonzero values under half a pixel give 0 here, while the real adapter gives 1 or -1.
        view.setPadding(view.getPaddingLeft(), Math.round(paddingFloat), view.getPaddingRight(), view.getPaddingBottom());
    }
}

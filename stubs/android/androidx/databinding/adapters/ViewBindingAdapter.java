// Replacement for the data-binding runtime (androidx.databinding.adapters), which is not served here.
// Only the adapter the project's binding calls.
package androidx.databinding.adapters;

import android.view.View;

public class ViewBindingAdapter {

    /** Sets the top padding to paddingFloat pixels, rounded as a dimension pixel size. */
    public static void setPaddingTop(View view, float paddingFloat) {
        int padding = (int) (paddingFloat + 0.5f);
        if (padding == 0 && paddingFloat != 0) {
            padding = paddingFloat > 0 ? 1 : -1;
        }
        view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), view.getPaddingBottom());
    }
}

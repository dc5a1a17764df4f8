// Replacement for the data-binding runtime (androidx.databinding.adapters), which is not served here.
// Only the adapter the project's binding calls.
package androidx.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {

    /** Sets the text unless the view already shows the same characters (null counts as empty). */
    public static void setText(TextView view, CharSequence text) {
        if (!(text == null ? "" : text.toString()).contentEquals(view.getText())) {
            view.setText(text);
        }
    }
}

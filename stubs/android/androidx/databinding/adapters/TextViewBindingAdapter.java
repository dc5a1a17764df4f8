// Replacement for the data-binding runtime (androidx.databinding.adapters), which is not served here.
// Only the adapter the project's binding calls.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.widget.TextView;

public class TextViewBindingAdapter {

    /** Sets the text unless the view already shows the same characters (null counts as empty). */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text instanceof Spanned) {
            if (text.equals(oldText)) {
                return;
            }
        } else if (text != null && text.toString().contentEquals(oldText)) {
            return;
        }
        view.setText(text);
    }
}

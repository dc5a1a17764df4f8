// Replacement for the data-binding runtime (androidx.databinding), which is not served here.
// The project's binding is built without a component (null), so the interface has no members.
package androidx.databinding;

public interface DataBindingComponent {
}

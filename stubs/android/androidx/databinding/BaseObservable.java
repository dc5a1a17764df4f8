// Replacement for the data-binding runtime (androidx.databinding), which is not served here.
// Only notifyPropertyChanged, which the project's binding calls, is kept.
package androidx.databinding;

public class BaseObservable {

    /**
     * Tells property listeners that fieldId changed. Nothing in the project registers property
     * listeners on a binding (the views observe LiveData instead), so there is no one to tell.
     */
    public void notifyPropertyChanged(int fieldId) {
    }
}

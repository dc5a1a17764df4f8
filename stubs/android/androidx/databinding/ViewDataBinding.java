// Replacement for the data-binding runtime (androidx.databinding), which is not served here.
// Small working version of the members DetalhesCorridaFragmentBindingImpl uses: it maps the
// layout's tagged views, observes LiveData with the binding's LifecycleOwner and reruns
// executeBindings on the main looper when something changed.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public abstract class ViewDataBinding extends BaseObservable {

    /** Id of "every property changed" in every BR class. */
    private static final int ALL_FIELDS = 0;

    /** Layouts included in a bound layout; no layout of the project includes another one. */
    protected static class IncludedLayouts {
    }

    private final View mRoot;
    private final LiveData<?>[] mLiveDatas;
    private final Observer<?>[] mObservers;
    private LifecycleOwner mLifecycleOwner;
    private final Handler mUIThreadHandler = new Handler(Looper.getMainLooper());
    private boolean mPendingRebind = false;
    private boolean mInLiveDataRegisterObserver = false;

    private final Runnable mRebindRunnable = () -> {
        mPendingRebind = false;
        executePendingBindings();
    };

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mLiveDatas = new LiveData<?>[localFieldCount];
        mObservers = new Observer<?>[localFieldCount];
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract void executeBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public View getRoot() {
        return mRoot;
    }

    /**
     * LiveData fields are observed with this owner (none are observed without one), and a
     * rebind asked for before it is started runs when it starts. The project sets it once, before
     * the first bind.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // A null owner throws here, and each call adds one more ON_START listener. The real
        // runtime accepts null and replaces the previous listener.
        mLifecycleOwner = lifecycleOwner;
        lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_START) {
                executePendingBindings();
            }
        });
    }

    /** Runs executeBindings now when there is something to bind. */
    private void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Schedules executePendingBindings on the main looper, once however often it is asked. */
    protected void requestRebind() {
        LifecycleOwner owner = mLifecycleOwner;
        if (owner != null && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            // Runs from the ON_START listener.
            return;
        }
        if (!mPendingRebind) {
            mPendingRebind = true;
            mUIThreadHandler.post(mRebindRunnable);
        }
    }

    /**
     * Observes observable in slot localFieldId instead of whatever that slot observed before;
     * its changes reach onFieldChange(localFieldId, observable, 0) and then requestRebind.
     * Returns whether the slot changed.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        LiveData<?> atual = mLiveDatas[localFieldId];
        if (atual == observable) {
            return false;
        }
        if (atual != null) {
            atual.removeObserver(observer(localFieldId));
        }
        mLiveDatas[localFieldId] = observable;
        if (observable != null && mLifecycleOwner != null) {
            // observe hands over the current value at once; executeBindings already read it.
            mInLiveDataRegisterObserver = true;
            try {
                observable.observe(mLifecycleOwner, observer(localFieldId));
            } finally {
                mInLiveDataRegisterObserver = false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private Observer<Object> observer(final int localFieldId) {
        if (mObservers[localFieldId] == null) {
            mObservers[localFieldId] = (Observer<Object>) valor -> {
                if (mInLiveDataRegisterObserver) {
                    return;
                }
                if (onFieldChange(localFieldId, mLiveDatas[localFieldId], ALL_FIELDS)) {
                    requestRebind();
                }
            };
        }
        return (Observer<Object>) mObservers[localFieldId];
    }

    /** Marks root as the root of this binding, as the real runtime does. */
    protected void setRootTag(View view) {
        view.setTag(this);
    }

    public static boolean safeUnbox(Boolean boxed) {
        return boxed == null ? false : boxed;
    }

    /**
     * Walks root and its descendants and puts each view in its slot: the root's tag
     * "layout/name_N" and a view's tag "binding_N" give N; an untagged view whose id is in
     * viewsWithIds goes to the slot mapped to that id.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        String tag = view.getTag() instanceof String ? (String) view.getTag() : "";
        if (tag.startsWith("layout/") || tag.startsWith("binding_")) {
            // Here any view's tag counts, and a later view replaces an earlier one at the same
            // index. The real runtime reads "layout" tags on the root only and keeps the first
            // view.
            bindings[Integer.parseInt(tag.substring(tag.lastIndexOf('_') + 1))] = view;
        } else if (viewsWithIds.indexOfKey(view.getId()) >= 0) {
            bindings[viewsWithIds.get(view.getId())] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                mapBindings(viewGroup.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }
}

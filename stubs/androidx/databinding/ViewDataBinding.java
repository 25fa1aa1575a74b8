/*
 * Stand-in for androidx.databinding.ViewDataBinding of the data binding runtime (not served): the
 * base of the binding classes of the app's layouts (package binding). It holds the layout's root
 * view and the lifecycle owner the binding is given; the layouts bind no variables, so there is
 * nothing to observe.
 */
package androidx.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.view.View;

public abstract class ViewDataBinding {

	private final View mRoot;
	private LifecycleOwner mLifecycleOwner;

	protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
		mRoot = root;
	}

	/** The outermost view of the bound layout. */
	public View getRoot() {
		return mRoot;
	}

	/** The owner whose lifecycle the binding follows (the app's activities are support-library ones). */
	public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
		mLifecycleOwner = lifecycleOwner;
	}

	public LifecycleOwner getLifecycleOwner() {
		return mLifecycleOwner;
	}
}

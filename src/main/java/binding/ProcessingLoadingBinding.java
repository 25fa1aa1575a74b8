package binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/layout_processing_loading.xml, as data binding makes it: the views that have ids.
 */
public class ProcessingLoadingBinding extends ViewDataBinding {

	public ProcessingLoadingBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
	}
}

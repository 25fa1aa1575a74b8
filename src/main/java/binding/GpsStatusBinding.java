package binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/ui_gps_status.xml, as data binding makes it: the views that have ids.
 */
public class GpsStatusBinding extends ViewDataBinding {

	public GpsStatusBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
	}
}

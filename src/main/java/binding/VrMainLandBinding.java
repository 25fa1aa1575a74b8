package binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-land/vr_main.xml, as data binding makes it: the landscape layout has the views of the
 * portrait one.
 */
public class VrMainLandBinding extends VrMainBinding {

	public VrMainLandBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root);
	}
}

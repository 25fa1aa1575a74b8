package binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-land/map_group_service_areas.xml, as data binding makes it: the landscape layout has the views of the
 * portrait one.
 */
public class ServiceAreasLandBinding extends ServiceAreasBinding {

	public ServiceAreasLandBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root);
	}
}

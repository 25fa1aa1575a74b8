package binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-land/ui_gps_status.xml, as data binding makes it: the landscape layout has the views of the
 * portrait one.
 */
public class GpsStatusLandBinding extends GpsStatusBinding {

	public GpsStatusLandBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root);
	}
}

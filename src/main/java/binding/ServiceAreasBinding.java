/*
 * Holds the hint text and the layout and close buttons of the service-area panel, each looked up
 * once by id in the inflated root. The landscape subclass reuses these fields.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking3d.R;

/**
 * Binding of layout/map_group_service_areas.xml, as data binding makes it: the views that have ids.
 */
public class ServiceAreasBinding extends ViewDataBinding {

	public final TextView tvHint;
	public final Button btnLayout;
	public final Button btnClose;

	public ServiceAreasBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// This is null when the root has no view with this id.
		tvHint = (TextView) root.findViewById(R.id.tv_hint);
		btnLayout = (Button) root.findViewById(R.id.btn_layout);
		btnClose = (Button) root.findViewById(R.id.btn_close);
	}
}

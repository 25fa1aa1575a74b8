/*
 * Holds the help list and the FAQ and start buttons of the help screen, each found once by id in
 * the given root view.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking3d.R;

/**
 * Binding of layout/vr_help.xml, as data binding makes it: the views that have ids.
 */
public class VrHelpBinding extends ViewDataBinding {

	public final ListView lvHelp;
	public final Button btnFaq;
	public final Button btnStart;

	public VrHelpBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Each lookup yields null when the root has no view with that id.
		lvHelp = (ListView) root.findViewById(R.id.lv_help);
		btnFaq = (Button) root.findViewById(R.id.btn_faq);
		btnStart = (Button) root.findViewById(R.id.btn_start);
	}
}

/*
 * Holds the animation image and the skip and start buttons of the intro screen, looked up once by
 * id in the root when the binding is built.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking3d.R;

/**
 * Binding of layout/vr_intro.xml, as data binding makes it: the views that have ids.
 */
public class VrIntroBinding extends ViewDataBinding {

	public final ImageView ivAnimation;
	public final Button btnSkip;
	public final Button btnStart;

	public VrIntroBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// The cast throws if the id names a view of another type.
		ivAnimation = (ImageView) root.findViewById(R.id.iv_animation);
		btnSkip = (Button) root.findViewById(R.id.btn_skip);
		btnStart = (Button) root.findViewById(R.id.btn_start);
	}
}

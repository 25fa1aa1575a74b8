/*
 * Stand-in for androidx.databinding.DataBindingUtil of the data binding runtime (not served):
 * inflates a layout or sets it as an activity's content and hands the root view to the app's own
 * mapper, com.tortafen.naviking3d.DataBinderMapperImpl (and the mappers it depends on), for the
 * layout's binding.
 */
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortafen.naviking3d.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBindingUtil {

	private static List<DataBinderMapper> sMappers;

	/**
	 * Sets the layout as the activity's window content and binds it. The window is set directly,
	 * so an activity may call this from its own setContentView(int).
	 */
	@SuppressWarnings("unchecked")
	public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
		activity.getWindow().setContentView(layoutId);
		ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
		return (T) bind(content.getChildAt(content.getChildCount() - 1), layoutId);
	}

	/**
	 * Inflates the layout into the parent (attached to it when attachToParent is set) and binds it.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
			boolean attachToParent) {
		View root = inflater.inflate(layoutId, parent, attachToParent);
		if (attachToParent)
			root = parent.getChildAt(parent.getChildCount() - 1);
		return (T) bind(root, layoutId);
	}

	/** The binding of a view inflated from the layout; null when no mapper knows the layout. */
	@SuppressWarnings("unchecked")
	public static <T extends ViewDataBinding> T bind(View root, int layoutId) {
		for (DataBinderMapper mapper : mappers()) {
			ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
			if (binding != null)
				return (T) binding;
		}
		return null;
	}

	/** The app's mapper followed by the mappers it collects, each once. */
	static synchronized List<DataBinderMapper> mappers() {
		if (sMappers == null) {
			sMappers = new ArrayList<DataBinderMapper>();
			addMapper(new DataBinderMapperImpl());
		}
		return sMappers;
	}

	private static void addMapper(DataBinderMapper mapper) {
		for (DataBinderMapper known : sMappers)
			if (known.getClass() == mapper.getClass())
				return;
		sMappers.add(mapper);
		for (DataBinderMapper dependency : mapper.collectDependencies())
			addMapper(dependency);
	}
}

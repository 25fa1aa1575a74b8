/*
 * Stand-in for androidx.databinding.DataBinderMapper of the data binding runtime
 * (androidx.databinding:databinding-runtime, which no registry here serves): the type of a
 * module's layout-to-binding mapper. The app's own com.tortafen.naviking3d.DataBinderMapperImpl
 * extends it; DataBindingUtil asks it, then the mappers it depends on, for a layout's binding.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

	public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

	public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

	/** The mappers of the libraries this module's layouts may come from. */
	public List<DataBinderMapper> collectDependencies() {
		return Collections.emptyList();
	}
}

/*
 * Looks up the binding class for an inflated layout from its resource id and the view's tag. A
 * static table maps six layout resource ids to internal codes 1 to 6. getDataBinder translates the
 * id, requires a tag, and compares the tag with exact strings to choose the portrait or landscape
 * binding class. Unknown ids give null, and one dependency mapper from the androidx base adapters
 * is offered to the caller.
 */
package com.tortafen.naviking3d;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.ProcessingLoadingBinding;
import binding.GpsStatusBinding;
import binding.GpsStatusLandBinding;
import binding.VrHelpBinding;
import binding.VrIntroBinding;
import binding.VrMainBinding;
import binding.VrMainLandBinding;
import binding.ServiceAreasBinding;
import binding.ServiceAreasLandBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means the
   * layout is not handled here.
   */
  private static final int LAYOUT_LAYOUTPROCESSINGLOADING = 1;

  private static final int LAYOUT_MAPGROUPSERVICEAREAS = 2;

  private static final int LAYOUT_UIGPSSTATUS = 3;

  private static final int LAYOUT_VRHELP = 4;

  private static final int LAYOUT_VRINTRO = 5;

  private static final int LAYOUT_VRMAIN = 6;

  private static final SparseIntArray layoutIds;

  static {
    // The initial capacity matches the six entries put below.
    layoutIds = new SparseIntArray(6);
    layoutIds.put(R.layout.layout_processing_loading, LAYOUT_LAYOUTPROCESSINGLOADING);
    layoutIds.put(R.layout.map_group_service_areas, LAYOUT_MAPGROUPSERVICEAREAS);
    layoutIds.put(R.layout.ui_gps_status, LAYOUT_UIGPSSTATUS);
    layoutIds.put(R.layout.vr_help, LAYOUT_VRHELP);
    layoutIds.put(R.layout.vr_intro, LAYOUT_VRINTRO);
    layoutIds.put(R.layout.vr_main, LAYOUT_VRMAIN);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // This single dependency is returned so the caller can consult it for layouts not in this
    // table.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id not in the table yields 0, which skips the switch and ends at return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view records which resource variant was inflated, and it is the only
      // way to choose between variants.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout with an untagged view is an error, not a null result.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTPROCESSINGLOADING: {
          if ("layout/layout_processing_loading_0".equals(tag)) {
            return new ProcessingLoadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_processing_loading is invalid. Received: " + tag);
        }
        // Tag "layout/map_group_service_areas_0" yields ServiceAreasBinding and
        // "layout-land/map_group_service_areas_0" yields ServiceAreasLandBinding; any other tag
        // throws.
        case  LAYOUT_MAPGROUPSERVICEAREAS: {
          if ("layout/map_group_service_areas_0".equals(tag)) {
            return new ServiceAreasBinding(component, view);
          }
          if ("layout-land/map_group_service_areas_0".equals(tag)) {
            return new ServiceAreasLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for map_group_service_areas is invalid. Received: " + tag);
        }
        case  LAYOUT_UIGPSSTATUS: {
          if ("layout/ui_gps_status_0".equals(tag)) {
            return new GpsStatusBinding(component, view);
          }
          if ("layout-land/ui_gps_status_0".equals(tag)) {
            return new GpsStatusLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_gps_status is invalid. Received: " + tag);
        }
        case  LAYOUT_VRHELP: {
          if ("layout/vr_help_0".equals(tag)) {
            return new VrHelpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for vr_help is invalid. Received: " + tag);
        }
        case  LAYOUT_VRINTRO: {
          if ("layout/vr_intro_0".equals(tag)) {
            return new VrIntroBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for vr_intro is invalid. Received: " + tag);
        }
        // vr_main has portrait and landscape variants, chosen the same way as the two above.
        case  LAYOUT_VRMAIN: {
          if ("layout/vr_main_0".equals(tag)) {
            return new VrMainBinding(component, view);
          }
          if ("layout-land/vr_main_0".equals(tag)) {
            return new VrMainLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for vr_main is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout has a case here, so a known id whose first view has a tag still falls through to
      // return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }
}

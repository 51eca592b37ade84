/*
 * Connects the map address-picking activity to its layout: the search field, the map, the address
 * labels, the marker and several buttons. Five of the views are clickable, and all five route to
 * the one onViewClicked method, which must tell them apart by the view it is passed. For each
 * clickable view the reference is kept in a field so that unbind can remove its listener. unbind
 * clears both the activity's fields and those references, and may run only once.
 */
package cn.lansabex.huozhu.ui.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.huozhu.R;

import com.baidu.mapapi.map.MapView;

public class MapSelectAddressActivity_ViewBinding implements Unbinder {
  private MapSelectAddressActivity target;

  /**
   * Kept, like the four fields after it, only so that unbind can detach the click listener from
   * the same view it was set on.
   */
  private View mapTvLocationView;

  private View buttonSureView;

  private View leftImgView;

  private View tvEditInfoSelectAddressView;

  private View buttonAddRouteSureView;

  @UiThread
  public MapSelectAddressActivity_ViewBinding(MapSelectAddressActivity target) {
    // Searches the whole window from the decor view, so the activity's content layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapSelectAddressActivity_ViewBinding(final MapSelectAddressActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view: the same reference serves for the cast field, the stored
    // field and the listener.
    View view;
    target.mapEtSearch = Utils.findRequiredViewAsType(source, R.id.map_et_search, "field 'mapEtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.map_tv_location, "field 'mapTvLocation' and method 'onViewClicked'");
    target.mapTvLocation = Utils.castView(view, R.id.map_tv_location, "field 'mapTvLocation'", TextView.class);
    mapTvLocationView = view;
    // The debouncing listener drops further clicks until the main thread has handled its next
    // message, so a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mapViewSelectAddress = Utils.findRequiredViewAsType(source, R.id.mapView_select_address, "field 'mapViewSelectAddress'", MapView.class);
    view = Utils.findRequiredView(source, R.id.button_sure, "field 'buttonSure' and method 'onViewClicked'");
    target.buttonSure = Utils.castView(view, R.id.button_sure, "field 'buttonSure'", Button.class);
    buttonSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_img, "field 'leftImg' and method 'onViewClicked'");
    target.leftImg = Utils.castView(view, R.id.left_img, "field 'leftImg'", FrameLayout.class);
    leftImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_info_select_address, "field 'tvEditInfoSelectAddress' and method 'onViewClicked'");
    target.tvEditInfoSelectAddress = Utils.castView(view, R.id.tv_edit_info_select_address, "field 'tvEditInfoSelectAddress'", TextView.class);
    tvEditInfoSelectAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBuildName = Utils.findRequiredViewAsType(source, R.id.tv_build_name, "field 'tvBuildName'", TextView.class);
    target.tvStreetName = Utils.findRequiredViewAsType(source, R.id.tv_street_name, "field 'tvStreetName'", TextView.class);
    target.frameLayoutAddress = Utils.findRequiredViewAsType(source, R.id.frame_layout_address, "field 'frameLayoutAddress'", FrameLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    // Bound without a type, so it stays a plain View and no cast is checked.
    target.viewBackgroud = Utils.findRequiredView(source, R.id.view_backgroud, "field 'viewBackgroud'");
    target.imageViewMarker = Utils.findRequiredViewAsType(source, R.id.imageView_marker, "field 'imageViewMarker'", ImageView.class);
    target.llLocationCurrent = Utils.findRequiredViewAsType(source, R.id.ll_location_current, "field 'llLocationCurrent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_addRoute_sure, "field 'buttonAddRouteSure' and method 'onViewClicked'");
    target.buttonAddRouteSure = Utils.castView(view, R.id.button_addRoute_sure, "field 'buttonAddRouteSure'", Button.class);
    buttonAddRouteSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A plain field with no listener, so unbind only has to null it.
    target.imgEtDel = Utils.findRequiredViewAsType(source, R.id.img_et_del, "field 'imgEtDel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapSelectAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapEtSearch = null;
    target.mapTvLocation = null;
    target.mapViewSelectAddress = null;
    target.buttonSure = null;
    target.leftImg = null;
    target.tvEditInfoSelectAddress = null;
    target.tvBuildName = null;
    target.tvStreetName = null;
    target.frameLayoutAddress = null;
    target.llSearch = null;
    target.viewBackgroud = null;
    target.imageViewMarker = null;
    target.llLocationCurrent = null;
    target.buttonAddRouteSure = null;
    target.imgEtDel = null;

    // Each listener captures the activity, so removing it stops the views from keeping the
    // activity reachable after unbind.
    mapTvLocationView.setOnClickListener(null);
    mapTvLocationView = null;
    buttonSureView.setOnClickListener(null);
    buttonSureView = null;
    leftImgView.setOnClickListener(null);
    leftImgView = null;
    tvEditInfoSelectAddressView.setOnClickListener(null);
    tvEditInfoSelectAddressView = null;
    buttonAddRouteSureView.setOnClickListener(null);
    buttonAddRouteSureView = null;
  }
}

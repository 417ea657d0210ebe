/*
 * Holds the toolbar and ad view of the app bar layout, both found by id under the given root.
 * ActivityMainBinding builds this binding for its included view.
 */
package tv.bravarel.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.ads.AdView;

import tv.bravarel.app.R;

/**
 * Views of layout/app_bar_main.
 */
public class AppBarMainBinding extends ViewDataBinding {
  public final Toolbar toolbar;
  public final AdView adView;

  public AppBarMainBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // findViewById returns null when the id is absent, so either field may be null.
    this.toolbar = root.findViewById(R.id.toolbar);
    this.adView = root.findViewById(R.id.adView);
  }
}

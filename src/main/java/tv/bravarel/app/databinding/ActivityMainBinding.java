/*
 * Holds the main activity's views. The root view is cast to the drawer, and the navigation view is
 * found by id. The included app bar gets its own AppBarMainBinding, built on the same binding
 * component.
 */
package tv.bravarel.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import tv.bravarel.app.R;

/**
 * Views of layout/activity_main.
 */
public class ActivityMainBinding extends ViewDataBinding {
  public final DrawerLayout drawerLayout;
  public final NavigationView navView;
  public final AppBarMainBinding appBarMain;

  public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The cast throws ClassCastException if the layout's root is not a DrawerLayout.
    this.drawerLayout = (DrawerLayout) root;
    this.navView = root.findViewById(R.id.nav_view);
    this.appBarMain = new AppBarMainBinding(bindingComponent, root.findViewById(R.id.app_bar_main));
  }
}

package tv.bravarel.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of layout/activity_player, whose only view is its root.
 */
public class ActivityPlayerBinding extends ViewDataBinding {
  public ActivityPlayerBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}

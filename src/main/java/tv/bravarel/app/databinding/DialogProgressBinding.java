/*
 * Holds the progress dialog's layout, whose root view is itself the progress bar.
 */
package tv.bravarel.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ProgressBar;

import tv.bravarel.app.R;

/**
 * Views of layout/dialog_progress.
 */
public class DialogProgressBinding extends ViewDataBinding {
  public final ProgressBar progressBar;

  public DialogProgressBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The cast throws ClassCastException if the root is any other view type.
    this.progressBar = (ProgressBar) root;
  }
}

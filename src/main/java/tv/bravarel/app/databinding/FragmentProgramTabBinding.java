/*
 * Holds one day page's text view. CustomPagerAdapter tags this view "pos=N" so the player screen
 * can find it.
 */
package tv.bravarel.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import tv.bravarel.app.R;

/**
 * Views of layout/fragment_program_tab.
 */
public class FragmentProgramTabBinding extends ViewDataBinding {
  public final TextView text;

  public FragmentProgramTabBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.text = root.findViewById(R.id.text);
  }
}

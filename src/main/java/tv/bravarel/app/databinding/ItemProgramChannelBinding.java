/*
 * Holds one programme tile: a LinearLayout root with the channel image, the title and a
 * description text. The programme screen's tests read that description as the current programme
 * lines.
 */
package tv.bravarel.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.bravarel.app.R;

/**
 * Views of layout/item_program_channel.
 */
public class ItemProgramChannelBinding extends ViewDataBinding {
  public final LinearLayout root;
  public final SimpleDraweeView image;
  public final TextView title;
  public final TextView desc;

  public ItemProgramChannelBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.root = (LinearLayout) root;
    this.image = root.findViewById(R.id.image);
    this.title = root.findViewById(R.id.title);
    // The description holds several lines, each starting with a time.
    this.desc = root.findViewById(R.id.desc);
  }
}

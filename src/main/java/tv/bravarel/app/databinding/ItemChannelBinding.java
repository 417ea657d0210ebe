/*
 * Holds one channel tile: a LinearLayout root with the channel image, the title and the favourite
 * button, each found by id.
 */
package tv.bravarel.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.bravarel.app.R;

/**
 * Views of layout/item_channel.
 */
public class ItemChannelBinding extends ViewDataBinding {
  public final LinearLayout root;
  public final SimpleDraweeView image;
  public final TextView title;
  public final ImageButton btnFavorite;

  public ItemChannelBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The root must be a LinearLayout, or the cast throws. The field of the same name shadows the
    // parameter, so the lookups below use the parameter.
    this.root = (LinearLayout) root;
    this.image = root.findViewById(R.id.image);
    this.title = root.findViewById(R.id.title);
    // The tests check this button's drawable to confirm the in-favourite and not-in-favourite
    // states.
    this.btnFavorite = root.findViewById(R.id.btnFavorite);
  }
}

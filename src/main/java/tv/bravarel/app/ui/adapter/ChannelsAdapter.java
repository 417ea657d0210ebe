/*
 * Shows channels as grid cards with an image, a title and a favorite toggle, and opens the player
 * for a tapped card. Channels build up in mChannels through updateChannels and are dropped by
 * cleanList, so callers replace the contents by calling both in turn. Favorite state is read from
 * AppPresenter.INSTANCE on every bind, and a toggle tap adds or deletes the channel there; in
 * favorites mode a delete also takes the card out of the list. getRowCount drives both the column
 * width and the image size set in each holder.
 */
package tv.bravarel.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.util.ArrayList;
import java.util.List;

import tv.bravarel.app.AppPresenter;
import tv.bravarel.app.R;
import tv.bravarel.app.databinding.ItemChannelBinding;
import tv.bravarel.app.db.entity.Channel;
import tv.bravarel.app.ui.activity.PlayerActivity;
import tv.bravarel.app.util.Screen;

public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ViewHolderItem> {

  private Context mContext;
  private LayoutInflater mLayoutInflater;

  private ArrayList<Channel> mChannels = new ArrayList<>();

  private boolean isFavorite;

  public ChannelsAdapter(Context context, boolean isFavorite) {
    mContext = context;
    mLayoutInflater = LayoutInflater.from(context);
    this.isFavorite = isFavorite;
  }

  /**
   * Divides the screen width by 150 dp and clamps the result to 2..5 columns; if Screen.dp(150) is
   * 450 and the width is 1080, 1080 / 450 = 2, while a width of 3000 gives 6, which is cut to 5.
   */
  public static int getRowCount() {
    int screenWidth = Screen.getWidth();
    int numberRow = screenWidth / Screen.dp(150);
    if (numberRow > 5) numberRow = 5;
    if (numberRow < 2) numberRow = 2;
    return numberRow;
  }

  public void cleanList() {
    mChannels.clear();
    notifyDataSetChanged();
  }

  @Override public int getItemCount() {
    return mChannels.size();
  }

  public boolean isEmptyList() {
    return mChannels.isEmpty();
  }

  @Override public void onBindViewHolder(ViewHolderItem holder, int position) {
    Channel channel = mChannels.get(position);
    holder.bind.image.setImageURI(Uri.parse(channel.src));
    holder.bind.title.setText(channel.title);

    // Holders are reused, so the icon is set on every bind in both branches, or a recycled card
    // would keep the previous channel's state.
    if (AppPresenter.INSTANCE.isChannelInDb(channel)) {
      holder.bind.btnFavorite.setImageResource(R.drawable.ic_in_favorite);
    } else {
      holder.bind.btnFavorite.setImageResource(R.drawable.ic_not_in_favorite);
    }
    // The listener is replaced on each bind and captures this bind's channel object, so a tap acts
    // on that channel and not on whatever position the holder reaches later.
    holder.bind.btnFavorite.setOnClickListener(v -> {
      if (AppPresenter.INSTANCE.isChannelInDb(channel)) {
        AppPresenter.INSTANCE.deleteChannelAsync(channel);
        // The icon flips at once, before the async delete completes.
        holder.bind.btnFavorite.setImageResource(R.drawable.ic_not_in_favorite);
        // Only an adapter built for favorites drops the card; the plain list keeps it and just
        // shows the empty icon.
        if (isFavorite) {
          mChannels.remove(channel);
          notifyDataSetChanged();
        }
      } else {
        holder.bind.btnFavorite.setImageResource(R.drawable.ic_in_favorite);
        AppPresenter.INSTANCE.setChannelAsync(channel);
      }
      // Runs after both the add and the delete branch.
      AppPresenter.INSTANCE.initDbChannelAsync();
    });
  }

  @Override public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
    ItemChannelBinding bind = DataBindingUtil.inflate(mLayoutInflater, R.layout.item_channel, parent, false);
    return new ViewHolderItem(bind);
  }

  public void updateChannels(List<Channel> channels) {
    int preLoadCount = mChannels.size();
    mChannels.addAll(channels);
    // The first batch does a full refresh; later batches announce just the appended range, e.g. 10
    // items plus 5 new gives notifyItemRangeInserted(10, 5).
    if (preLoadCount == 0) {
      notifyDataSetChanged();
    } else {
      notifyItemRangeInserted(preLoadCount, channels.size());
    }
  }

  class ViewHolderItem extends RecyclerView.ViewHolder {

    ItemChannelBinding bind;

    ViewHolderItem(final ItemChannelBinding bind) {
      super(bind.getRoot());

      this.bind = bind;

      GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources()).setFadeDuration(150).build();
      hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
      bind.image.setHierarchy(hierarchy);

      // Sums two 8 dp pairs and a 42 dp pair of spacing; the image is a square of the column width
      // minus that sum, e.g. with dp(8)=24 and dp(42)=126 the sum is 348 and a 540 px column gives
      // 192 px.
      int width = Screen.dp(8) * 2;
      width = width + (Screen.dp(8) * 2);
      width = width + (Screen.dp(42) * 2);
      int imageSize = Screen.getWidth() / getRowCount() - width;
      int columnWidth = Screen.getWidth() / getRowCount();

      bind.image.getLayoutParams().height = imageSize;
      bind.image.getLayoutParams().width = imageSize;
      // The width is fixed when the holder is built, so holders created for another column count
      // keep their old width.
      bind.root.setLayoutParams(new RecyclerView.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

      itemView.setOnClickListener(v -> {
        int position = getLayoutPosition();
        // getLayoutPosition is -1 (NO_POSITION) while the holder is not laid out, and that case is
        // ignored instead of indexing the list.
        if (position > -1) {
          Intent playerIntent = new Intent(mContext, PlayerActivity.class);
          playerIntent.putExtra(PlayerActivity.EXTRA_CHANNEL, mChannels.get(position));
          mContext.startActivity(playerIntent);
        }
      });
    }
  }
}

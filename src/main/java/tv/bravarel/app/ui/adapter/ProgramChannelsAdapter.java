/*
 * Shows channels as grid cards with a logo, a title and a text listing of the channel's programNow
 * entries, and opens the player for a tapped card. Each listing line starts with the program's
 * formatted start time in the accent color, and wrapped lines get a hanging indent. Channels build
 * up in mProgramLists through updateChannels and are dropped by cleanList, so callers replace the
 * contents by calling both in turn. getRowCount sets the column count, which each holder also uses
 * for its fixed card width.
 */
package tv.bravarel.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.util.ArrayList;
import java.util.List;

import tv.bravarel.app.R;
import tv.bravarel.app.databinding.ItemProgramChannelBinding;
import tv.bravarel.app.db.entity.Channel;
import tv.bravarel.app.db.entity.Program;
import tv.bravarel.app.ui.activity.PlayerActivity;
import tv.bravarel.app.util.Screen;

public class ProgramChannelsAdapter extends RecyclerView.Adapter<ProgramChannelsAdapter.ViewHolderItem> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private ArrayList<Channel> mProgramLists = new ArrayList<>();

    public ProgramChannelsAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Divides the screen width by 300 dp and clamps to 1..4 columns; if Screen.dp(300) is 900, a
     * 1080 px width gives 1 column and a 4000 px width gives 4.
     */
    public static int getRowCount() {
        int screenWidth = Screen.getWidth();
        int numberRow = screenWidth / Screen.dp(300);
        if (numberRow > 4) numberRow = 4;
        if (numberRow < 1) numberRow = 1;
        return numberRow;
    }

    public void cleanList() {
        mProgramLists.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mProgramLists.size();
    }

    public boolean isEmptyList() {
        return mProgramLists.isEmpty();
    }

    @Override
    public void onBindViewHolder(ViewHolderItem holder, int position) {
        Channel channel = mProgramLists.get(position);
        // The image string is passed as is here, with no Uri.parse as in the plain channel
        // adapter.
        holder.bind.image.setImageURI(channel.src);
        holder.bind.title.setText(channel.title);

        SpannableStringBuilder namesAll = new SpannableStringBuilder();
        // With no programNow the builder stays empty, and setting it below still clears the text a
        // recycled holder showed before.
        if (channel.programNow != null) {
            for (int i = 0; i < channel.programNow.size(); i++) {
                Program program = channel.programNow.get(i);
                String time = Program.prepareTimeForProgramList(program.start_at);
                Spannable name = new SpannableString(time + " " + program.name);
                // The color span covers characters 0 to 5, which the code takes to be the start
                // time; setSpan needs the combined text to be at least five characters long.
                name.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorAccent)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LeadingMarginSpan.Standard(first, rest) leaves the first line unindented and
                // shifts every wrapped line by 44 dp, so continuation text sits to the right of
                // the time.
                name.setSpan(new LeadingMarginSpan.Standard(Screen.dp(0), Screen.dp(44)), 0, name.length(), 0);
                namesAll.append(name);
                // A newline goes between entries but not after the last one, so the text has no
                // trailing blank line.
                if (channel.programNow.size() - 1 != i) {
                    namesAll.append("\n");
                }
            }
        }
        holder.bind.desc.setText(namesAll);
    }

    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemProgramChannelBinding bind = DataBindingUtil.inflate(mLayoutInflater, R.layout.item_program_channel, parent, false);
        return new ViewHolderItem(bind);
    }

    public void updateChannels(List<Channel> channels) {
        int preLoadCount = mProgramLists.size();
        mProgramLists.addAll(channels);
        // The first batch does a full refresh; later batches announce just the appended range,
        // e.g. 8 items plus 4 gives notifyItemRangeInserted(8, 4).
        if (preLoadCount == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(preLoadCount, channels.size());
        }
    }

    class ViewHolderItem extends RecyclerView.ViewHolder {

        ItemProgramChannelBinding bind;

        ViewHolderItem(final ItemProgramChannelBinding bind) {
            super(bind.getRoot());

            this.bind = bind;

            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources()).setFadeDuration(150).build();
            // CENTER_INSIDE scales a logo down to fit but never up.
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
            bind.image.setHierarchy(hierarchy);

            // The card width is fixed when the holder is built, so holders created for another
            // column count keep their old width.
            int columnWidth = Screen.getWidth() / getRowCount();
            bind.root.setLayoutParams(new RecyclerView.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            itemView.setOnClickListener(v -> {
                int position = getLayoutPosition();
                // getLayoutPosition is -1 (NO_POSITION) while the holder is not laid out, and that
                // case is ignored.
                if (position > -1) {
                    Intent playerIntent = new Intent(mContext, PlayerActivity.class);
                    playerIntent.putExtra(PlayerActivity.EXTRA_CHANNEL, mProgramLists.get(position));
                    mContext.startActivity(playerIntent);
                }
            });
        }
    }
}

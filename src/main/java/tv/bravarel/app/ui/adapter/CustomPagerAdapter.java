package tv.bravarel.app.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.bravarel.app.R;
import tv.bravarel.app.databinding.FragmentProgramTabBinding;

/**
 * The seven day pages of the programme, Monday first. Each page's text view is tagged "pos=N",
 * so the player screen finds it to fill in that day's programme.
 */
public class CustomPagerAdapter extends PagerAdapter {

    private LayoutInflater mLayoutInflater;

    public CustomPagerAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return 7;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FragmentProgramTabBinding bind = DataBindingUtil.inflate(mLayoutInflater, R.layout.fragment_program_tab, container, false);
        bind.text.setTag("pos=" + position);
        container.addView(bind.getRoot());
        return bind.getRoot();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

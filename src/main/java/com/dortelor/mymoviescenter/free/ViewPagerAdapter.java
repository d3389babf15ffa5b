package com.dortelor.mymoviescenter.free;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dortelor.mymoviescenter.free.Fragments.Frag_0Watched;
import com.dortelor.mymoviescenter.free.Fragments.Frag_1Watch;
import com.dortelor.mymoviescenter.free.Fragments.Frag_2Ignore;
import com.dortelor.mymoviescenter.free.Fragments.Frag_3Favourites;
import com.dortelor.mymoviescenter.free.Fragments.Frag_4Saved;
import com.dortelor.mymoviescenter.free.Fragments.Frag_5Purchased;
import com.dortelor.mymoviescenter.free.Fragments.Frag_6Purchase;

/**
 * Supplies the seven list tabs of MainActivity. Positions follow the tab order 0 watched to 6
 * purchase, the same order as the list numbers used everywhere else.
 */
public class ViewPagerAdapter extends FragmentStateAdapter {

    public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // A new fragment is created for each position the pager asks for; the pager keeps and
        // restores the ones it holds.
        if (position == 1) {
            return new Frag_1Watch();
        } else if (position == 2) {
            return new Frag_2Ignore();
        } else if (position == 3) {
            return new Frag_3Favourites();
        } else if (position == 4) {
            return new Frag_4Saved();
        } else if (position == 5) {
            return new Frag_5Purchased();
        } else if (position == 6) {
            return new Frag_6Purchase();
        }
        return new Frag_0Watched();
    }

    @Override
    public int getItemCount() {
        return 7;
    }
}

/*
 * Builds a fresh fragment for position 0 and another kind for every other position. The page count
 * and titles both come from the array given.
 */
package com.fentavex.net.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fentavex.net.forum.fragment.pai.PaiNearbyDynamicFragment;
import com.fentavex.net.forum.fragment.pai.PaiNearbyPeopleFragment;

/**
 * The two pages of PaiNearActivity: 0 the people nearby, 1 the pai posts nearby, titled by titles.
 */
public class NearPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    public NearPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gets PaiNearbyDynamicFragment, so a titles array longer than
        // two repeats that page.
        if (position == 0) {
            return new PaiNearbyPeopleFragment();
        }
        return new PaiNearbyDynamicFragment();
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}

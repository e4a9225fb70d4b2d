/*
 * Supplies a two-page fragment pager, with a latest-dynamics page at position 0 and a
 * friend-dynamics page at 1. It keeps the fragments it creates, so the host can ask whether a page
 * has loaded and tell it to load or release its data.
 */
package com.fentavex.net.forum.fragment.pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.fentavex.net.forum.fragment.pai.PaiFriendDynamicFragment;
import com.fentavex.net.forum.fragment.pai.PaiLastedDynamicFragment;

import java.util.List;

public class PaiPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    PaiLastedDynamicFragment lastedFragment;
    PaiFriendDynamicFragment friendFragment;

    public PaiPagerAdapter(android.support.v4.app.FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must hold at least two entries, one per page, or this throws.
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Each fragment is created on first request, and the same instance is returned afterwards.
        switch (position) {
            case 0:
                if(lastedFragment==null){
                    lastedFragment=new PaiLastedDynamicFragment();
                }
                return lastedFragment;
            case 1:
                if(friendFragment==null){
                    friendFragment=new PaiFriendDynamicFragment();
                }
                return friendFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    public boolean isPageLoaded(int position) {
        switch (position) {
            case 0:
                // A page whose fragment does not exist yet counts as loaded, and so does any
                // unknown position.
                return lastedFragment != null ? lastedFragment.isLoaded() : true;
            case 1:
                return friendFragment != null ? friendFragment.isLoaded() : true;
            default:
                return true;
        }
    }
    public void loadPage(int position){
        try {
            // Nothing happens until the position 0 fragment exists. After that, position 0 loads
            // that page, and any other position loads the second page if it exists.
            if(lastedFragment!=null){
                if(position==0){
                    if(lastedFragment!=null){
                        lastedFragment.loadData();
                    }
                }else{
                    if(friendFragment!=null){
                        friendFragment.loadData();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same dispatch as loadPage, but it calls releaseData; exceptions from either page are printed
     * and swallowed.
     */
    public void releasePage(int position) {
        try {
            if(lastedFragment!=null){
                if(position==0){
                    if(lastedFragment!=null){
                        lastedFragment.releaseData();
                    }
                }else{
                    if(friendFragment!=null){
                        friendFragment.releaseData();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Supplies up to four page fragments to a view pager and keeps track of which ones are currently
 * live. getItem builds a fresh fragment for each position. The inherited instantiateItem returns
 * either that fragment or one restored from saved state, and the override records it in a table of
 * weak references keyed by position. destroyItem clears the entry, so getFragment lets callers
 * reach the page currently attached at a position.
 */
package com.torvotra.netplay.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torvotra.netplay.fragments.mobile.GeralFavFragment;
import com.torvotra.netplay.fragments.mobile.HomeFragment;
import com.torvotra.netplay.fragments.mobile.MenuFragment;
import com.torvotra.netplay.fragments.mobile.SearchFragment;

import java.lang.ref.WeakReference;

public class PagerAdapter extends FragmentStatePagerAdapter {
    
    int mNumOfTabs;
    private final String[] mTitles;
    private Context context;
    /**
     * Weak references let the pager's fragment manager alone decide how long a fragment lives, so
     * an entry can read as null once its fragment has been collected.
     */
    private final SparseArray<WeakReference<Fragment>> instantiatedFragments = new SparseArray<>();
    
    public PagerAdapter(FragmentManager fm, int NumOfTabs, String[] mTitles, Context context) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mTitles = mTitles;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the superclass tears the page down, so getFragment returns
        // null from then on instead of handing out a fragment being destroyed.
        instantiatedFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        
        switch (position) {

            case 0:
                return new HomeFragment();
            case 1:
                return new SearchFragment();
            case 2:
                return new GeralFavFragment();
            case 3:
                return new MenuFragment();
            default:
                return null;
        }
    }

    /**
     * Returns null when the position was never instantiated, has been destroyed, or its fragment
     * has been garbage collected.
     */
    public Fragment getFragment(int position) {
        WeakReference<Fragment> weakReference = instantiatedFragments.get(position);
        return weakReference != null ? weakReference.get() : null;
    }
    @Override
    public int getItemPosition(Object object) {
        // Delegating keeps the default FragmentStatePagerAdapter answer of POSITION_UNCHANGED, so
        // notifyDataSetChanged does not recreate existing pages.
        return super.getItemPosition(object);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // mTitles needs at least getCount() entries, otherwise this throws
        // ArrayIndexOutOfBoundsException.
        return mTitles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        instantiatedFragments.put(position, new WeakReference<>(fragment));
        return fragment;
    }
}

/*
 * Supplies the five pages of a ViewPager2, mapping each page position to a new fragment: how-to,
 * templates, home, custom setup and info, in that order.
 */
package com.caltevia.gsfixturenfc.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.caltevia.gsfixturenfc.CustomSetupFragment;
import com.caltevia.gsfixturenfc.HomeFragment;
import com.caltevia.gsfixturenfc.HowtoFragment;
import com.caltevia.gsfixturenfc.InfosFragment;
import com.caltevia.gsfixturenfc.TemplatesFragment;

public class ViewPagerAdapter extends FragmentStateAdapter {
    public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new HowtoFragment();
                break;
            case 1:
                fragment = new TemplatesFragment();
                break;
            case 2:
                fragment = new HomeFragment();
                break;
            case 3:
                fragment = new CustomSetupFragment();
                break;
            case 4:
                fragment = new InfosFragment();
                break;
            default:
                // Positions outside 0 to 4 throw, since getItemCount reports only five pages.
                throw new IllegalStateException("Unexpected position: " + position);
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        // Must equal the number of cases in createFragment, or paging would reach the throwing
        // default.
        return 5;
    }
}

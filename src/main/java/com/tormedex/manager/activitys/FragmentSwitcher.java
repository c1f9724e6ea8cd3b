/*
 * Shows one tab fragment at a time inside a container, creating each fragment on its first
 * selection and caching it by menu button id. Each switchTo call builds a transaction that adds
 * the target if it is new, hides the fragment the caller passes in, shows the target, and commits
 * allowing state loss. The constructor switches to main_menu_2_btn at once, so AdminMainFragment
 * is the first fragment shown.
 */
package com.tormedex.manager.activitys;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tormedex.manager.R;
import com.tormedex.manager.home.AdminMainFragment;
import com.tormedex.manager.home.HomeFragment;
import com.tormedex.manager.home.HomeFragment2;
import com.tormedex.manager.home.ReportHomeFragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentSwitcher {
    public FragmentManager fragmentManager;
    public FragmentTransaction transaction;

    public Map<Integer, BaseFragment> fragments = new HashMap<Integer, BaseFragment>();
    private int lastId;

    /**
     * containerId must be set before the switchTo call below, which adds the first fragment to it.
     */
    public FragmentSwitcher(FragmentActivity activity, int ContainerId) {
        this.containerId = ContainerId;
        fragmentManager = activity.getSupportFragmentManager();
        switchTo(R.id.main_menu_2_btn, null);
    }

    private FragmentTransaction createTransaction(int id) {
        FragmentTransaction t = fragmentManager.beginTransaction();
        // Both branches set the same fade transition, so the result does not depend on whether id
        // is above lastId.
        if (id > lastId)
            t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        else
            t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        return t;
    }
    private int containerId;

    public BaseFragment switchTo(int id, BaseFragment now) {
        transaction = createTransaction(id);
        BaseFragment target = fragments.get(id);
        if (target == null) {
            // Only the four menu button ids map to fragment classes.
            switch (id) {

                case R.id.main_menu_1_btn:
                    target = new HomeFragment();
                    break;
                case R.id.main_menu_3_btn:
                    target = new HomeFragment2();
                    break;
                case R.id.main_menu_4_btn:
                    target = new ReportHomeFragment();
                    break;
                case R.id.main_menu_2_btn:
                    target = new AdminMainFragment();
                    break;
            }
            transaction.add(containerId, target);
            fragments.put(id, target);
        }
        // The caller passes the fragment currently shown, or null on the first switch. It is
        // hidden rather than removed, so its views and state survive.
        if (now != null)
            transaction.hide(now);
        transaction.show(target);
        // Lets the switch go through even after the activity has saved its state; in that case the
        // change is not part of the saved state.
        transaction.commitAllowingStateLoss();
        lastId = id;
        return target;
    }
}

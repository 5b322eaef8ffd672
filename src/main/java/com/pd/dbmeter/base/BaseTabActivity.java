/*
 * Switches tabs whose views each carry a fragment class and a lazily created fragment. changeTabs
 * detaches the old tab's fragment, attaches or creates the new one in the container, and flips the
 * selected state, all in one transaction. The caller stores the returned tab as the current one.
 * clearTabs removes every fragment in the manager at once.
 */
package com.pd.dbmeter.base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pd.dbmeter.view.CustomerFrameLayout;

import java.util.List;

public abstract class BaseTabActivity<T extends CustomerFrameLayout> extends BaseActivity {

    /**
     * 切换页面
     */
    protected T changeTabs(T oldTabs, T newTabs, int containerViewId) {
        // Reselecting the current tab does nothing and starts no transaction.
        if (oldTabs == newTabs) {
            return newTabs;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (oldTabs != null) {
            // Detach destroys the view but keeps the instance in the manager, so a later attach
            // reuses it.
            ft.detach(oldTabs.getmFragment());
            oldTabs.setSelected(false);
        }

        if (newTabs != null) {
            if (newTabs.getmFragment() == null) {
                // Created on first selection only, with no arguments, and tagged with the class
                // name.
                Fragment fragment = Fragment.instantiate(getContext(),
                        newTabs.getmClass().getName(), null);
                newTabs.setmFragment(fragment);
                ft.add(containerViewId, fragment, newTabs.getmClass().getName());
            } else {
                ft.attach(newTabs.getmFragment());
            }
            newTabs.setSelected(true);
        }

        // Allows a switch after onSaveInstanceState without throwing, though such a change may be
        // lost on restore.
        ft.commitAllowingStateLoss();
        return newTabs;
    }

    /**
     * 清除页面
     */
    protected void clearTabs() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                ft.remove(fragment);
            }
            // commitNow runs synchronously, so the container is empty when this returns; with no
            // fragments, nothing is committed.
            ft.commitNow();
        }
    }

    /**
     * Supplies the context that Fragment.instantiate uses in changeTabs.
     */
    protected abstract Context getContext();
}

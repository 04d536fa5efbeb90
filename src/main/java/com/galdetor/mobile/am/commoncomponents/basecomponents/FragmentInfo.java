package com.galdetor.mobile.am.commoncomponents.basecomponents;

import android.os.Bundle;

/**
 * fragment信息: the class, tag and arguments of a fragment to show, such as the one that
 * BaseFragment.getNavigtionUpToFragment() names as the "up" target.
 */
public class FragmentInfo {
    private final Class<? extends BaseFragment> fragmentClass;
    private final String tag;
    private final Bundle args;

    /**
     * Holds what CustomFragmentManager.replace takes (class, tag and args), stored as given
     * without copying.
     */
    public FragmentInfo(Class<? extends BaseFragment> fragmentClass, String tag, Bundle args) {
        this.fragmentClass = fragmentClass;
        this.tag = tag;
        this.args = args;
    }

    public Class<? extends BaseFragment> getFragmentClass() {
        return fragmentClass;
    }

    public String getTag() {
        return tag;
    }

    public Bundle getArgs() {
        return args;
    }
}

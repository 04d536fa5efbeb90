package com.galdetor.mobile.am.commoncomponents.basecomponents;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Fragment栈<br>
 * A back stack of BaseFragments in one container of a (platform) FragmentManager. The top fragment
 * is attached; the ones below it are detached, so their instances are kept and their views are
 * built again (with onResume) when they come back on top. replace and the animation only take
 * effect on commit; pop commits by itself.
 */
public class CustomFragmentManager {
    private static final String KEY_TAGS = "CustomFragmentManager:tags:";

    private final Activity activity;
    private final int containerId;
    private final FragmentManager fragmentManager;
    private final ArrayList<BaseFragment> stack = new ArrayList<>();
    /**
     * One transaction is shared by the replace calls until commit, and is null when nothing is
     * pending. pop commits it too, so replaces still pending go out with a pop.
     */
    private FragmentTransaction transaction;

    private CustomFragmentManager(Activity activity, int containerId, FragmentManager fragmentManager) {
        this.activity = activity;
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
    }

    /**
     * @param activity        用于创建fragment
     * @param containerId     fragment容器Id
     * @param fragmentManager 容器所在的FragmentManager
     */
    public static CustomFragmentManager forContainer(Activity activity, int containerId, FragmentManager fragmentManager) {
        return new CustomFragmentManager(activity, containerId, fragmentManager);
    }

    public void replace(Class<? extends BaseFragment> fragmentClass, String tag, Bundle args) {
        replace(fragmentClass, tag, false, args);
    }

    /**
     * As replace(fragmentClass, tag, args), with the animator resources of the fragment that comes
     * in and of the one that goes.
     */
    public void replace(Class<? extends BaseFragment> fragmentClass, String tag, Bundle args, int enterAnim, int exitAnim) {
        // The animation is set on the pending transaction, so it applies to every change in it,
        // not only to this replace.
        transaction().setCustomAnimations(enterAnim, exitAnim);
        replace(fragmentClass, tag, false, args);
    }

    /**
     * Shows the fragment on top of the stack. A singleton fragment already on the stack under this
     * tag is brought back and the ones above it are dropped; otherwise a new one is made with args
     * as its arguments and the previous top is stacked under it. cleanAboveStack (or the
     * fragment's isCleanStack()) drops every other fragment of the stack.
     */
    public void replace(Class<? extends BaseFragment> fragmentClass, String tag, boolean cleanAboveStack, Bundle args) {
        FragmentTransaction ft = transaction();
        int index = indexOf(tag);
        // A tag that is found but not singleton falls through, and a second fragment is added
        // under the same tag. indexOf then finds the newer one.
        if (index >= 0 && stack.get(index).isSingleton()) {
            BaseFragment fragment = stack.get(index);
            // Drops the fragments above the found one, top first, so the found one becomes the
            // top.
            while (stack.size() > index + 1) {
                ft.remove(stack.remove(stack.size() - 1));
            }
            if (cleanAboveStack || fragment.isCleanStack()) {
                // Removes from the bottom, so the found fragment, now on top, is the one left.
                while (stack.size() > 1) {
                    ft.remove(stack.remove(0));
                }
            }
            ft.attach(fragment);
            return;
        }
        // Fragment.instantiate needs a public no-argument constructor on the class.
        BaseFragment fragment = (BaseFragment) Fragment.instantiate(activity, fragmentClass.getName(), args);
        if (cleanAboveStack || fragment.isCleanStack()) {
            while (!stack.isEmpty()) {
                ft.remove(stack.remove(stack.size() - 1));
            }
        } else if (!stack.isEmpty()) {
            // Detach keeps the instance and its state for when it comes back on top. Its view is
            // destroyed.
            ft.detach(peek());
        }
        ft.add(containerId, fragment, tag);
        stack.add(fragment);
    }

    /**
     * 提交replace的改动
     */
    public void commit() {
        if (transaction != null) {
            transaction.commit();
            transaction = null;
        }
    }

    public int size() {
        return stack.size();
    }

    /**
     * @return 栈顶的fragment, null when the stack is empty
     */
    public BaseFragment peek() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Removes the top fragment and shows the one below it. The last fragment is never popped
     * (the container would be left empty): returns false then, true when one was popped.
     */
    public boolean pop() {
        // With two fragments, pop leaves one. With one, nothing changes.
        if (stack.size() <= 1) {
            return false;
        }
        FragmentTransaction ft = transaction();
        ft.remove(stack.remove(stack.size() - 1));
        ft.attach(peek());
        // Commits at once, together with any replace still pending.
        commit();
        return true;
    }

    /**
     * Writes the tags of the stack, bottom first. The FragmentManager keeps the fragments
     * themselves.
     */
    public void saveState(Bundle outState) {
        ArrayList<String> tags = new ArrayList<>();
        for (BaseFragment fragment : stack) {
            tags.add(fragment.getTag());
        }
        // The key carries containerId, so two managers in one activity save separate lists.
        outState.putStringArrayList(KEY_TAGS + containerId, tags);
    }

    /**
     * Rebuilds the stack from the saved tags with the fragments the FragmentManager restored.
     */
    public void restoreState(Bundle savedInstanceState) {
        ArrayList<String> tags = savedInstanceState.getStringArrayList(KEY_TAGS + containerId);
        if (tags == null) {
            return;
        }
        // A tag with no restored fragment is skipped, so the stack can come back shorter than it
        // was saved.
        stack.clear();
        for (String tag : tags) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment instanceof BaseFragment) {
                stack.add((BaseFragment) fragment);
            }
        }
    }

    private int indexOf(String tag) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            // Null tags never match, so a fragment added with a null tag cannot be brought back by
            // replace.
            if (stack.get(i).getTag() != null && stack.get(i).getTag().equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    private FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }
}

/*
 * Base fragment that can host its own child fragment stack and forwards navigation and support
 * action bar calls to its hosting activity. Those forwarding methods cast the host to
 * ActionBarActivity or BaseActionBarActivity, so the host must be one of these. On a back press,
 * the activity asks the top fragment first, and onBackPressed here pops this fragment's child
 * stack when it holds more than one entry. The title and child stack state are saved into the
 * instance Bundle. A static activity reference shared by all instances lets toasts be shown
 * without a fragment instance.
 */
package com.galdetor.mobile.am.commoncomponents.basecomponents;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetor.mobile.am.commoncomponents.constants.AppConstants;
import com.galdetor.mobile.am.constants.HConstant;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {

    private final static boolean LIFECYCLE = HConstant.isCoreOutputlog;
    protected String TAG = AppConstants.makeLogTag(BaseFragment.class);

    protected FragmentInfo mUpFragment;
    /**
     * Read back from the "title" key in onCreate and written to it in onSaveInstanceState.
     */
    private String title;
    /**
     * This is static, so all instances share it: the most recently attached activity, cleared when
     * a fragment detaches because that activity is destroyed.
     */
    private static Activity mActivity;
    /**
     * Child stack built over getChildFragmentManager; stays null until initFragmentStack is
     * called.
     */
    private CustomFragmentManager stack;

    protected abstract void findViews(View view);

    protected abstract void initViews(Bundle savedInstanceState);

    public abstract FragmentInfo getNavigtionUpToFragment();

    protected ActionBar getSupportActionBar() {
        Activity activity = getActivity();
        // Returns null when the fragment is detached or the host is not an ActionBarActivity.
        return activity != null && activity instanceof ActionBarActivity ? ((ActionBarActivity) activity).getSupportActionBar() : null;
    }

    public boolean isSingleton() {
        return true;
    }

    /**
     * 判断容器是否需要清空
     */
    public boolean isCleanStack() {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (LIFECYCLE) Mlog.log(TAG, TAG + "-onAttach");
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LIFECYCLE) Mlog.log(TAG, TAG + "-onCreate");
        // Every subclass takes part in the options menu by default.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        // The title and child stack are restored only when the fragment is being recreated. The
        // stack is restored only if it already exists at this point.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            if (stack != null) {
                stack.restoreState(savedInstanceState);
            }
        }
    }

    /**
     * 初始化FragmentStack containerId fragment容器Id
     */
    protected void initFragmentStack(int containerId) {
        if (stack == null) {
            // Only the first call creates the child stack, and the activity serves as its context.
            stack = CustomFragmentManager.forContainer(getActivity(), containerId, getChildFragmentManager());
        }
    }

    public boolean onSupportNavigateUp() {
        return false;
    }

    public boolean popBackStack() {
        // A nested fragment pops its parent's child stack, and a top-level fragment pops the
        // activity's stack. The parent must be a BaseFragment for this cast to succeed.
        BaseFragment parent = (BaseFragment) getParentFragment();
        BaseActionBarActivity bfActivity;
        if (parent != null) {
            return parent.getCustomFragmentManager().pop();
        } else {
            if (getActivity() == null) {
                throw new IllegalStateException("getActivity is null-activity为空");
            }
            bfActivity = (BaseActionBarActivity) getActivity();
            return bfActivity.getCustomFragmentManager().pop();
        }
    }

    public CustomFragmentManager getCustomFragmentManager() {
        return stack;
    }

    /**
     * @param fragmentClass 需要加载的fragment
     * @param tag           fragment onTag
     * @param args          fragment 需要携带的参数
     */
    public void replaceChildFragment(Class<? extends BaseFragment> fragmentClass, String tag, Bundle args) {
        // Requires initFragmentStack to have been called first; the change is applied by commit.
        stack.replace(fragmentClass, tag, args);
        stack.commit();
    }

    public void replaceChildFragment(Class<? extends BaseFragment> fragmentClass, String tag, Bundle args, int enter, int exit) {
        // enter and exit are passed through to the stack as the transition animations for this
        // replace.
        stack.replace(fragmentClass, tag, args, enter, exit);
        stack.commit();
    }

    public void requestWindowFeature(int featureId) {
        // Like the other forwarding methods below, this throws while the fragment is detached and
        // then casts the host to ActionBarActivity.
        if (getActivity() == null) {
            throw new IllegalStateException("getActivity is null");
        }
        ActionBarActivity abActivity = (ActionBarActivity) getActivity();
        abActivity.requestWindowFeature(featureId);
    }

    public void setSupportProgress(int progress) {
        if (getActivity() == null) {
            throw new IllegalStateException("getActivity is null");
        }
        ActionBarActivity abActivity = (ActionBarActivity) getActivity();
        abActivity.setSupportProgress(progress);
    }

    public void setSupportProgressBarIndeterminate(boolean indeterminate) {
        if (getActivity() == null) {
            throw new IllegalStateException("getActivity is null");
        }
        ActionBarActivity abActivity = (ActionBarActivity) getActivity();
        abActivity.setSupportProgressBarIndeterminate(indeterminate);
    }

    public void setSupportProgressBarIndeterminateVisibility(boolean visible) {
        if (getActivity() == null) {
            throw new IllegalStateException("getActivity is null");
        }
        ActionBarActivity abActivity = (ActionBarActivity) getActivity();
        abActivity.setSupportProgressBarIndeterminateVisibility(visible);
    }

    public void setSupportProgressBarVisibility(boolean visible) {
        if (getActivity() == null) {
            throw new IllegalStateException("getActivity is null");
        }
        ActionBarActivity abActivity = (ActionBarActivity) getActivity();
        abActivity.setSupportProgressBarVisibility(visible);
    }

    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        if (getActivity() == null) {
            throw new IllegalStateException("getActivity is null");
        }
        ActionBarActivity abActivity = (ActionBarActivity) getActivity();
        return abActivity.startSupportActionMode(callback);
    }

    public boolean supportRequestWindowFeature(int featureId) {
        if (getActivity() == null) {
            throw new IllegalStateException("getActivity is null");
        }
        ActionBarActivity abActivity = (ActionBarActivity) getActivity();
        return abActivity.supportRequestWindowFeature(featureId);
    }

    public void onSupportActionModeFinished(ActionMode mode) {
        Mlog.log(TAG, "onSupportActionModeFinished");
    }

    public void onSupportActionModeStarted(ActionMode mode) {
        Mlog.log(TAG, "onSupportActionModeStarted");
    }

    /**
     * 刷新menu
     */
    public void invalidateOptionsMenu() {
        Activity activity = this.getActivity();
        // Unlike the forwarding methods above, this does nothing while the fragment is detached
        // instead of throwing.
        if (activity != null) {
            ActionBarActivity abActivity = (ActionBarActivity) activity;
            abActivity.supportInvalidateOptionsMenu();
        }
    }

    /**
     * 设置fragment到容器中
     *
     * @param fragmentClass fragment class
     * @param tag           fragment onTag
     * @param args          fragment需要携带的数据
     */
    public final void setContentFragment(Class<? extends BaseFragment> fragmentClass, String tag,
                                         Bundle args) {
        BaseActionBarActivity bfActivity;
        // 判断是否为null
        if (getActivity() == null) {
            throw new IllegalStateException("getActivity is null");
        }
        // Targets the host activity's stack, not this fragment's child stack, and throws if the
        // host is not a BaseActionBarActivity.
        bfActivity = (BaseActionBarActivity) getActivity();
        bfActivity.setContentFragment(fragmentClass, tag, args);
    }

    /**
     * 设置fragment到容器中
     *
     * @param fragmentClass   fragment class
     * @param tag             　fragment onTag
     * @param cleanAboveStack 是否清除上面的栈
     * @param args            fragment需要携带的数据
     */
    public final void setContentFragment(Class<? extends BaseFragment> fragmentClass, String tag,
                                         boolean cleanAboveStack, Bundle args) {
        BaseActionBarActivity bfActivity;
        // 判断是否为null
        if (getActivity() == null) {
            throw new IllegalStateException("getActivity is null");
        }
        bfActivity = (BaseActionBarActivity) getActivity();
        bfActivity.setContentFragment(fragmentClass, tag, cleanAboveStack, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (LIFECYCLE) Mlog.log(TAG, TAG + "-onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (LIFECYCLE) Mlog.log(TAG, TAG + "-onActivityCreated");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (LIFECYCLE) Mlog.log(TAG, TAG + "-onPause");
        // Ends the page named by the concrete class's simple name; onResume starts it, so each
        // resumed period counts as one page view.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (LIFECYCLE) Mlog.log(TAG, TAG + "-onResume");
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (LIFECYCLE) Mlog.log(TAG, TAG + "-onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (LIFECYCLE) Mlog.log(TAG, TAG + "-onStop");
    }

    @Override
    public void onDetach() {
        // Clears the shared reference only when it points at this fragment's own activity and that
        // activity is destroyed. Example: on rotation the old activity is destroyed and its
        // fragments detach, which clears it, and the next onAttach sets the new one.
        if (mActivity == getActivity() && mActivity.isDestroyed()) {
            mActivity = null;
        }
        super.onDetach();
        if (LIFECYCLE) Mlog.log(TAG, TAG + "-onDetach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (LIFECYCLE) Mlog.log(TAG, TAG + "-onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (LIFECYCLE) Mlog.log(TAG, TAG + "-onDestroy");
    }

    /**
     * toast提示
     */
    public void showToast(int resId) {
        // Uses the shared static activity, so a toast can still show while this fragment is
        // detached, as long as some fragment attached before and its activity is not destroyed.
        if (mActivity != null) {
            ToastUtils.show(mActivity, resId);
        }
    }

    /**
     * toast提示
     */
    public static void showToast(String str) {
        // Static, so it can be called without an instance; it does nothing until some fragment has
        // attached.
        if (mActivity != null) {
            ToastUtils.show(mActivity, str);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (LIFECYCLE) Mlog.log(TAG, TAG + "-onSaveInstanceState");
        // 保存title
        outState.putString("title", this.title);
        if (stack != null) {
            stack.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (LIFECYCLE) Mlog.log(TAG, TAG + "-onConfigurationChanged");
    }

    public boolean onBackPressed() {
        if (LIFECYCLE) Mlog.log(TAG, TAG + "-onBackPressed");
        boolean handled = false;
        // Handles the press only when the child stack has at least two entries. Example: for [X,
        // Y], either Y consumes it or Y is popped, and true is returned. For [X] or no stack,
        // false lets the activity decide.
        if (stack != null && stack.size() > 1) {
            if (stack.peek().onBackPressed()) {
                handled = true;
            } else {
                stack.pop();
                handled = true;
            }
        }
        return handled;
    }

}

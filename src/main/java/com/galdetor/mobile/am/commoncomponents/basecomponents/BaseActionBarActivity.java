/*
 * Base activity for screens that show fragments through a CustomFragmentManager stack in one
 * container view. onCreate adds the activity to the static CoreApplication.activityManager list,
 * and onDestroy removes it. Subclasses must call initFragmentStack before setContentFragment or
 * any stack-based back handling can happen. Back presses go first to the top fragment, then either
 * pop the stack or fall through to onBack. Lifecycle logging depends on a flag, and resume and
 * pause report an analytics session.
 */
package com.galdetor.mobile.am.commoncomponents.basecomponents;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.galdetor.mobile.am.commoncomponents.constants.AppConstants;
import com.galdetor.mobile.am.constants.HConstant;
import com.galdetor.mobile.am.core.application.CoreApplication;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.keyboardsurfer.android.widget.crouton.Crouton;

public abstract class BaseActionBarActivity extends ActionBarActivity {
    /**
     * Starts as the base class tag; onCreate replaces it with a tag built from the concrete
     * subclass.
     */
    protected String TAG = AppConstants.makeLogTag(BaseActionBarActivity.class);
    /**
     * Read once when the class loads, so changing HConstant.isCoreOutputlog afterwards has no
     * effect on logging here.
     */
    private final static boolean LIFECYCLE = HConstant.isCoreOutputlog;
    protected CoreApplication app;

    /**
     * Stays null until a subclass calls initFragmentStack; every stack-dependent method checks it
     * or throws.
     */
    protected CustomFragmentManager stack;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Mlog.log("BaseActionBarActivity-onCreate()");
        super.onCreate(savedInstanceState);
        //获取Application对象
        this.app = (CoreApplication) this.getApplication();
        // 传入当前的类
        TAG = AppConstants.makeLogTag(this.getClass());
        // 把创建出来的Activity添加到管理器里面
        this.addActivityToManager(this);
        // The base onCreate never creates the stack, so saved stack state is restored here only
        // when the stack already exists before super.onCreate runs.
        if (savedInstanceState != null && stack != null) {
            stack.restoreState(savedInstanceState);
        }
    }

    /**
     * 初始化FragmentStack containerId fragment容器Id
     */
    protected void initFragmentStack(int containerId) {
        // Zero and negative ids are rejected because they cannot name a container view.
        if (containerId <= 0) {
            throw new IllegalStateException("getContainerId must return a valid  containerId");
        }
        // Only the first call creates the stack; later calls keep it, and any different
        // containerId passed later is ignored.
        if (stack == null) {
            stack = CustomFragmentManager.forContainer(this, containerId, getSupportFragmentManager());
        }
    }

    protected abstract void findViews();

    protected abstract void initViews(Bundle savedInstanceState);

    @Override
    protected void onStart() {
        super.onStart();
        if (LIFECYCLE) Mlog.log(TAG, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LIFECYCLE) Mlog.log(TAG, "onResume");
        // Paired with MobclickAgent.onPause in onPause, so each visible period is reported as one
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (LIFECYCLE) Mlog.log(TAG, "onPause");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (LIFECYCLE) Mlog.log(TAG, "onRestart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops any crouton messages still queued for this activity once it is no longer visible.
        Crouton.clearCroutonsForActivity(this);
        if (LIFECYCLE) Mlog.log(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.delActivityFromManager(this);
    }

    /**
     * toast提示
     */
    public void showToast(int resId) {
        ToastUtils.show(this, resId);
    }

    /**
     * toast提示
     */
    public void showToast(String str) {
        ToastUtils.show(this, str);
    }

    @Override
    public final void onBackPressed() {
        Mlog.log(TAG, "onBackPressed ");
        if (stack == null) {
            onBack();
            return;
        }
        // With one fragment or none left, that fragment may still pop its own child stack; else
        // back goes to the activity, which usually finishes it, and does not pop the last
        // fragment into an empty container.
        if (stack.size() <= 1) {
            if (stack.peek() == null || !stack.peek().onBackPressed()) {
                onBack();
            }
            return;
        }
        // With two or more fragments, the top one can consume the press, for example by popping
        // its own children. Example: for stack [A, B], if B returns false then B is popped and A
        // is shown.
        if (!stack.peek().onBackPressed()) {
            stack.pop();
        }
    }

    /**
     * Fallback that runs the platform's default back behaviour.
     */
    public void onBack() {
        if (LIFECYCLE) Mlog.log(TAG, "onBack");
        super.onBackPressed();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (LIFECYCLE) Mlog.log(TAG, "onRestoreInstanceState-savedInstanceState=" + savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        if (LIFECYCLE) Mlog.log(TAG, "onSaveInstanceState-outState=" + outState);
        if (stack != null) {
            // The stack is written into outState before super so it travels with the activity's
            // saved state.
            stack.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public Object getLastCustomNonConfigurationInstance() {
        if (LIFECYCLE) Mlog.log(TAG, "getLastCustomNonConfigurationInstance");
        return super.getLastCustomNonConfigurationInstance();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        if (LIFECYCLE) Mlog.log(TAG, "onRetainCustomNonConfigurationInstance");
        return super.onRetainCustomNonConfigurationInstance();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (LIFECYCLE) Mlog.log(TAG, "onConfigurationChanged");
    }

    // 把Activity加入到管理器里面
    protected void addActivityToManager(Activity act) {
        if (LIFECYCLE) Mlog.log(TAG, "addActivityToManager");
        // The contains check keeps each activity in the shared list only once.
        if (!CoreApplication.activityManager.contains(act)) {
            if (LIFECYCLE) Mlog.log(TAG, "addActivityToManager, name = " + act.getClass().getSimpleName());
            CoreApplication.activityManager.add(act);
        }
    }

    // 退出所有的Activity
    protected void closeAllActivities() {
        if (LIFECYCLE) Mlog.log(TAG, "closeAllActivities");
        // finish() only asks each activity to close; each one leaves the list later through
        // delActivityFromManager in its own onDestroy.
        for (Activity act : CoreApplication.activityManager) {
            if (act != null)
                act.finish();
        }
    }

    // 把Activity从管理器里面删除
    public void delActivityFromManager(Activity act) {
        if (LIFECYCLE) Mlog.log(TAG, "delActivityFromManager");
        if (CoreApplication.activityManager.contains(act)) {
            CoreApplication.activityManager.remove(act);
        }
    }

    /**
     * 设置fragment到容器中
     *
     * @param fragmentClass fragment class
     * @param tag           fragment onTag
     * @param args          fragment需要携带的数据
     */
    public void setContentFragment(Class<? extends BaseFragment> fragmentClass, String tag, Bundle args) {
        if (stack == null) {
            // Fails fast when initFragmentStack has not been called.
            throw new IllegalStateException("stack is null");
        }
        // The replace is queued on the stack and only takes effect after commit.
        stack.replace(fragmentClass, tag, args);
        stack.commit();
    }

    /**
     * 设置fragment到容器中
     *
     * @param fragmentClass   fragment class
     * @param tag             　fragment onTag
     * @param cleanAboveStack 是否清除上面的栈
     * @param args            fragment需要携带的数据
     */
    public void setContentFragment(Class<? extends BaseFragment> fragmentClass, String tag, boolean cleanAboveStack, Bundle args) {
        if (stack == null) {
            throw new IllegalStateException("stack is null");
        }
        stack.replace(fragmentClass, tag, cleanAboveStack, args);
        stack.commit();
    }

    /**
     * 获取容器fragmentstack
     */
    public CustomFragmentManager getCustomFragmentManager() {
        return stack;
    }

}

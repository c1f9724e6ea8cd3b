/*
 * Base class for the app's fragments. ViewInjector builds the view in onCreate, and onCreateView
 * returns it. Injection then runs in onActivityCreated, followed by initViews, initData and a
 * first onVisible call. onVisible fires again when an initialised fragment is shown after being
 * hidden. The loading helpers forward to the hosting BaseActivity, task submission goes to the
 * application cache, and messages are posted to the main thread.
 */
package com.tormedex.manager.activitys;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.task.Task;
import app.ui.inject.ViewInjector;
import app.ui.inject.annotation.OnInit;

import com.tormedex.manager.R;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.view.TopAnimatedToast;

public abstract class BaseFragment extends Fragment
{
    /**
     * Set only after initViews and initData finish, so onHiddenChanged never calls onVisible
     * before the views are set up.
     */
    boolean viewsInitialized;
    /**
     * Starts true; onResume calls onVisible only if something has set this to false, then sets it
     * back to true.
     */
    boolean resumed = true;

    private boolean hidden = false;

    /**
     * initViews runs before initData, and onVisible runs last so that it sees set-up views.
     */
    @OnInit
    private void afterViewsInit()
    {
        initViews();
        initData();
        viewsInitialized = true;
        onVisible();
    }
    /**
     * 隐藏加载界面
     */
    public void hideLoadingDialog()
    {
        ((BaseActivity) getActivity()).dismissLoadingSafe();
    }

    protected void hideLoadingView()
    {
        ((BaseActivity) getActivity()).dismissLoadingSafe();
    }


    /**
     * Hands every task to the application-wide cache to run; the fragment keeps no reference to
     * them.
     */
    public void addRequests(Task<?> ...requests)
    {
        MyApplication.getAppCache().submit(requests);
    }


    public void showLoadingDialog()
    {
        ((BaseActivity) getActivity()).showLoadingDialog();
    }


    /**
     * Calls showLoadingDialog once per step. Zero or a negative count does nothing.
     */
    public void showLoadingRepeated(int steps)
    {
        for(int i = 0;i < steps;i++)
            showLoadingDialog();
    }


    protected void showLoadingView()
    {
        ((BaseActivity) getActivity()).showLoadingDialog();
    }

    /**
     * Bound to the main looper, so showMessage can be called from any thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public void showMessage(final String message){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The runnable runs later, and the fragment may have been detached by then;
                // getActivity() is null in that case and the toast is skipped.
                if (getActivity() == null) return;
                TopAnimatedToast.create(getActivity()).setMessage(message).show();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection needs the view built in onCreate, and afterViewsInit relies on the fields it
        // injects.
        ViewInjector.sharedInstance().inject(this);
        afterViewsInit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance, so every onCreateView call returns this same view.
        rootView = ViewInjector.sharedInstance().createFragmentView(this);

    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void onVisible(){
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Hiding only records the flag; showing again calls onVisible only after initialisation is
        // done.
        if(!hidden && viewsInitialized){
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onVisible fires here only when resumed was false and the fragment is not hidden.
        if(!resumed && !hidden){
            onVisible();
        }
        resumed = true;
    }

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Activities started from a fragment use the push-right slide animations; getActivity()
        // must be non-null here.
        getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }
}

package com.tormedex.manager.application;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.task.Task;

import com.tormedex.manager.activitys.BaseActivity;

/**
 * Base of the pages shown in tabs: the subclass builds its view in createContentView, then
 * initViews wires it and loadData starts the first requests. Requests go to the application's
 * task launcher; the loading dialog and messages are the host BaseActivity's.
 */
public abstract class BaseFragment extends Fragment {

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    public abstract void initViews();

    public abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        loadData();
    }

    /**
     * Runs the tasks: compute on a worker thread, deliverResult on the main thread.
     */
    public void executeTasks(Task<?>... tasks) {
        MyApplication.getAppCache().submit(tasks);
    }

    /**
     * Shows the host's loading dialog while a request runs; the request's deliverResult closes it
     * with dismissLoading.
     */
    public void showLoadingDialog() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showLoadingDialog();
        }
    }

    public void dismissLoading() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.dismissLoadingSafe();
        }
    }

    /**
     * Shows the host's loading dialog with a message, e.g. "下载中...".
     */
    public void showLoadingMessage(String message) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showLoadingMessage(message);
        }
    }

    /**
     * Shows a short message over the host screen.
     */
    public void showMessageDialog(String message) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showMessage(message);
        }
    }

    private BaseActivity getBaseActivity() {
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }
}

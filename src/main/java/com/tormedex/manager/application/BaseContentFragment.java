package com.tormedex.manager.application;

/**
 * A tab page with the same life cycle as BaseFragment (createContentView, initViews, loadData).
 */
public abstract class BaseContentFragment extends BaseFragment {
}

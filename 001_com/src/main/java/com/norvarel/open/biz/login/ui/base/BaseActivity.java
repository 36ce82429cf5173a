package com.norvarel.open.biz.login.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the login screens: onCreate runs the steps below in this order; each is a hook to
 * override. The layout of {@link #getLayoutId()} (0: {@link #setEmptyContentView()}) is bound
 * with ButterKnife and unbound in onDestroy.
 */
public abstract class BaseActivity extends FragmentActivity {

    private Unbinder unbinder;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeInit();
        readIntentExtras();
        restoreState(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        } else {
            setEmptyContentView();
        }
        bindViews();
        initialize();
        initData();
        initView();
        initViews();
        startWechatLogin();
        setupListeners();
        bindListeners();
        applyLoginStyle();
        onPostInit();
    }

    protected void beforeInit() {
    }

    public void readIntentExtras() {
    }

    /** {@code savedInstanceState} is null on a first start. */
    public void restoreState(Bundle savedInstanceState) {
    }

    protected void setEmptyContentView() {
    }

    protected void bindViews() {
        unbinder = ButterKnife.bind(this);
    }

    public void initialize() {
    }

    public void initData() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void startWechatLogin() {
    }

    public void setupListeners() {
    }

    public void bindListeners() {
    }

    public void applyLoginStyle() {
    }

    protected void onPostInit() {
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}

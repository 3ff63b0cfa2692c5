/*
 * Template base for screens: onCreate runs beforeOnCreate, then the platform setup, then the
 * subclass layout, view binding and init hooks, and ends with afterOnCreate. Resume and pause
 * report page start and end to two analytics agents, so subclasses that override them must call
 * super.
 */
package com.star.bearhaunt.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.analytics.agent.PageStatsAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        beforeOnCreate();
        super.onCreate(savedInstanceState);

        // A layout id of 0 skips inflation, binding and both init hooks, yet afterOnCreate still
        // runs. Binding has to follow setContentView because ButterKnife looks views up in the
        // inflated layout.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            ButterKnife.bind(this);
            initViews();
            initData();
        }

        afterOnCreate();
    }

    protected void beforeOnCreate() {
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected void afterOnCreate() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
        PageStatsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MiStatInterface.recordPageStart(this, getClass().getSimpleName());
        PageStatsAgent.onResume(this);
    }

}

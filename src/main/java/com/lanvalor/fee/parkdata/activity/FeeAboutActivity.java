/*
 * Shows the about screen: it sets the title and the page background, registers the activity with
 * the default RxBus, and fills the version line from the application's version name.
 */
package com.lanvalor.fee.parkdata.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.lanvalor.busineeslib.base.BaseActivity;
import app.util2.CommonUtils;
import com.lanvalor.busineeslib.utils.UiUtils;
import app.global.AppBootstrap;
import com.lanvalor.fee.parkdata.R;

import java.util.Locale;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

/**
 * 关于页面
 */

public class FeeAboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView versionText;
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView() {
        navigationBar.setTitle(getString(R.string.about_us));
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.page_background)));
        RxBus.getDefault().register(this);

        versionText = (TextView) UiUtils.findView(this, R.id.tv_about_version);

        // The "%s" format passes the version name through unchanged, so the text is "Ver "
        // followed by that name.
        versionText.setText("Ver " + String.format(Locale.getDefault(), "%s", CommonUtils.getVersionName(AppBootstrap.application)));


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fee_about;
    }

}

/*
 * Change-password screen. The submit button checks the three inputs locally, and only when every
 * check passes does it show the loading view and ask the presenter to update the password. The
 * presenter answers through the view callbacks: onUpdatePasswordSuccess shows a success toast and
 * closes the screen. onError either shows the message or, for an expired login, closes the screen
 * with RESULT_OK.
 */
package com.lanvalor.fee.parkdata.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvalor.busineeslib.base.BaseActivity;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import com.lanvalor.busineeslib.utils.UiUtils;
import com.lanvalor.fee.parkdata.R;
import com.lanvalor.fee.parkdata.mvp.password.PsdUpdateContract;
import com.lanvalor.fee.parkdata.mvp.password.PsdUpdateModel;
import com.lanvalor.fee.parkdata.mvp.password.PsdUpdatePresenter;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import lib.support.android.widget.util.KeyboardUtils;

/**
 * 修改密码
 */
@Route(path = "/feetotaldata/dailymonthreport")
public class PsdUpdateActivity extends BaseActivity<PsdUpdatePresenter, PsdUpdateModel> implements View.OnClickListener, PsdUpdateContract.PsdUpdateView {

    //旧密码
    private EditText oldPasswordInput;
    //新密码
    private EditText newPasswordInput;
    //确认新密码
    private EditText confirmPasswordInput;

    private Button submitButton;
    @Override
    protected void initData() {
        // submitButton is assigned in initView, so setting this listener depends on initView
        // having run first.
        submitButton.setOnClickListener(this);
    }
    /**
     * 展示错误信息
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    @Override
    public void onError(String errorCode, String message) {
        // Both "401" and "10401" count as an expired login; the screen then returns RESULT_OK to
        // its caller instead of only showing the message.
        if("401".equals(errorCode) || "10401".equals(errorCode)){
            ToastUtils.show("登录信息过期,退出登录");
            setResult(RESULT_OK);
            finish();
        }else {
            ToastUtils.show(message);
        }

    }


    @Override
    public void onUpdatePasswordSuccess() {
        ToastUtils.showSuccess("密码更改成功");
        finish();
    }

    @Override
    protected void initImmersionBar() {
        // Whenever the system UI visibility flags change to a nonzero value, the navigation bar is
        // hidden again through a fresh ImmersionBar setup.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility != 0) {
                    ImmersionBar.with(PsdUpdateActivity.this)
                            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                            .init();
                }
            }
        });
        ImmersionBar.with(this)
                .barColor(R.color.page_background)
                .autoStatusBarDarkModeEnable(true)
                .fitsSystemWindows(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }
    @Override
    public void initView() {
        navigationBar.setTitle("修改密码");
        submitButton = (Button) UiUtils.findView(this,R.id.btn_submit);
        oldPasswordInput = (EditText) UiUtils.findView(this,R.id.et_old_password);
        newPasswordInput = (EditText) UiUtils.findView(this,R.id.et_new_password);
        confirmPasswordInput = (EditText) UiUtils.findView(this,R.id.et_confirm_password);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_psd_update;
    }

    @Override
    public void onClick(View v) {
        //确认提交
        if(v.getId() == R.id.btn_submit){
            // The keyboard is hidden before validation, so it is already gone when a check fails
            // and its toast appears.
            KeyboardUtils.hideKeyboard(this);
            String oldPassword =  oldPasswordInput.getText().toString();
            String newPassword =  newPasswordInput.getText().toString();
            String sureNewPassword =  confirmPasswordInput.getText().toString();

            // Checks stop at the first failure, in this order: old password empty, new password
            // empty, new length outside 6 to 20, no mix of letters and digits, confirmation
            // different.
            if(TextUtils.isEmpty(oldPassword)){
                ToastUtils.show("旧密码不能为空");
                return;
            }
            if(TextUtils.isEmpty(newPassword)){
                ToastUtils.show("新密码不能为空");
                return;
            }
            // Both length bounds are inclusive: 6 and 20 characters pass, while 5 ("abc12") and 21
            // fail.
            if(newPassword.length()<6){
                ToastUtils.show("新密码长度不能小于六位");
                return;
            }
            if(newPassword.length()>20){
                ToastUtils.show("新密码长度不能大于二十位");
                return;
            }
            if(!StringUtils.containsLetterAndDigit(newPassword)){
                ToastUtils.show("新密码至少包含数字和英文，请重新输入");
                return;
            }
            // The confirmation is compared by content, and it is still sent to the presenter
            // together with the new password.
            if(!TextUtils.equals(newPassword,sureNewPassword)){
                ToastUtils.show("新密码与确认密码不一致，请重新输入");
                return;
            }
            // The loading view is shown before the request; hiding it is left to callers of
            // hideProgress.
            showProgress();
            presenter.updatePassword(oldPassword,newPassword,sureNewPassword);

        }
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
       hideLoading();
    }


}

/*
 * Drives device login for this screen. On start it asks the server to validate the device against
 * the last stored group, and on failure it shows either a retry view or a group input view. A
 * group can be typed in, read from a scanned JSON code, or obtained by exchanging an "Act-" code
 * through activateAccount; it is then sent to registerDevice. A successful validation or
 * registration stores the returned group, switches push when the group changed, applies OTA data
 * and any profile from the response, then opens MainFixedActivity and closes this screen.
 * mProView, mInputView and mRetryView are toggled between progress, input and retry states, and
 * isValiding blocks overlapping validation requests.
 */
package com.ixnevik.master.entry.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.rx.IOTransformer;
import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.library.core.util.ToastUtils;
import com.ixnevik.library.core.util.TypeHook;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.entry.ui.SettingsActivity;
import com.ixnevik.master.entry.ui.main.MainFixedActivity;
import com.ixnevik.master.sdk.api.LoginApiProxy;
import com.ixnevik.master.sdk.api.ReportApiProxy;
import com.ixnevik.master.sdk.base.activity.BaseScanActivity;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.config.Ndevor;
import com.ixnevik.master.sdk.data.bean.GpsBean;
import com.ixnevik.master.sdk.data.bean.PolicyBean;
import com.ixnevik.master.sdk.data.biz.MeiTuanConfig;
import com.ixnevik.master.sdk.data.daoproduct.BizDao;
import com.ixnevik.master.sdk.data.dto.ActivateAccountRequest;
import com.ixnevik.master.sdk.data.dto.BaseResponse;
import com.ixnevik.master.sdk.data.dto.RegisterRequest;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.push.PushUtils;
import com.ixnevik.master.sdk.task.OTATask;
import com.ixnevik.master.sdk.task.profile.ProfileTask;
import com.ixnevik.master.sdk.util.DeviceUtils;

import eg100.scandriver.core.ScanDriverAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * mContext, mMainHandler and getView used below are inherited, and scanner results arrive through
 * the overridden onAcceptScanResult.
 */
public class LoginActivity extends BaseScanActivity {

    /**
     * Holds the group the user types; it is also overwritten with a scanned or activated group
     * before that group is registered.
     */
    @BindView(R.id.et_group)
    EditText mGroupView;
    /**
     * Progress view, made visible before each validation, registration or activation request.
     */
    @BindView(R.id.proview)
    View mProView;
    /**
     * Shown only when validation ends in an exception, so the retry button can rerun it.
     */
    @BindView(R.id.retryview)
    View mRetryView;
    /**
     * Group entry area, shown after a server rejection or a registration or activation failure.
     */
    @BindView(R.id.inputview)
    View mInputView;
    @BindView(R.id.btn_retry)
    Button mRetryBtn;
    @BindView(R.id.btn_register)
    Button mRegisterBtn;
    @BindView(R.id.scan)
    ImageView mScanView;
    @BindView(R.id.versions)
    TextView mVersionView;

    /**
     * One proxy instance serves validation, registration and activation calls.
     */
    LoginApiProxy mLoginApi = new LoginApiProxy();

    @Override
    protected int getLayoutId() {
        return R.layout.login_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When both policy checks return true, the activity finishes before any view setup or
        // server call.
        if (Constants.getPolicyConfig() && MeiTuanConfig.setDefaultPolicy()) {
            finish();
            return;
        }

        // 初始化区域表数据库
        BizDao.initAreaEntityList();

        immerseTitleBar(); //沉浸状态栏兼容

        mVersionView.setText(Ndevor.getVersion());

        Constants.setLoginSuccess(false); //标记登录失败

        // 重试
        mRetryBtn.setOnClickListener(v -> {
            // Retry reruns validation; while a request is pending, isValiding makes the extra taps
            // do nothing.
            validDevice();
        });

        // 注册
        mRegisterBtn.setOnClickListener(v -> {
            // Trimmed text is used, so a blank field makes registerDevice return without a
            // request.
            registerDevice(mGroupView.getText().toString().trim());
        });

        // 扫描
        mScanView.setOnClickListener(v -> {
            ScanDriverAdapter.getInstance().startFriendScan("zxing");
        });

        //初始化校验设备
        validDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key code is logged, then handling is left unchanged to the base class.
        Log.d("keyCode = ", keyCode + "");
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True while a validation request is outstanding; onNext, onComplete and onException all clear
     * it so a later retry can run.
     */
    boolean isValiding = false;
    void validDevice(){
        if (isValiding){ // 防按多次
            return;
        }
        mProView.setVisibility(View.VISIBLE);
        mInputView.setVisibility(View.GONE);
        mRetryView.setVisibility(View.GONE);
        RegisterRequest req = new RegisterRequest();
        // Validation and registration share one endpoint; this call sends valid=true with the
        // stored group, whereas registerDevice sends false with a new group.
        req.setValid(true);
        req.setTg_num(Constants.getGroup()); // 使用上次默认组验证
        isValiding = true;
        mLoginApi.registerDevice(req)
                .compose(new IOTransformer<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse>(getView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        isValiding = false;
                        if (response.isSuccess()){
                            // The server's resultJson carries the group to keep, which may differ
                            // from the stored one.
                            String newGroup = response.getResultJson();
                            if (response.getServerUrl() != null){ // OTA下载地址
                                OTATask.getInstance().setServerAddress(response.getServerUrl());
                            }
                            // The action URL is passed on whether or not it is null, unlike the
                            // server URL above.
                            OTATask.getInstance().setIntentDataForSet(response.getActionUrl()); // 远程设置下发动作URL
                            onValidSuccess(newGroup);
                        }else{
                            String group = Constants.getGroupBySystem();
                            // Status "4" with a non-empty system group falls back to registering
                            // that group; e.g. status "4" with system group "G1" fills the field
                            // with G1 and calls registerDevice("G1"). Any other failure, or an
                            // empty system group, shows the message and the input view.
                            if ("4".equals(response.getStatus()) && !StringUtils.isEmpty(group)){ // 用系统默认组注册
                                // Posted to the main handler so registration starts after this
                                // callback has returned.
                                mMainHandler.post(() -> {
                                    mGroupView.setText(group);
                                    registerDevice(group);
                                });
                            }else {
                                ToastUtils.showToast(mContext, response.getMessage());
                                mProView.setVisibility(View.GONE);
                                mInputView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    @Override
                    public void onComplete() {
                        // Cleared here as well so a stream that completes without emitting still
                        // frees the guard.
                        isValiding=false;
                        super.onComplete();
                    }
                    @Override
                    public void onException(AppException e) {
                        // An exception leads to the retry view, while a server rejection leads to
                        // the input view.
                        isValiding=false;
                        LogUtils.error("校验设备失败", e);
                        ReportApiProxy.reportError(1);
                        e.printStackTrace();
                        mProView.setVisibility(View.GONE);
                        mRetryView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 设备注册
     */
    void registerDevice(String group) {
        // An empty group is ignored; a group starting with "Act-" is exchanged through
        // onScanActCode, which calls back here with the group the server returns.
        if (StringUtils.isEmpty(group)) {
            return;
        }else if (group.startsWith("Act-")) {  //特殊二维码处理
            onScanActCode(group);
            return;
        }

        // Unlike validDevice, nothing guards against a second registration request while one is
        // running.
        mProView.setVisibility(View.VISIBLE);
        mInputView.setVisibility(View.GONE);
        mRetryView.setVisibility(View.GONE);
        RegisterRequest req = new RegisterRequest();
        req.setValid(false);
        req.setTg_num(group);
        mLoginApi.registerDevice(req)
                .compose(new IOTransformer<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse>(getView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.isSuccess()){
                            String newGroup = response.getResultJson();
                            String locationFlag = response.getLocation_flag(); // 地理模版
                            String locationValue = response.getLocation_value();
                            // 地理模版的采集和上传间隔，模版关闭时为 0
                            GpsBean gps = "1".equals(locationFlag) ? JsonUtils.fromJson(locationValue, GpsBean.class) : null;
                            Constants.setCollectInterval(gps == null ? 0 : gps.getCollect_interval());
                            Constants.setUploadInterval(gps == null ? 0 : gps.getUpload_interval());
                            if (response.getServerUrl() != null){ // OTA下载地址
                                OTATask.getInstance().setServerAddress(response.getServerUrl());
                            }
                            OTATask.getInstance().setIntentDataForSet(response.getActionUrl()); // 远程设置下发动作URL
                            // An attached profile must parse to a PolicyBean; a null result
                            // returns to the input view without storing the group or leaving the
                            // screen, although the intervals and OTA settings above are already
                            // applied.
                            if (response.getValue() != null){ // 同时下发Profile
                                PolicyBean bean = JsonUtils.fromJson(response.getValue(), PolicyBean.class);
                                if (bean == null){
                                    mProView.setVisibility(View.GONE);
                                    mInputView.setVisibility(View.VISIBLE);
                                    return;
                                }
                                onRegisterSuccess(newGroup, locationFlag, locationValue, bean);
                            }else{
                                onRegisterSuccess(newGroup);
                            }
                        }else{
                            ToastUtils.showToast(mContext, response.getMessage());
                            mProView.setVisibility(View.GONE);
                            mInputView.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onException(AppException e) {
                        // A registration exception returns to the input view with the error
                        // message instead of the retry view.
                        LogUtils.error("设备注册失败", e);
                        ReportApiProxy.reportError(1);
                        ToastUtils.showToast(mContext, e.getMessage());
                        mProView.setVisibility(View.GONE);
                        mInputView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 成功(注册)
     */
    void onRegisterSuccess(String newGroup) {
        // Empties the system group that validDevice falls back to on status "4".
        Constants.setGroupBySystem(""); //清除系统缓存组

        LogUtils.log("注册成功");

        // The group is written and push switched only when it differs; equals is called on the
        // stored value, so that value must be non-null.
        String oldGroup = Constants.getGroup();
        if (!oldGroup.equals(newGroup)){
            LogUtils.log(String.format("切换组：%s -> %s", oldGroup, newGroup));
            Constants.setGroup(newGroup);
            PushUtils.changeGroup(mContext); //切换组
        }

        LogUtils.log("注册成功设备放行，进入初始化界面");
        gotoMainPage();
    }

    /**
     * 注册成功
     */
    void onRegisterSuccess(String newGroup, String locationFlag, String locationVallue, PolicyBean bean) {
        Constants.setGroupBySystem(""); //清除系统缓存组

        LogUtils.log("注册成功");

        String oldGroup = Constants.getGroup();
        if (!oldGroup.equals(newGroup)){
            LogUtils.log(String.format("切换组：%s -> %s", oldGroup, newGroup));
            Constants.setGroup(newGroup);
            PushUtils.changeGroup(mContext); //切换组
        }
        // profile
        ProfileTask.getInstance().profileAction(bean, true, false);

        gotoMainPage();
    }

    /**
     * 组验证成功
     */
    void onValidSuccess(String newGroup) {
        // Same group bookkeeping as registration, reached from validDevice on success.
        Constants.setGroupBySystem(""); //清除系统缓存组

        LogUtils.log("校验绑定成功");

        String oldGroup = Constants.getGroup();
        if (!oldGroup.equals(newGroup)){
            LogUtils.log(String.format("切换组：%s -> %s", oldGroup, newGroup));
            Constants.setGroup(newGroup);
            PushUtils.changeGroup(mContext); //切换组
        }

        LogUtils.log("设备放行，进入主界面");
        gotoMainPage();
    }

    /**
     * Public with a single View parameter, the form Android needs for a handler named in a
     * layout's onClick attribute; nothing in this class calls it.
     */
    public void gotoset(View view) {
        startActivity(new Intent(mContext, SettingsActivity.class));
    }

    @Override
    protected void onAcceptScanResult(String data) {
        LogUtils.log("扫描数据 = " + data);
        // Null data is dropped. "Act-" codes go to activation. Text starting with "{" is parsed as
        // a string map and its "group" entry is registered; e.g. {"group":"A12"} fills the field
        // with A12 and registers it. Anything else is ignored.
        if (data == null) return;
        if (data.startsWith("Act-")) { // 自定义格式 Act-[业务码]
            onScanActCode(data);
            return;
        }
        if (data.startsWith("{")) {  // JSON格式
            Map<String, String> map = JsonUtils.fromJson(data, new TypeHook<Map<String, String>>() {
            }.getType());
            // Unparsable JSON yields no map and the scan is ignored.
            if (map == null) {
                return;
            }
            String group = map.get("group");
            if (!StringUtils.isEmpty(group)) {
                mGroupView.setText(group);
                registerDevice(group);
            }
        }
    }

    private void onScanActCode(String actCode) {
        // The whole scanned code is sent as the group, along with the device MAC address and
        // serial number.
        ActivateAccountRequest req = new ActivateAccountRequest();
        req.setGroup(actCode);
        req.setMac(DeviceUtils.getMACAddress());
        req.setSn(DeviceUtils.getSN());

        mProView.setVisibility(View.VISIBLE);
        mInputView.setVisibility(View.GONE);
        mRetryView.setVisibility(View.GONE);

        // Threading is set here with the io scheduler directly rather than through IOTransformer
        // as in the other two calls.
        mLoginApi.activateAccount(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse>(getView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.isSuccess()) {
                            // The returned group is registered like a typed one; if it also starts
                            // with "Act-", registerDevice sends it back here.
                            String group = response.getResultJson();
                            // 获取组名，进行注册
                            mGroupView.setText(group);
                            registerDevice(group);
                        } else {
                            mProView.setVisibility(View.GONE);
                            mInputView.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(mContext, response.getMessage());
                        }
                    }

                    @Override
                    public void onException(AppException e) {
                        LogUtils.error("设备注册失败", e);
                        ReportApiProxy.reportError(1);
                        ToastUtils.showToast(mContext, e.getMessage());
                        mProView.setVisibility(View.GONE);
                        mInputView.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void gotoMainPage(){
        startActivity(new Intent(mContext, MainFixedActivity.class));
        // Finishing removes login from the back stack, so back from the main page does not return
        // here.
        finish();
    }

}

/*
 * Shows a splash screen that seeds preference defaults, asks for coarse and fine location
 * permission, and then routes the user on. If the permission result is true, initLocation starts a
 * single high-accuracy AMap fix whose listener stores the province and city through PreDataUtils,
 * or seeds a "LocationProvince" default when the fix fails. Routing runs separately in onComplete,
 * on a background thread that sleeps two seconds and then opens the guide, main or login screen
 * and finishes. Routing never waits for the location callback. onDestroy releases the client that
 * initLocation created.
 */
package com.syrirel.resourcecollect.module.login.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.luck.picture.lib.permissions.RxPermissions;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseActivity;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.utils.BarUtils;
import com.syrirel.resourcecollect.compinent.utils.LogUtils;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.PreferenceUtil;
import com.syrirel.resourcecollect.modules.MainActivity;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class SplashActivity extends BaseActivity {

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    @Override
    protected int bindLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //设置状态栏透明
        BarUtils.setStatusBarAlpha(this, 0, true);
        // Writes "全国" only when the key is absent, so a city saved earlier survives a relaunch.
        if (!PreferenceUtil.containKey(getContext(), "myCityName")){
            PreferenceUtil.putString(getContext(), "myCityName", "全国");
        }
        // 动态请求权限
        RxPermissions permission = new RxPermissions(this);
        // onNext gets a Boolean for the request; onComplete does the routing whether or not
        // permission was granted.
        permission.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull Boolean granted) {
                // On true the location fix starts; on false only a toast is shown and the app
                // still moves on after the delay.
                if (granted) {
                    //定位请求
                    initLocation();
                } else {
                    Toast.makeText(SplashActivity.this, "申请地理位置权限被拒绝", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
                // A plain thread keeps the two-second sleep off the UI thread; the screen choice
                // and finish() also run on this thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            // Runs after the sleep, so it only fills in "全国" if the location
                            // listener has not written this key by then.
                            if (!PreferenceUtil.containKey(getContext(), "LocationProvince")) {
                                PreferenceUtil.putString(getContext(), "LocationProvince", "全国");
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Checked in order: if the guide flag is false (for example on a first
                        // launch) the guide opens; otherwise the login flag chooses between
                        // MainActivity and LoginActivity.
                        if (!PreDataUtils.getIsGlide(getContext())) {
                            GlideActivity.startActivity(getContext());
                        } else if (PreDataUtils.getIsLogin(getContext())) {
                            startActivity(new Intent(getContext(), MainActivity.class));
                        } else {
                            LoginActivity.startActivity(getContext());
                        }
                        // Finishing takes the splash off the back stack, so Back from the next
                        // screen does not return here.
                        finish();
                    }
                }).start();
            }
        });

    }

    /**
     * Builds a client on the application context with getDefaultOption and registers a listener,
     * then starts locating. This is called only when the permission result is true.
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位参数
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        // 定位成功回调信息，设置相关消息
                        PreDataUtils.setProvince(getContext(), aMapLocation.getProvince().replace("省", "").replace("市", ""));
                        PreDataUtils.setCity(getContext(), aMapLocation.getCity().replace("市", ""));
                        LogUtils.i("定位成功：" + aMapLocation.getProvince() + aMapLocation.getCity());
                    } else {
                        //定位失败
                        if (!PreferenceUtil.containKey(getContext(), "LocationProvince")) {
                            PreferenceUtil.putString(getContext(), "LocationProvince", "全国");
                        }
                        LogUtils.i("定位失败:" + "错误码:" + aMapLocation.getErrorCode() + ",错误信息:" + aMapLocation.getErrorInfo() + ",错误描述:" + aMapLocation.getLocationDetail());
                    }
                } else {
                    //定位失败
                    if (!PreferenceUtil.containKey(getContext(), "LocationProvince")) {
                        PreferenceUtil.putString(getContext(), "LocationProvince", "全国");
                    }
                    LogUtils.i("定位失败，loc is null");
                }

            }
        });
        //启动定位
        locationClient.startLocation();
    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    /**
     * 默认的定位参数
     */
    public AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        // Single-shot mode, so the listener is set up to handle one result rather than continuous
        // updates.
        mOption.setOnceLocation(true);//设置单次定位
        return mOption;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁定位客户端
        if (locationClient != null) {
            // Destroys the client and clears both fields so no later code reuses a released
            // client.
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
}

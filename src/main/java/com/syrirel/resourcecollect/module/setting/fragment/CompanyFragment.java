/*
 * Collects enterprise verification data for the hosting RealActivity: five text fields, a
 * business-term start and end date chosen through two date pickers, an open-ended-term checkbox,
 * and three photos picked one at a time. Tapping an image launches the picture selector with that
 * image's request code, and onActivityResult matches the code to store the returned path and show
 * a preview. The confirm button checks every value in a fixed order, then hands them, the token
 * and the open-ended flag to the activity's presenter. initView must run before any click, because
 * it sets activity and builds both pickers.
 */
package com.syrirel.resourcecollect.module.setting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.base.BaseFragment;
import com.syrirel.resourcecollect.compinent.utils.DateUtils;
import com.syrirel.resourcecollect.compinent.utils.FunctionManager;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.StrUtils;
import com.syrirel.resourcecollect.compinent.utils.ViewUtils;
import com.syrirel.resourcecollect.compinent.utils.glide.GlideUtils;
import com.syrirel.resourcecollect.module.setting.activity.RealActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CompanyFragment extends BaseFragment {

    @BindView(R.id.ed_comparyName)
    EditText edComparyName;
    @BindView(R.id.ed_shortName)
    EditText edShortName;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_companyId)
    EditText edCompanyId;
    @BindView(R.id.ed_address)
    EditText edAddress;
    @BindView(R.id.tv_startTime)
    TextView tvStartTime;
    @BindView(R.id.tv_endTime)
    TextView tvEndTime;
    @BindView(R.id.img_front)
    ImageView imgFront;
    @BindView(R.id.img_contrary)
    ImageView imgContrary;
    @BindView(R.id.img_license)
    ImageView imgLicense;
    @BindView(R.id.cb_Long)
    CheckBox cbLong;


    /**
     * Request codes passed to FunctionManager.getSingleImage and matched in onActivityResult to
     * decide which path and preview a picked image fills, so the three must stay distinct.
     */
    public static final int FRONT=100;
    public static final int CONTRARY=101;
    public static final int LICENSE=102;

    /**
     * Built once in initView; the null checks in onViewClicked skip showing a picker that has not
     * been built yet.
     */
    private TimePickerView startPicker, endPicker;

    /**
     * Compressed image paths set in onActivityResult; each stays null until its picture is chosen,
     * and a null or empty one blocks submission.
     */
    private String frontPath ;
    private String contraryPath;
    private String licensePath;
    /**
     * Host activity, cast in initView; submission reaches the presenter through it, so this
     * fragment only works inside a RealActivity, otherwise the cast throws.
     */
    private RealActivity activity;

    /**
     * Open-ended term flag sent to the presenter as text: 0 for a dated end, 1 while cbLong is
     * checked.
     */
    private int isLong=0;


    @Override
    public int getContentViewId() {
        return R.layout.fragment_company;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    @Override
    protected void initView() {
        activity=(RealActivity)getActivity();
        initTimePicker();
        // Checking the box locks the end-date field and fills it with the open-ended label, which
        // also satisfies the empty-end check on submit; unchecking re-enables the field and clears
        // it, so a real end date must be picked again.
        cbLong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ViewUtils.disableId(tvEndTime);
                    tvEndTime.setText("长期");
                    isLong=1;
                    return;
                }
                ViewUtils.enableId(tvEndTime);
                tvEndTime.setText("");
                isLong=0;
            }
        });
    }
    /**
     * 初始化营业期限时间选择器
     */
    private void initTimePicker() {

        // Calendar is lenient by default, so day 0 of January resolves to the last day of the
        // previous December: the allowed range runs from 31 Dec 1989 to 31 Dec 2029, and both
        // pickers open on the current date.
        Calendar select_Date = Calendar.getInstance();
        Calendar start_Date = Calendar.getInstance();
        Calendar end_Date = Calendar.getInstance();
        start_Date.set(1990, Calendar.JANUARY, 0);
        end_Date.set(2030, Calendar.JANUARY, 0);


        // 开始时间选择器
        startPicker = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                TextView tv = (TextView) v;
                tv.setText(DateUtils.dateToYMD(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setDividerColor(ContextCompat.getColor(getContext(), R.color.ea))
                .setContentSize(20)
                .setDate(select_Date)
                .setRangDate(start_Date, end_Date)
                .build();


        // 结束时间选择器

        this.endPicker = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                TextView tv = (TextView) v;
                tv.setText(DateUtils.dateToYMD(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setDividerColor(ContextCompat.getColor(getContext(), R.color.ea))
                .setContentSize(20)
                .setDate(select_Date)
                .setRangDate(start_Date, end_Date)
                .build();

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, keeping any earlier path and preview.
        if(resultCode == Activity.RESULT_OK){

            switch (requestCode) {
                case FRONT:

                    // 图片选择结果回调

                    if(data != null) {
                        // Only the first entry of the returned list is read; its compressed path
                        // is kept for submission and loaded into the matching preview with Glide.
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        LocalMedia localMedia=selectList.get(0);
                        frontPath = localMedia.getCompressPath();
                        GlideUtils.loadImage(getContext(), frontPath, imgFront);

                    }
                    break;
                case CONTRARY:

                    if(data != null) {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        LocalMedia localMedia=selectList.get(0);
                        contraryPath = localMedia.getCompressPath();
                        GlideUtils.loadImage(getContext(), contraryPath, imgContrary);
                    }
                    break;
                case LICENSE:
                    if(data != null) {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        LocalMedia localMedia=selectList.get(0);
                        licensePath = localMedia.getCompressPath();
                        GlideUtils.loadImage(getContext(), licensePath, imgLicense);
                    }
                    break;

            }
    }
    }

    @OnClick({R.id.btn_sure, R.id.tv_startTime, R.id.tv_endTime, R.id.img_front, R.id.img_contrary,R.id.img_license})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Checks run in a fixed order and stop at the first missing value, so the user sees
            // one toast at a time; text is trimmed, so whitespace-only input counts as empty.
            case R.id.btn_sure:

                // 获取所有的值

                String enterpriseName = edComparyName.getText().toString().trim();
                String abbreviation = edShortName.getText().toString().trim();
                String codexName = edName.getText().toString().trim();
                String  registerNumber= edCompanyId.getText().toString().trim();
                String companySite= edAddress.getText().toString().trim();
                String  operatingStart= tvStartTime.getText().toString().trim();
                String operatingEnd = tvEndTime.getText().toString().trim();



                if(StrUtils.isEmptyOrNull(enterpriseName)){
                    showToast("请输入企业名称");
                    return;
                }
                if(StrUtils.isEmptyOrNull(abbreviation)){
                    showToast("请输入昵称认证");
                    return;
                }
                if(StrUtils.isEmptyOrNull(codexName)){
                    showToast("请输入法人姓名");
                    return;
                }
                if(StrUtils.isEmptyOrNull(registerNumber)){
                    showToast("请输入注册号");
                    return;
                }
                if(StrUtils.isEmptyOrNull(companySite)){
                    showToast("请输入公司地址");
                    return;
                }
                if(StrUtils.isEmptyOrNull(operatingStart)){
                    showToast("请输入营业期限开始时间");
                    return;
                }
                // While cbLong is checked the end field holds the open-ended label, so this check
                // passes without a picked date.
                if(StrUtils.isEmptyOrNull(operatingEnd)){
                    showToast("请输入企业名称营业期限结束时间");
                    return;
                }

                if(StrUtils.isEmptyOrNull(frontPath)){
                    showToast("请选择法人身份证正面照");
                    return;
                }
                if(StrUtils.isEmptyOrNull(contraryPath)){
                    showToast("请选择法人身份证反面照");
                    return;
                }
                if(StrUtils.isEmptyOrNull(licensePath)){
                    showToast("请选择营业执照照片");
                    return;
                }
                // Argument order must match the presenter's realCompany parameters; the token is
                // read through PreDataUtils and isLong is sent as "0" or "1".
                activity.mPresenter.realCompany(enterpriseName,abbreviation,codexName,registerNumber,companySite,operatingStart,operatingEnd,
                        frontPath,contraryPath,licensePath, PreDataUtils.getToken(getContext()),isLong+"");
                break;
            case R.id.tv_startTime:

                // Anchoring the picker to the tapped view is what lets its listener write the
                // chosen date back into that same field.
                if(this.startPicker != null){
                    startPicker.show(view);
                }

                break;
            case R.id.tv_endTime:

                if(this.endPicker != null){
                    endPicker.show(view);
                }
                break;
            case R.id.img_front:

                // Each image launches the selector with its own request code; the result comes
                // back through onActivityResult above.
                FunctionManager.getSingleImage(this,FRONT);
                break;
            case R.id.img_contrary:
                FunctionManager.getSingleImage(this,CONTRARY);
                break;
            case R.id.img_license:
                FunctionManager.getSingleImage(this,LICENSE);
                break;

        }
    }
}

/*
 * Collects personal identity verification for the hosting RealActivity: name, ID number and
 * nickname fields plus front, back and hand-held ID photos. Tapping an image launches the picture
 * selector with that image's request code, and onActivityResult stores the returned compressed
 * path and shows a preview. The confirm button checks each value in turn, stopping at the first
 * gap, then passes them with the token to the activity's presenter.
 */
package com.syrirel.resourcecollect.module.setting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.base.BaseFragment;
import com.syrirel.resourcecollect.compinent.utils.FunctionManager;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.StrUtils;
import com.syrirel.resourcecollect.compinent.utils.glide.GlideUtils;
import com.syrirel.resourcecollect.module.setting.activity.RealActivity;

import java.util.List;

public class PersonFragment extends BaseFragment {


    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_id)
    EditText edId;
    @BindView(R.id.ed_shortName)
    EditText edShortName;
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.img_front)
    ImageView imgFront;
    @BindView(R.id.img_contrary)
    ImageView imgContrary;



    /**
     * Request codes given to getSingleImage and matched in onActivityResult to route a picked
     * image to its path and preview.
     */
    public static final int FRONT=100;
    public static final int CONTRARY=101;
    public static final int HEAD=102;

    /**
     * Set in initView by casting the host; submission goes through its presenter, so the host must
     * be a RealActivity.
     */
    private RealActivity activity;

    /**
     * Compressed paths of the picked photos; each is null until chosen, and a null or empty one
     * stops submission with a toast.
     */
    String frontPath;
    String contraryPath;
    String headPath;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_person;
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

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results leave earlier selections and previews in place.
        if(resultCode == Activity.RESULT_OK){

            switch (requestCode) {
                case FRONT:

                    // 图片选择结果回调

                    if(data != null) {
                        // Reads only the first returned item, keeps its compressed path and
                        // previews it with Glide.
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
                // The hand-held photo is shown in imgHead and sent last to the presenter.
                case HEAD:
                    if(data != null) {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        LocalMedia localMedia=selectList.get(0);
                        headPath = localMedia.getCompressPath();
                        GlideUtils.loadImage(getContext(), headPath, imgHead);
                    }
                    break;


            }
        }
    }

    @OnClick({R.id.btn_sure, R.id.img_head,R.id.img_front, R.id.img_contrary})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:

                // Fields are trimmed, so blank input fails the checks; the nickname is checked
                // before the ID number even though the ID field is read first.
                String name = edName.getText().toString().trim();
                String card = edId.getText().toString().trim();
                String  nickName= edShortName.getText().toString().trim();

                if(StrUtils.isEmptyOrNull(name)){
                    showToast("请输入姓名");
                    return;
                }
                if(StrUtils.isEmptyOrNull(nickName)){
                    showToast("请输入昵称认证");
                    return;
                }
                if(StrUtils.isEmptyOrNull(card)){
                    showToast("请输入身份证");
                    return;
                }

                if(StrUtils.isEmptyOrNull(frontPath)){
                    showToast("请选择身份证正面照片");
                    return;
                }
                if(StrUtils.isEmptyOrNull(contraryPath)){
                    showToast("请选择身份证反面照片");
                    return;
                }
                if(StrUtils.isEmptyOrNull(headPath)){
                    showToast("请选择身份证手持照片");
                    return;
                }

                // The token goes first here, unlike realCompany where it sits near the end; the
                // order must match the presenter's realPerson parameters.
                activity.mPresenter.realPerson(PreDataUtils.getToken(getContext()),nickName,name,card,
                        frontPath,contraryPath,headPath);



                break;
            case R.id.img_head:
                // HEAD is the hand-held ID photo, as its toast above names it.
                FunctionManager.getSingleImage(this,HEAD);

                break;
            case R.id.img_front:
                FunctionManager.getSingleImage(this,FRONT);
                break;
            case R.id.img_contrary:
                FunctionManager.getSingleImage(this,CONTRARY);

                break;

        }
    }
}

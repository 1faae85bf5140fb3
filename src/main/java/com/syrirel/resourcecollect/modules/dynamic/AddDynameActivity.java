/*
 * Publishes a moment: have or need, text, labels and up to nine photos, sent with the stored
 * province and city. Tapping 发布 runs publish, guarded by the publishing flag so only one request
 * is active at a time. A 401 reply gets a new token from TokenUtils and publish runs again with
 * it. Any other reply clears the flag and shows the message, and on error 0 it posts the refresh
 * event and closes the screen. Picked photos go into the photos list, and showPhotos rebuilds the
 * thumbnails from it after each change.
 */
package com.syrirel.resourcecollect.modules.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.base.BaseTitleActivity;
import com.syrirel.resourcecollect.compinent.utils.DisplayUtil;
import com.syrirel.resourcecollect.compinent.utils.FunctionManager;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.StrUtils;
import com.syrirel.resourcecollect.compinent.utils.TokenUtils;
import com.syrirel.resourcecollect.compinent.utils.glide.GlideUtils;
import com.syrirel.resourcecollect.compinent.utils.gson.GsonUtil;
import com.syrirel.resourcecollect.module.login.data.CodeData;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态: have or need, text, labels and up to nine photos, sent with the stored province and
 * city. On success the matching feed is told to refresh (event 2 have, 3 need).
 */
public class AddDynameActivity extends BaseTitleActivity {
    /**
     * Caps both the picker request and the list; the add button hides once the cap is reached.
     */
    private static final int MAX_PHOTOS = 9;

    @BindView(R.id.rb_have)
    RadioButton rbHave;
    @BindView(R.id.ed_content)
    EditText edContent;
    @BindView(R.id.ed_label)
    EditText edLabel;
    @BindView(R.id.lay_photos)
    FlexboxLayout layPhotos;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.tv_location)
    TextView tvLocation;

    /**
     * Paths of the compressed images, in the order they were picked; the thumbnails and the file
     * parts follow this order.
     */
    private final List<String> photos = new ArrayList<>();
    /**
     * True from the tap that starts a publish until that request ends; the 401 retry keeps it
     * true.
     */
    private boolean publishing;

    @Override
    protected int bindLayout() {
        return R.layout.activity_add_dyname;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initBackToolbar("发布动态", "发布");
        String province = PreDataUtils.getProvince(getContext());
        String city = PreDataUtils.getCity(getContext());
        // Shows 位置未知 with no province, just the province when the city is empty or equals it,
        // otherwise province·city; province A and city B show A·B.
        tvLocation.setText(StrUtils.isEmptyOrNull(province) ? "位置未知"
                : StrUtils.isEmptyOrNull(city) || province.equals(city) ? province : province + "·" + city);
    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    @Override
    public void onClickRight() {
        if (StrUtils.isEmptyOrNull(edContent.getText().toString())) {
            showToast("请输入内容");
        } else if (!publishing) {
            // Set before sending, so another tap during the request or the token refresh cannot
            // post twice.
            publishing = true;
            publish(PreDataUtils.getToken(getContext()));
        }
    }

    @OnClick(R.id.img_add)
    public void onViewClicked() {
        // Asks only for the free slots: with four photos chosen the picker may return 9 - 4 = 5.
        FunctionManager.getMultiImage(this, MAX_PHOTOS - photos.size());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                // Checked again for each result, so any results beyond nine are dropped rather
                // than overflowing the list.
                if (photos.size() < MAX_PHOTOS) {
                    // Stores the compressed path, so the compressed files are what gets uploaded.
                    photos.add(media.getCompressPath());
                }
            }
            showPhotos();
        }
    }

    /** The thumbnails ahead of the add button; a tap on one takes it out. */
    private void showPhotos() {
        // Removes every child except the last, the add button, so the thumbnails can be rebuilt
        // from photos without duplicates.
        layPhotos.removeViews(0, layPhotos.getChildCount() - 1);
        // Each thumbnail is an 80 dp square.
        int size = DisplayUtil.dip2px(getContext(), 80);
        for (int i = 0; i < photos.size(); i++) {
            final String path = photos.get(i);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(size, size);
            // A tenth of the size as right and bottom gap, so 80 dp thumbnails are spaced 8 dp
            // apart.
            params.setMargins(0, 0, size / 10, size / 10);
            // Inserted at index i, so the thumbnails keep list order and stay ahead of the add
            // button.
            layPhotos.addView(imageView, i, params);
            GlideUtils.loadImage(getContext(), path, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by path: if one path was picked twice, the first match goes. The
                    // list is then redrawn, which also shows the add button again.
                    photos.remove(path);
                    showPhotos();
                }
            });
        }
        imgAdd.setVisibility(photos.size() < MAX_PHOTOS ? View.VISIBLE : View.GONE);
    }

    /** Labels as typed, split at commas or spaces, sent comma-separated. */
    private String labels() {
        StringBuilder labels = new StringBuilder();
        // Splits at runs of ASCII commas, full-width commas, 、 and whitespace, so "a，b  c" becomes
        // a, b and c.
        for (String label : edLabel.getText().toString().split("[,，、\\s]+")) {
            // A leading separator yields an empty first piece, which is skipped here.
            if (!label.isEmpty()) {
                // Commas go only between labels, so a, b and c are sent as a,b,c with no leading
                // or trailing comma.
                labels.append(labels.length() == 0 ? "" : ",").append(label);
            }
        }
        return labels.toString();
    }

    private void publish(String token) {
        // Read on every call, so a retry after a token refresh uses the radio button's current
        // state.
        final int type = rbHave.isChecked() ? 1 : 2;
        // The token travels in the query string; a 401 code in the reply triggers the refresh
        // below.
        PostRequest<String> request = OkGo.<String>post("http://api.example/v1/api/mobile/moment/addMoment?access_token=" + token)
                .tag(this)
                .params("momentType", type + "")
                .params("content", edContent.getText().toString().trim())
                .params("lableWord", labels())
                .params("province", PreDataUtils.getProvince(getContext()))
                .params("city", PreDataUtils.getCity(getContext()));
        for (String path : photos) {
            // Every photo is added under the same key file, so the server gets one part per photo;
            // with no photos no file is sent.
            request.params("file", new File(path));
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CodeData data = GsonUtil.GsonToBean(response.body(), CodeData.class);
                // 401 means the token was refused: TokenUtils gets a new one and publish runs
                // again with it while publishing stays true.
                if (data.getCode() == 401) {
                    TokenUtils.getInstance().getCode(getContext(), new TokenUtils.Token() {
                        @Override
                        public void onSuccess(String token) {
                            publish(token);
                        }

                        @Override
                        public void onFail(String message) {
                            // A failed refresh ends the attempt, so the flag is cleared and the
                            // user can tap again.
                            publishing = false;
                            showToast(message);
                        }
                    });
                } else {
                    // Cleared before the result is shown, so a refused post can be tapped again at
                    // once.
                    publishing = false;
                    showToast(data.getMessage());
                    // Only error 0 sends the refresh event and closes the screen; otherwise the
                    // draft stays for editing.
                    if (data.getError() == 0) {
                        EventBus.getDefault().post(new BaseEvent<>(type == 1 ? 2 : 3, null));
                        finish();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // HTTP failures also clear the flag, so the user can retry with the same draft.
                publishing = false;
                showToast("错误代码:" + response.code() + ",错误信息:" + response.message());
            }
        });
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AddDynameActivity.class));
    }
}

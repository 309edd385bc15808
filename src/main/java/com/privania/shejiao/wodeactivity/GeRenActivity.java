/*
 * Shows and edits the signed-in user's profile. Each onResume fetches two things: the isPerfect
 * flag, which decides whether the name, sex, birth-date and verification rows open the
 * verification screen, and the profile, which shezhiData renders and keeps in wodeInfo. Edits come
 * from the height and weight pickers, the nickname editor action and a new avatar photo. Each
 * sends only its own keys through uploadPerfert, which fetches the profile again on success. An
 * avatar is first uploaded as a file, and the returned path is then saved as headPortrait.
 */
package com.privania.shejiao.wodeactivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privania.shejiao.R;
import com.privania.shejiao.YiYuanApp;
import com.privania.shejiao.base.MySupportActivity;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.BaseResponse;
import com.privania.shejiao.model.FileUploadRes;
import com.privania.shejiao.model.WoDeIsPerectRes;
import com.privania.shejiao.model.WodeInfo;
import com.privania.shejiao.utils.IdCardNumberUtils;
import com.privania.shejiao.utils.MSToast;
import com.privania.shejiao.weight.PhotoChangePopup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

public class GeRenActivity extends MySupportActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvTouiang;
    private RelativeLayout mRlTouxiang;
    private TextView mEtName;
    private TextView mTvRenzheng;
    private TextView mEtXingming;
    private TextView mEtXingbie;
    private TextView mEtCushengriqi;
    private TextView mEtTizhong;
    private TextView mEtShengao;
    private TextView mEtPhone;
    private RelativeLayout mLlTizhong;
    private RelativeLayout mLlShengao;
    private RelativeLayout mRlXingbie;
    private RelativeLayout mRlChusheng;
    private PhotoChangePopup dialog;//图片选择框
    /**
     * Stays false until the ISPERFECT reply arrives, so taps on the gated rows before then do
     * nothing.
     */
    private boolean isPerfect = false;
    /** The profile last loaded; a failed save or upload shows it again. */
    private WodeInfo wodeInfo;

    @Override
    protected void initView() {
        super.initView();
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mIvTouiang = findViewById(R.id.iv_touiang);
        mRlTouxiang = findViewById(R.id.rl_touxiang);
        mEtName = findViewById(R.id.et_name);
        mTvRenzheng = findViewById(R.id.tv_renzheng);
        mEtXingming = findViewById(R.id.et_xingming);
        mEtXingbie = findViewById(R.id.et_xingbie);
        mEtCushengriqi = findViewById(R.id.et_cushengriqi);
        mEtTizhong = findViewById(R.id.et_tizhong);
        mEtShengao = findViewById(R.id.et_shengao);
        mEtPhone = findViewById(R.id.et_phone);
        mIvBack.setOnClickListener(this);
        mTvRenzheng.setOnClickListener(this);
        mIvTouiang.setOnClickListener(this);
        mLlTizhong = findViewById(R.id.ll_tizhong);
        mLlShengao = findViewById(R.id.ll_shengao);
        mRlXingbie = findViewById(R.id.rl_xingbie);
        mRlChusheng = findViewById(R.id.rl_chusheng);
        mLlTizhong.setOnClickListener(this);
        mLlShengao.setOnClickListener(this);
        mEtXingming.setOnClickListener(this);
        mRlXingbie.setOnClickListener(this);
        mRlChusheng.setOnClickListener(this);
        mEtName.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The two requests run independently and their replies may arrive in either order; neither
        // one waits for the other.
        getIsPerfect();
        getPatientInfo();
    }

    private void getIsPerfect() {
        IRequest.get(this, RequestPathConfig.ISPERFECT).execute1(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                WoDeIsPerectRes res = GsonUtils.object(result, WoDeIsPerectRes.class);
                // Only a successful code updates the flag, and a network error leaves the previous
                // value in place.
                if (res.getCode() == AppNetCode.OKCODE) {
                    isPerfect = res.isData();
                } else {
                    MSToast.show(res.getMessage());
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private void getPatientInfo() {
        IRequest.get(this, RequestPathConfig.FINDPATIENTINFO).execute1(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                WodeInfo info = GsonUtils.object(result, WodeInfo.class);
                // A non-OK reply or a network error changes neither the screen nor wodeInfo.
                if (info.getCode() == AppNetCode.OKCODE) {
                    wodeInfo = info;
                    shezhiData(info);
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void shezhiData(WodeInfo info) {
        mEtName.setText(info.getData().getNickName());
        mEtPhone.setText(info.getData().getPhone());
        Glide.with(this).load(info.getData().getHeadPortrait())
                .apply(new RequestOptions()
                        .centerCrop()
                        .transform(new CircleCrop())
                        .placeholder(R.mipmap.icon_touxiang))
                .into(mIvTouiang);

        mEtXingming.setText(info.getData().getName());
        // Birth date and sex are derived from the ID card number, not read from separate fields;
        // the sex text comes from the map key sex_by_string. With no ID card these labels keep
        // whatever they showed before.
        if (!TextUtils.isEmpty(info.getData().getIdCard())) {
            String birthDayFromIdCard = IdCardNumberUtils.getBirthDayFromIdCard(info.getData().getIdCard());
            mEtCushengriqi.setText(birthDayFromIdCard);
            String sexByString = (String) IdCardNumberUtils.getSexFromIdCard(info.getData().getIdCard()).get("sex_by_string");
            mEtXingbie.setText(sexByString);
        }
        // A height or weight of 0 counts as unset and shows 请选择, as before any pick.
        if (info.getData().getHeight() != 0) {
            mEtShengao.setText(info.getData().getHeight() + "cm");
        } else {
            mEtShengao.setText("请选择");
        }
        if (info.getData().getWeight() != 0) {
            mEtTizhong.setText(info.getData().getWeight() + "kg");
        } else {
            mEtTizhong.setText("请选择");
        }
        if (!TextUtils.isEmpty(info.getData().getIdCard())) {
            mTvRenzheng.setText("已认证");
            // A disabled view does not deliver clicks, so once an ID card exists the verification
            // label stops responding.
            mTvRenzheng.setEnabled(false);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        mTvTitle.setText("个人信息");
        // The popup must exist before setListener runs, because setListener registers its callback
        // on it.
        dialog = new PhotoChangePopup(this);
        setListener();
    }

    private void setListener() {
        dialog.setListener(new PhotoChangePopup.DialogOnClickListener() {
            @Override
            public void onClick(View v, int type) {
                // Type 1 picks one photo from the gallery with a forced 1:1 crop. Any other type
                // opens the camera with cropping, and both results return through
                // onActivityResult.
                if (type == 1) {
                    PhotoPicker.builder()
                            .setPhotoCount(1)
                            .setPreviewEnabled(false)
                            .setCrop(true)
                            .setCropXY(1, 1)
                            .start(GeRenActivity.this);
                } else {
                    PhotoPicker.builder()
                            .setOpenCamera(true)
                            .setCrop(true)
                            .start(GeRenActivity.this);
                }
            }
        });
        mEtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The nickname is saved only on the IME search action; other editor actions return
                // false, so the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String nickName = mEtName.getText().toString();
                    Map<String, String> map = new HashMap<>();
                    map.put("nickName", nickName);
                    uploadPerfert(map);
                    mEtName.setText(nickName);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_renzheng) {
            // The same isPerfect flag decides between the verification screen and a toast for this
            // label.
            if (isPerfect) {
                ActivityUtils.startActivity(this, GeRenRenZhengActivity.class);
            } else {
                MSToast.show("已经认证");
            }
        } else if (v.getId() == R.id.iv_touiang) {
            dialog.showPhotoChangePop();
        } else if (v.getId() == R.id.rl_xingbie) {
            if (isPerfect) {
                ActivityUtils.startActivity(this, GeRenRenZhengActivity.class);
            }
        } else if (v.getId() == R.id.rl_chusheng) {
            if (isPerfect) {
                ActivityUtils.startActivity(this, GeRenRenZhengActivity.class);
            }
        } else if (v.getId() == R.id.et_xingming) {
            if (isPerfect) {
                ActivityUtils.startActivity(this, GeRenRenZhengActivity.class);
            }
        } else if (v.getId() == R.id.ll_shengao) {
            showShenGao(10);
        } else if (v.getId() == R.id.ll_tizhong) {
            showShenGao(11);
        } else if (v.getId() == R.id.et_name) {
            // Tapping the nickname opens a separate editing screen instead of editing it in place.
            ActivityUtils.startActivity(this, XiuGaiNiActivity.class);
        }
    }

    /**
     * type selects the field: 10 is height and 11 is weight. Any other value builds the picker, but
     * nothing is saved on selection.
     */
    private void showShenGao(int type) {
        // Three columns for hundreds, tens and ones: 0 to 2, then 0 to 9 twice, so a pick can only
        // be a value from 0 to 299.
        List<String> bai = new ArrayList<>();
        List<String> shi = new ArrayList<>();
        List<String> ge = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            bai.add(i + "");
        }
        for (int i = 0; i < 10; i++) {
            shi.add(i + "");
        }
        for (int i = 0; i < 10; i++) {
            ge.add(i + "");
        }
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int option3, View v) {
                //百位、十位、个位拼成数值
                int value = Integer.parseInt(bai.get(options1)) * 100 + Integer.parseInt(shi.get(options2)) * 10 + Integer.parseInt(ge.get(option3));
                // Example: indices 1, 7 and 5 give 1*100 + 7*10 + 5 = 175, which is saved and
                // shown as 175 with no unit until the profile reloads.
                if (type == 10) {
                    setHeight(value);
                    mEtShengao.setText(value + "");
                } else if (type == 11) {
                    setWeight(value);
                    mEtTizhong.setText(value + "");
                }
            }
        })
                .setOutSideCancelable(false)
                .setTitleText(type == 10 ? "选择身高cm" : "选择体重kg")
                .setSubmitColor(ContextCompat.getColor(YiYuanApp.mContext, R.color.wode_bg))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(YiYuanApp.mContext, R.color.wode_bg))//取消按钮文字颜色
                .build();
        // The three columns are independent, so every combination of digits can be selected.
        pickerView.setNPicker(bai, shi, ge);
        pickerView.show();
    }

    private void setWeight(int weight) {
        Map<String, String> map = new HashMap<>();
        map.put("weight", "" + weight);
        uploadPerfert(map);
    }

    private void setHeight(int height) {
        Map<String, String> map = new HashMap<>();
        map.put("height", "" + height);
        uploadPerfert(map);
    }

    private void showRiqi() {
        TimePickerView pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Formats the picked date as year-month-day, for example 1990-03-07, which is both
                // shown and sent as birthDay.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String birthDay = format.format(date);
                mEtCushengriqi.setText(birthDay);
                setBirData(birthDay);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setTitleText("选择出生日期")
                .setSubmitColor(ContextCompat.getColor(this, R.color.black))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(this, R.color.black))//取消按钮文字颜色
                .build();
        pickerView.show();
    }

    private void setBirData(String birthDay) {
        Map<String, String> map = new HashMap<>();
        map.put("birthDay", birthDay);
        uploadPerfert(map);
    }

    private void showXingBie() {
        List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int option3, View v) {
                String s = list.get(options1);
                // Any choice other than 男 maps to 2; the list holds only two entries.
                int sex = s.equals("男") ? 1 : 2;
                setSex(sex);
                mEtXingbie.setText(s);
            }
        })
                .setOutSideCancelable(false)
                .setTitleText("选择性别")
                .setSubmitColor(ContextCompat.getColor(YiYuanApp.mContext, R.color.wode_bg))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(YiYuanApp.mContext, R.color.wode_bg))//取消按钮文字颜色
                .build();
        // A single column, with no dependent second or third level.
        pickerView.setPicker(list, null, null);
        pickerView.show();
    }

    private void setSex(int sex) {
        Map<String, String> map = new HashMap<>();//1为男2为女
        map.put("sex", sex + "");
        uploadPerfert(map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; the two result codes decide which extra carries the
        // photo. A result of 2000 carries a gallery list, of which only the first path is used,
        // and 3000 carries a camera path under CAMEAR_PATH. A null intent, an empty list or an
        // empty path is ignored.
        if (resultCode == 2000) {
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(
                        PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            if (photos != null && !photos.isEmpty()) {
                setHeadUser(photos.get(0));
            }
        } else if (resultCode == 3000) {
            String path = data != null ? data.getStringExtra("CAMEAR_PATH") : null;
            if (!TextUtils.isEmpty(path)) {
                setHeadUser(path);
            }
        }
    }

    private void setHeadUser(String path) {
        // The path is not checked for existence; it is handed as-is to both the preview and the
        // upload.
        File file = new File(path);
        // The avatar previews the local file right away, before the upload finishes. If the upload
        // fails, the last loaded profile's avatar shows again.
        Glide.with(YiYuanApp.mContext).load(file)
                .apply(new RequestOptions()
                        .centerCrop()
                        .transform(new CircleCrop())
                        .placeholder(R.mipmap.icon_touxiang))
                .into(mIvTouiang);
        Map<String, File> map = new HashMap<>();
        map.put("file", file);
        // Multipart upload with the image under the key file and no string parameters; saving the
        // avatar needs a second request with the returned path.
        IRequest.post(this, RequestPathConfig.SYSFILESUPLOAD, null, map).execute2(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                FileUploadRes res = GsonUtils.object(result, FileUploadRes.class);
                if (res.getCode() == AppNetCode.OKCODE) {
                    Map<String, String> map = new HashMap<>();
                    // The server's stored path, not the local file, is what gets saved as the
                    // profile's headPortrait.
                    map.put("headPortrait", res.getData().getSrc());
                    uploadPerfert(map);
                } else {
                    MSToast.show(res.getMessage());
                    if (wodeInfo != null) {
                        shezhiData(wodeInfo);
                    }
                }
            }

            @Override
            public void onError(String error) {
                MSToast.show("网络异常，请稍后重试");
                if (wodeInfo != null) {
                    shezhiData(wodeInfo);
                }
            }
        });
    }

    /**
     * Each call posts only the keys in map. When the save succeeds, the profile is fetched again,
     * which overwrites any labels set optimistically; when it fails, the last loaded profile does.
     */
    private void uploadPerfert(Map<String, String> map) {
        // The same endpoint receives whichever single field is being changed; keys not in the map
        // are not sent.
        IRequest.post(this, RequestPathConfig.PERFECT, map).execute(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                BaseResponse response = GsonUtils.object(result, BaseResponse.class);
                if (response.getCode() == AppNetCode.OKCODE) {
                    // The reload runs only after a successful save, so the screen shows what the
                    // server now holds.
                    getPatientInfo();
                    MSToast.show("已保存");
                } else {
                    MSToast.show(response.getMessage());
                    if (wodeInfo != null) {
                        shezhiData(wodeInfo);
                    }
                }
            }

            @Override
            public void onError(String error) {
                MSToast.show("网络异常，请稍后重试");
                if (wodeInfo != null) {
                    shezhiData(wodeInfo);
                }
            }
        });
    }

    @Override
    public int setContentView() {
        // Layout that supplies every view id looked up in initView.
        return R.layout.fragment_wodegerenxinxi;
    }
}

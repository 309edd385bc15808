/*
 * Centered form popup for blood-pressure warning values (systolic, diastolic, heart rate) and an
 * emergency contact name and phone. Each time it opens, it fetches the patient profile and
 * prefills the fields that hold usable values. Confirm checks that all five fields are filled,
 * posts them to the warning-setting endpoint, and closes only when the server answers with the OK
 * code. Cancel tells the optional listener and closes without sending anything. Call showPublicPop
 * to display it, and set the listener before the user taps cancel.
 */
package com.privania.shejiao.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.privania.shejiao.R;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.BaseResponse;
import com.privania.shejiao.model.WodeInfo;
import com.privania.shejiao.utils.MSToast;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class JiLuFaZhiPop extends CenterPopupView {
    /**
     * Context from the constructor, used for the save request; the profile fetch uses getContext()
     * instead.
     */
    private Context mContext;

    private EditText mTvSousuoya;//收缩压
    private EditText mTvShuzhangya;//舒张压
    private EditText mTvXinlu;//心率
    private EditText mTvJinjilianxi;//紧急联系人
    private EditText mTvJinjishoujihao;//紧急手机号


    private TextView mTvQuxiao;//取消
    private TextView mTvQueding;//确定

    /**
     * Optional; when it is null, cancel still dismisses.
     */
    private DialogClickListner listner;

    public void setListner(DialogClickListner listner) {
        this.listner = listner;
    }



    public JiLuFaZhiPop(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mTvSousuoya = findViewById(R.id.tv_sousuoya);
        mTvShuzhangya = findViewById(R.id.tv_shuzhangya);
        mTvXinlu = findViewById(R.id.tv_xinlu);
        mTvJinjilianxi = findViewById(R.id.tv_jinjilianxi);
        mTvJinjishoujihao = findViewById(R.id.tv_jinjishoujihao);

        mTvQuxiao = findViewById(R.id.tv_quxiao);
        mTvQueding = findViewById(R.id.tv_queding);
        // Cancel notifies the listener first, if one is set, and then closes the popup without
        // saving.
        mTvQuxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listner != null) {
                    listner.dialogItemCancleClick();
                }
                dismiss();
            }
        });
        mTvQueding.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss by itself; the popup closes only on a successful save
                // response.
                shezhijinggaozhi();

            }
        });

    }

    /**
     * 设置血压记录预警值
     */
    private void shezhijinggaozhi() {
        String sousuoya = mTvSousuoya.getText().toString();
        String shuzhangya = mTvShuzhangya.getText().toString();
        String xinlu = mTvXinlu.getText().toString();
        String jinjilianxi = mTvJinjilianxi.getText().toString();
        String jinjishoujihao = mTvJinjishoujihao.getText().toString();
        // Checks run in field order and stop at the first empty field with a toast naming it. Only
        // non-empty text is required; numbers are not parsed or range-checked here.
        if (TextUtils.isEmpty(sousuoya)) {
            MSToast.show("请输入收缩压！");
            return;
        }
        if (TextUtils.isEmpty(shuzhangya)) {
            MSToast.show("请输入舒张压！");
            return;
        }
        if (TextUtils.isEmpty(xinlu)) {
            MSToast.show("请输入心率！");
            return;

        }
        if (TextUtils.isEmpty(jinjilianxi)) {
            MSToast.show("请输入紧急联系人！");
            return;
        }
        if (TextUtils.isEmpty(jinjishoujihao)) {
            MSToast.show("请输入紧急联系人手机号！");
            return;
        }
        // Values are sent as the raw typed strings; the systolic field goes under systolicPressure
        // and the diastolic field under diastolicPressure.
        Map<String, String> map = new HashMap<>();
        map.put("diastolicPressure", shuzhangya);
        map.put("systolicPressure", sousuoya);
        map.put("heartRate", xinlu);
        map.put("contactsName", jinjilianxi);
        map.put("contactsPhone", jinjishoujihao);
        IRequest.post(mContext, RequestPathConfig.PRESSURERECORDSETTINGWARNING, map)
                .execute(new RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        BaseResponse baseResponse = GsonUtils.object(result, BaseResponse.class);
                        // Only the OK code closes the popup; on any other code it stays open with
                        // the input kept. The server message is toasted in both cases.
                        if (baseResponse.getCode() == AppNetCode.OKCODE) {
                            dismiss();
                        }

                        MSToast.show(baseResponse.getMessage());

                    }

                    @Override
                    public void onError(String error) {

                    }
                });

    }

    //公共弹窗
    public void showPublicPop() {
        // The soft keyboard opens on show, so the edit fields can take input at once; tapping
        // outside closes the popup without saving.
        new XPopup.Builder(getContext())
                .dismissOnTouchOutside(true)
                .autoOpenSoftInput(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(this)
                .show();
    }


    @Override
    public int getMinimumWidth() {
        // Screen width less 30 pixels, e.g. 1080 → 1050, so the popup nearly spans the screen.
        return ScreenUtils.getScreenWidth() - 30;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.baojingzhi_pop;
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Runs on every show, so server values are refilled each time the popup opens.
        getPatientInfo();
    }

    /**
     * 获取个人信息
     */
    private void getPatientInfo() {
        IRequest.get(getContext(), RequestPathConfig.FINDPATIENTINFO)
                .execute1(new RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        WodeInfo wodeInfo = GsonUtils.object(result, WodeInfo.class);
                        // A non-OK code leaves the fields unchanged and only toasts the server
                        // message.
                        if (wodeInfo.getCode() == AppNetCode.OKCODE) {
                            shezhiData(wodeInfo);
                        } else {
                            MSToast.show(wodeInfo.getMessage());
                        }
                    }


                    @Override
                    public void onError(String error) {

                    }
                });

    }

    /**
     * 设置数据
     */
    private void shezhiData(WodeInfo wodeInfo) {
        // Only positive numbers and non-empty contact strings overwrite a field; zero or empty
        // values keep what the field already holds. Concatenating with "" turns a number into
        // text, because a bare int passed to setText would be read as a resource id.
        if (wodeInfo.getData().getDiastolicPressure() > 0)
            mTvShuzhangya.setText("" + wodeInfo.getData().getDiastolicPressure());
        if (wodeInfo.getData().getSystolicPressure() > 0)
            mTvSousuoya.setText("" + wodeInfo.getData().getSystolicPressure());
        if (wodeInfo.getData().getHeartRate() > 0)
            mTvXinlu.setText("" + wodeInfo.getData().getHeartRate());
        if (!TextUtils.isEmpty(wodeInfo.getData().getContactsName()))
            mTvJinjilianxi.setText("" + wodeInfo.getData().getContactsName());
        if (!TextUtils.isEmpty(wodeInfo.getData().getContactsPhone()))
            mTvJinjishoujihao.setText("" + wodeInfo.getData().getContactsPhone());
    }



    /**
     * Callbacks for the popup's buttons, registered through setListner.
     */
    public interface DialogClickListner {
        void dialogItemCancleClick();

        void dialogItemSuccessClick();
    }
}

/*
 * Lists the departments of one hospital and opens a department's doctor list on tap. newInstance
 * packs the hospital id, name and icon. initData shows the name, attaches the adapter and stores
 * the name in a field; only then does it post the department request, which sends that name as the
 * hospital filter when it is non-empty. Replies are appended to dataDTOS, the same list the
 * adapter displays, so a grid position indexes it directly. The back icon finishes the whole host
 * activity instead of popping one fragment.
 */
package com.privania.shejiao.homeactivity.wenrenfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privania.shejiao.R;
import com.privania.shejiao.adapter.HomeWenZhenDeartAdapter;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.DeartmentRes;
import com.privania.shejiao.utils.MSToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WenZhenKeFragment extends MySupportFragment implements View.OnClickListener {
    private GridView mGvList;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvIcon;
    private TextView mTvName;
    private HomeWenZhenDeartAdapter homeWenZhenDeartAdapter;
    /**
     * The hospital name from the arguments. Both the request filter and the item click read it, so
     * it must be set before getAllDepart runs.
     */
    private String name;
    /**
     * Holds the departments received so far. It is the same object the adapter shows, which keeps
     * grid positions and list indexes aligned.
     */
    private List<DeartmentRes.DataDTO> dataDTOS = new ArrayList<>();

    public static WenZhenKeFragment newInstance(String id, String name, String icon) {
        Bundle args = new Bundle();
        WenZhenKeFragment fragment = new WenZhenKeFragment();
        args.putString("id", id);
        args.putString("name", name);
        args.putString("icon", icon);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_homewenzhenkeshi;
    }

    @Override
    protected void findIDs(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mIvIcon = view.findViewById(R.id.iv_icon);
        mTvName = view.findViewById(R.id.tv_name);
        mGvList = view.findViewById(R.id.gv_list);
    }

    @Override
    protected void initData() {
        super.initData();
        mIvBack.setOnClickListener(this);
        mTvTitle.setText("问诊咨询");
        homeWenZhenDeartAdapter = new HomeWenZhenDeartAdapter(_mActivity);
        mGvList.setAdapter(homeWenZhenDeartAdapter);

        // This assignment has to stay ahead of getAllDepart, whose hospital filter reads the
        // field.
        name = getArguments().getString("name");
        String icon = getArguments().getString("icon");
        mTvName.setText(name);

        getAllDepart();
        mGvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the grid, whose adapter was given this same list, so it
                // picks the department that was shown.
                DeartmentRes.DataDTO dataDTO = dataDTOS.get(position);
                // Passes the department id, the department name and the hospital name; the next
                // screen filters its doctors by the last two.
                extraTransaction().start(WenZhenKeShiDocFragment.newInstance(
                        dataDTO.getId(), dataDTO.getDepartment(), name));
            }
        });
    }

    private void getAllDepart() {
        Map<String, String> params = new HashMap<>();
        // An empty or null name leaves the hospital key out, so the request becomes the unfiltered
        // form QuAnBuKeShiFragment sends.
        if (!TextUtils.isEmpty(name)) {
            params.put("hospital", name);
        }
        IRequest.post(_mActivity, RequestPathConfig.DOCTORGETDEPARTMENT, params).execute(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                DeartmentRes deartmentRes = GsonUtils.object(result, DeartmentRes.class);
                if (deartmentRes.getCode() == AppNetCode.OKCODE) {
                    // Appends the reply and re-hands the list to the adapter. getAllDepart runs
                    // only from initData, so one reply fills the list per setup.
                    dataDTOS.addAll(deartmentRes.getData());
                    setDearpetData();
                } else {
                    MSToast.show(deartmentRes.getMessage());
                }
            }

            @Override
            public void onError(String result) {
                MSToast.show("网络异常，请稍后重试");
            }
        });
    }

    private void setDearpetData() {
        homeWenZhenDeartAdapter.setDataDTOS(dataDTOS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // finish closes the host activity itself, so any fragments beneath this one close
                // with it.
                _mActivity.finish();
                break;
        }
    }
}

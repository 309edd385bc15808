/*
 * Shows one item's detail; the kind of item comes from the "type" intent extra and its key from
 * the "id" extra. initData picks one of four GET requests, and each success handler parses the
 * JSON into its response model. When the reply code is OK, the handler fills the header views and
 * renders the item's HTML body in the WebView; for notices and patient experiences it hides the
 * header instead. Discovery items also send a second request that records the view and then
 * broadcasts "refresh" over EventBus. The WebView is configured once in initView.
 */
package com.privania.shejiao.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.privania.shejiao.R;
import com.privania.shejiao.base.MySupportActivity;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.FaXianXiangRes;
import com.privania.shejiao.model.TongZhiRes;
import com.privania.shejiao.model.XindeRes;
import com.privania.shejiao.model.ZiXunXiangRes;
import com.privania.shejiao.utils.Log;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description:详情
 */
public class XiangQingActivity extends MySupportActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private ImageView mIvTouxiang, mIvZan;
    private TextView mTvTitle;
    private TextView mTvNamee;
    private TextView mTvTimte;
    private TextView mTvZancount;
    private View mLine;
    /**
     * Renders the item's rich-text body as HTML.
     */
    private WebView mTvNeirong;
    private RelativeLayout mLlCenterr;

    @Override
    protected int setContentView() {
        return R.layout.activity_xiangqing;
    }

    @Override
    protected void initView() {
        super.initView();
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvNamee = findViewById(R.id.tv_namee);
        mTvZancount = findViewById(R.id.tv_zancount);
        mIvZan = findViewById(R.id.iv_zan);
        mLlCenterr = findViewById(R.id.ll_centerr);
        mLine = findViewById(R.id.line);
        mTvNeirong = findViewById(R.id.tv_neirong);
        mIvTouxiang = findViewById(R.id.iv_touxiang);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTimte = findViewById(R.id.tv_timte);

        initWebView();
        // A text zoom of 100 percent keeps the page at its own 15px font size rather than scaling
        // it with the system font setting.
        mTvNeirong.getSettings().setTextZoom(100);
    }

    /**
     * Sets up the view for server-supplied HTML fragments: scripts are off and file-scheme access
     * is blocked, while DOM storage and viewport handling stay on so the content fits the screen
     * width.
     */
    private void initWebView() {
        WebSettings settings = mTvNeirong.getSettings();
        // 服务端的富文本，不运行脚本
        settings.setJavaScriptEnabled(false);
        //启动缓存
        settings.setAppCacheEnabled(true);
        //缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setMixedContentMode(-1);
        // Lays the content out in a single column to fit the view width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 启动DOM存储功能
        settings.setDomStorageEnabled(true);
        // 支持viewport
        settings.setUseWideViewPort(true);
        // 设置文件自适应屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(false);
        //不允许 file 协议页面跨域访问
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        //不允许访问本地文件
        settings.setAllowFileAccess(false);

    }

    @Override
    protected void initData() {
        super.initData();
        String type = getIntent().getStringExtra("type");
        String id = getIntent().getStringExtra("id");
        // A type that matches none of these branches loads nothing, so the layout keeps its
        // default contents.
        if (type.equals("zixun")) {
            Log.e("SHEJIAO", "咨询---" + id);
            getZixun(id);
        } else if (type.equals("faxian")) {
            Log.e("SHEJIAO", "发现---" + id);
            // The detail and the view-count requests run independently, and their replies may
            // arrive in either order.
            faxian(id);
            view(id);
        } else if (type.equals("hzxinde")) {
            Log.e("SHEJIAO", "患者心得---" + id);
            xinde(id);
        } else if (type.equals("tongzhi")) {//消息详情
            Log.e("SHEJIAO", "通知---" + id);
            tongzhi(id);
        }
    }

    private void tongzhi(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        IRequest.get(this, RequestPathConfig.MESSAGEFINDBYID, map).execute1(new RequestListener() {
            @Override
            public void onSuccess(String body) {
                TongZhiRes res = GsonUtils.object(body, TongZhiRes.class);
                if (res.getCode() == AppNetCode.OKCODE) {
                    setMsgRes(res.getData());
                }
            }

            @Override
            public void onError(String body) {

            }
        });
    }

    /**
     * A notice carries only body text, taken from its name field, so the title, author, avatar,
     * time and like views are all hidden.
     */
    private void setMsgRes(TongZhiRes.DataDTO res) {
        mTvTitle.setVisibility(View.GONE);
        mTvNamee.setVisibility(View.GONE);
        mIvTouxiang.setVisibility(View.GONE);
        mTvTimte.setVisibility(View.GONE);
        // A null base URL means relative links and images in the fragment have no address to
        // resolve against.
        mTvNeirong.loadDataWithBaseURL(null, getHtml(res.getName()), "text/html", "utf-8", null);
        mIvZan.setVisibility(View.GONE);
        mTvZancount.setVisibility(View.GONE);
    }

    private void xinde(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        IRequest.get(this, RequestPathConfig.EXPERIENCEFINDBYID, map).execute1(new RequestListener() {
            @Override
            public void onSuccess(String body) {
                XindeRes res = GsonUtils.object(body, XindeRes.class);
                if (res.getCode() == AppNetCode.OKCODE) {
                    setXindeRes(res.getData());
                }
            }

            @Override
            public void onError(String body) {

            }
        });
    }

    private void setXindeRes(XindeRes.DataDTO res) {
        mTvTitle.setVisibility(View.GONE);
        mTvNamee.setVisibility(View.GONE);
        mIvTouxiang.setVisibility(View.GONE);
        mTvTimte.setVisibility(View.GONE);
        // An experience's body text comes from its context field; the header views are hidden just
        // as for notices.
        mTvNeirong.loadDataWithBaseURL(null, getHtml(res.getContext()), "text/html", "utf-8", null);
        mIvZan.setVisibility(View.GONE);
        mTvZancount.setVisibility(View.GONE);
    }

    private void faxian(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        IRequest.get(this, RequestPathConfig.DISCOVERFINDBYID, map).execute1(new RequestListener() {
            @Override
            public void onSuccess(String body) {
                FaXianXiangRes res = GsonUtils.object(body, FaXianXiangRes.class);
                if (res.getCode() == AppNetCode.OKCODE) {
                    shezhiData(res.getData());
                }
            }

            @Override
            public void onError(String body) {

            }
        });
    }

    /**
     * Called only for discovery items, alongside the detail request.
     */
    private void view(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // 阅读数记下后再刷新列表
        IRequest.get(this, RequestPathConfig.DISCOVERVIEWS, map).execute1(new RequestListener() {
            @Override
            public void onSuccess(String body) {
                // Posts on any successful response without checking the reply code; subscribers to
                // String events on the default bus receive it.
                EventBus.getDefault().post("refresh");
            }

            @Override
            public void onError(String body) {

            }
        });
    }

    private void shezhiData(FaXianXiangRes.DataDTO res) {
        mTvTitle.setText(res.getTitle());
        // A tab separates the doctor's name from the contact value on one line.
        mTvNamee.setText(res.getDoctorName() + "\t" + res.getDoctorCall());
        Glide.with(this).load(res.getHeadPortrait()).into(mIvTouxiang);
        mTvTimte.setText(res.getCreateTime());

        mTvNeirong.loadDataWithBaseURL(null, getHtml(res.getContent()), "text/html", "utf-8", null);
        // Discovery items reuse the like views to show a read icon and the read count, in a coral
        // color.
        mIvZan.setImageResource(R.mipmap.icon_read);
        mTvZancount.setTextColor(Color.parseColor("#fff57e71"));
        mTvZancount.setText("" + res.getReadCount());

    }

    private void getZixun(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        IRequest.get(this, RequestPathConfig.CONSULTINGFINDBYID, map).execute1(new RequestListener() {
            @Override
            public void onSuccess(String body) {
                ZiXunXiangRes res = GsonUtils.object(body, ZiXunXiangRes.class);
                if (res.getCode() == AppNetCode.OKCODE) {
                    shezhizxData(res.getData());
                }
            }

            @Override
            public void onError(String body) {

            }
        });
    }

    private void shezhizxData(ZiXunXiangRes.DataDTO res) {
        mTvTitle.setText(res.getTitle());
        mTvNamee.setText(res.getDoctorName() + "\t" + res.getDoctorCall());
        Glide.with(this).load(res.getHeadPortrait()).into(mIvTouxiang);
        mTvTimte.setText(res.getCreateTime());

        mTvNeirong.loadDataWithBaseURL(null, getHtml(res.getContent()), "text/html", "utf-8", null);
        // Visibility is set explicitly here, whereas the notice and experience handlers hide these
        // views.
        mIvZan.setVisibility(View.VISIBLE);
        mTvZancount.setVisibility(View.VISIBLE);
        mTvZancount.setText("" + res.getLikes());

    }

    /**
     * Wraps a body fragment in a full page with a device-width viewport and user zoom off. It
     * resets margins and padding, and caps images at the view's width with proportional height, so
     * a 1200px-wide image in a 360px-wide view is drawn 360px wide. The body font is set to 15px.
     */
    private String getHtml(String s) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>*{margin:0;padding:0;}img{max-width: 100%; width:auto; height:auto;}</style></head><body style='font-size: 15px;'>" + s + "</body></html>";
    }


    @Override
    public void onClick(View view) {
        // Closes the screen on any click; only the back view is registered as a listener.
        finish();
    }
}

/*
 * Shows a fixed web page inside a WebView under a custom action bar with a title and a back
 * control. onCreate inflates the layout, then findViews binds the WebView, initViews configures
 * it, and only then is the page loaded. The action bar is built separately, when the options menu
 * is created.
 */
package com.galdetor.supplier.personcenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.supplier.R;

public class TeamWorkNoticeActivity extends BaseActionBarActivity {
    // 变量
    private Context mContext;
    // view
    private WebView Notcie;

    /**
     * The activity keeps itself as mContext so initViews can read resources; those are only read
     * from onCreate onward, once the activity's context is attached.
     */
    public TeamWorkNoticeActivity() {
        mContext = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_work_notice);

        // findViews must run before initViews and loadUrl, because both dereference Notcie; in any
        // other order it is still null and they throw NullPointerException.
        findViews();
        initViews(savedInstanceState);
        String url = "http://www.supplier-portal.example/supplierhzxz/";
        Notcie.loadUrl(url);
    }

    @Override
    protected void findViews() {
        Notcie = (WebView) findViewById(R.id.Notcie);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Notcie.setBackgroundColor(mContext.getResources().getColor(R.color.app_transparent)); // 设置背景色

        Notcie.getSettings().setJavaScriptEnabled(true);// 设置可以运行JS脚本
        Notcie.getSettings().setBuiltInZoomControls(true); // 设置支持缩放
        // Wide viewport together with overview mode scales the page out to fit the screen width.
        Notcie.getSettings().setUseWideViewPort(true);
        Notcie.getSettings().setLoadWithOverviewMode(true);
        Notcie.getSettings().setDomStorageEnabled(true);// 设置可以使用本地存储
        Notcie.getSettings().setDefaultFontSize(32);
        Notcie.getSettings().setSupportZoom(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of passing the URL
        // to another app.
        Notcie.setWebViewClient(new WebViewClient()); // WebViewClient帮助WebView去处理一些页面控制和请求通知

        // SINGLE_COLUMN reflows the page text into one column of the view's width.
        Notcie.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The custom action bar is set up here, so it appears once the menu is first created
        // rather than in onCreate.
        createActionbar();
        return super.onCreateOptionsMenu(menu);
    }

    private void createActionbar() {
        ActionBar actionBar = this.getSupportActionBar(); // 获得actionBar

        actionBar.setElevation(0);// 取消阴影

        actionBar.setDisplayShowHomeEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        // MATCH_PARENT in both directions lets the custom view take up the whole bar.
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        View v = mInflater.inflate(R.layout.actionbar_home, null);

        TextView actionbar_home_tv_title = (TextView) v.findViewById(R.id.actionbar_home_tv_title);
        View actionbar_back_container = v.findViewById(R.id.actionbar_back_container);
        actionbar_back_container.setVisibility(View.VISIBLE);
        actionbar_back_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to the previous screen, as the system back key
                // does.
                finish();
            }
        });

        actionbar_home_tv_title.setText("合作须知");
        actionbar_back_container.setVisibility(View.VISIBLE);

        actionbar_back_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBar.setCustomView(v, layout);
        actionBar.setDisplayShowCustomEnabled(true);
        // The custom view's parent is cast to Toolbar; clearing its content insets to 0 lets the
        // custom layout reach both edges of the bar.
        Toolbar toolbar = (Toolbar) actionBar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);
    }
}

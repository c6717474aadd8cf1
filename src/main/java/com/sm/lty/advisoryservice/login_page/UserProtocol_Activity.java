/*
 * Shows a titled web page inside a WebView, such as the registration agreement that
 * RegisterActivity opens from a bundled asset file. startUserProtocol packs the title and URL into
 * Intent extras, and onCreate reads them back under the same two keys.
 */
package com.sm.lty.advisoryservice.login_page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sm.lty.advisoryservice.R;

//用户协议网页展示界面
public class UserProtocol_Activity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserProtocol_Activity.this.setContentView(R.layout.activity_user_protocol);

        // Both extras come from startUserProtocol; if they are absent, getStringExtra returns
        // null.
        String url = getIntent().getStringExtra("url");
        String titlename = getIntent().getStringExtra("titlename");
        WebView webView = (WebView) UserProtocol_Activity.this.findViewById(R.id.WebView);
        TextView title_name = (TextView) UserProtocol_Activity.this.findViewById(R.id.title_name);
        LinearLayout linearLayout_title_back= (LinearLayout) UserProtocol_Activity.this.findViewById(R.id.title_back);
       // 返回按键点击事件
        linearLayout_title_back.setOnClickListener(view -> UserProtocol_Activity.this.finish());
        title_name.setText(titlename);
        // The page load is started before the settings below are applied.
        webView.loadUrl(url);
        /**
         * 设置webview处理跳转
         * */
        WebSettings set=webView.getSettings();
        //设置类似手机端的宽度
        set.setUseWideViewPort ( true );
        //适应手机屏幕
        set.setLoadWithOverviewMode ( true );
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        //配置权限
        webView.getSettings().setJavaScriptEnabled(true);
        // Every link is loaded back into this same WebView, and returning true marks the
        // navigation as handled, so browsing stays inside this screen.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
               view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * The extra keys titlename and url must match those that onCreate reads.
     */
    public static void startUserProtocol(Context m, String titlename, String url) {
        Intent intent = new Intent(m, UserProtocol_Activity.class);
        intent.putExtra("titlename", titlename);
        intent.putExtra("url", url);
        m.startActivity(intent);

    }


}

package com.evvirix.main;

import android.view.View;

/**
 * 底部导航点击监听器
 */
class TabClickListener implements View.OnClickListener {
    final MainContentFragment fragment;

    TabClickListener(MainContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 被点击的标签使用选中图标和颜色，其余恢复默认，并加载对应地址
        switch (v.getId()) {
            case 2131361863:
                fragment.tabIcon1.setImageResource(2130837506);
                fragment.tabLabel1.setTextColor(fragment.resources.getColor(2131230723));
                fragment.tabIcon2.setImageResource(2130837507);
                fragment.tabLabel2.setTextColor(fragment.resources.getColor(2131230724));
                fragment.tabIcon3.setImageResource(2130837509);
                fragment.tabLabel3.setTextColor(fragment.resources.getColor(2131230724));
                fragment.tabIcon4.setImageResource(2130837511);
                fragment.tabLabel4.setTextColor(fragment.resources.getColor(2131230724));
                fragment.tabIcon5.setImageResource(2130837513);
                fragment.tabLabel5.setTextColor(fragment.resources.getColor(2131230724));
                fragment.webView.loadUrl(fragment.tabUrls[0]);
                break;
            case 2131361866:
                fragment.tabIcon1.setImageResource(2130837505);
                fragment.tabLabel1.setTextColor(fragment.resources.getColor(2131230724));
                fragment.tabIcon2.setImageResource(2130837508);
                fragment.tabLabel2.setTextColor(fragment.resources.getColor(2131230723));
                fragment.tabIcon3.setImageResource(2130837509);
                fragment.tabLabel3.setTextColor(fragment.resources.getColor(2131230724));
                fragment.tabIcon4.setImageResource(2130837511);
                fragment.tabLabel4.setTextColor(fragment.resources.getColor(2131230724));
                fragment.tabIcon5.setImageResource(2130837513);
                fragment.tabLabel5.setTextColor(fragment.resources.getColor(2131230724));
                fragment.webView.loadUrl(fragment.tabUrls[1]);
                break;
            case 2131361869:
                fragment.tabIcon1.setImageResource(2130837505);
                fragment.tabLabel1.setTextColor(fragment.resources.getColor(2131230724));
                fragment.tabIcon2.setImageResource(2130837507);
                fragment.tabLabel2.setTextColor(fragment.resources.getColor(2131230724));
                fragment.tabIcon3.setImageResource(2130837510);
                fragment.tabLabel3.setTextColor(fragment.resources.getColor(2131230723));
                fragment.tabIcon4.setImageResource(2130837511);
                fragment.tabLabel4.setTextColor(fragment.resources.getColor(2131230724));
                fragment.tabIcon5.setImageResource(2130837513);
                fragment.tabLabel5.setTextColor(fragment.resources.getColor(2131230724));
                fragment.webView.loadUrl(fragment.tabUrls[2]);
                break;
            case 2131361872:
                fragment.tabIcon1.setImageResource(2130837505);
                fragment.tabLabel1.setTextColor(fragment.resources.getColor(2131230724));
                fragment.tabIcon2.setImageResource(2130837507);
                fragment.tabLabel2.setTextColor(fragment.resources.getColor(2131230724));
                fragment.tabIcon3.setImageResource(2130837509);
                fragment.tabLabel3.setTextColor(fragment.resources.getColor(2131230724));
                fragment.tabIcon4.setImageResource(2130837512);
                fragment.tabLabel4.setTextColor(fragment.resources.getColor(2131230723));
                fragment.tabIcon5.setImageResource(2130837513);
                fragment.tabLabel5.setTextColor(fragment.resources.getColor(2131230724));
                fragment.webView.loadUrl(fragment.tabUrls[3]);
                break;
            case 2131361875:
                fragment.tabIcon1.setImageResource(2130837505);
                fragment.tabLabel1.setTextColor(fragment.resources.getColor(2131230724));
                fragment.tabIcon2.setImageResource(2130837507);
                fragment.tabLabel2.setTextColor(fragment.resources.getColor(2131230724));
                fragment.tabIcon3.setImageResource(2130837509);
                fragment.tabLabel3.setTextColor(fragment.resources.getColor(2131230724));
                fragment.tabIcon4.setImageResource(2130837511);
                fragment.tabLabel4.setTextColor(fragment.resources.getColor(2131230724));
                fragment.tabIcon5.setImageResource(2130837514);
                fragment.tabLabel5.setTextColor(fragment.resources.getColor(2131230723));
                fragment.webView.loadUrl(fragment.tabUrls[4]);
                break;
            default:
                break;
        }
    }
}

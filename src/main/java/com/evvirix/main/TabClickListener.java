/*
 * Drives the five-tab bottom bar. On a click, the tapped tab gets its selected icon (the _t
 * drawable) and the selected text colour, and each of the four others gets its plain _f icon and
 * the default colour. The WebView then loads that tab's entry from fragment.tabUrls. Every case
 * sets all five tabs, so the previous selection is never needed. tabUrls must hold at least five
 * entries, since the fifth tab reads index 4.
 */
package com.evvirix.main;

import android.view.View;

import com.zz.wzw.appcloud.R;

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
            // First tab: highlights tab 1, resets tabs 2 to 5 and loads tabUrls[0]; in each case
            // the array index is one less than the tab number.
            case R.id.btmLay1:
                fragment.tabIcon1.setImageResource(R.drawable.btmimg_a_t);
                fragment.tabLabel1.setTextColor(fragment.resources.getColor(R.color.btmTextcolor_selected));
                fragment.tabIcon2.setImageResource(R.drawable.btmimg_b_f);
                fragment.tabLabel2.setTextColor(fragment.resources.getColor(R.color.btmTextcolor));
                fragment.tabIcon3.setImageResource(R.drawable.btmimg_c_f);
                fragment.tabLabel3.setTextColor(fragment.resources.getColor(R.color.btmTextcolor));
                fragment.tabIcon4.setImageResource(R.drawable.btmimg_d_f);
                fragment.tabLabel4.setTextColor(fragment.resources.getColor(R.color.btmTextcolor));
                fragment.tabIcon5.setImageResource(R.drawable.btmimg_e_f);
                fragment.tabLabel5.setTextColor(fragment.resources.getColor(R.color.btmTextcolor));
                fragment.webView.loadUrl(fragment.tabUrls[0]);
                break;
            // Second tab: only tab 2 gets the selected look before tabUrls[1] loads.
            case R.id.btmLay2:
                fragment.tabIcon1.setImageResource(R.drawable.btmimg_a_f);
                fragment.tabLabel1.setTextColor(fragment.resources.getColor(R.color.btmTextcolor));
                fragment.tabIcon2.setImageResource(R.drawable.btmimg_b_t);
                fragment.tabLabel2.setTextColor(fragment.resources.getColor(R.color.btmTextcolor_selected));
                fragment.tabIcon3.setImageResource(R.drawable.btmimg_c_f);
                fragment.tabLabel3.setTextColor(fragment.resources.getColor(R.color.btmTextcolor));
                fragment.tabIcon4.setImageResource(R.drawable.btmimg_d_f);
                fragment.tabLabel4.setTextColor(fragment.resources.getColor(R.color.btmTextcolor));
                fragment.tabIcon5.setImageResource(R.drawable.btmimg_e_f);
                fragment.tabLabel5.setTextColor(fragment.resources.getColor(R.color.btmTextcolor));
                fragment.webView.loadUrl(fragment.tabUrls[1]);
                break;
            // Third tab, for example: btmLay3 gives tab 3 the btmimg_c_t icon and the selected
            // colour, then loads tabUrls[2].
            case R.id.btmLay3:
                fragment.tabIcon1.setImageResource(R.drawable.btmimg_a_f);
                fragment.tabLabel1.setTextColor(fragment.resources.getColor(R.color.btmTextcolor));
                fragment.tabIcon2.setImageResource(R.drawable.btmimg_b_f);
                fragment.tabLabel2.setTextColor(fragment.resources.getColor(R.color.btmTextcolor));
                fragment.tabIcon3.setImageResource(R.drawable.btmimg_c_t);
                fragment.tabLabel3.setTextColor(fragment.resources.getColor(R.color.btmTextcolor_selected));
                fragment.tabIcon4.setImageResource(R.drawable.btmimg_d_f);
                fragment.tabLabel4.setTextColor(fragment.resources.getColor(R.color.btmTextcolor));
                fragment.tabIcon5.setImageResource(R.drawable.btmimg_e_f);
                fragment.tabLabel5.setTextColor(fragment.resources.getColor(R.color.btmTextcolor));
                fragment.webView.loadUrl(fragment.tabUrls[2]);
                break;
            // Fourth tab: highlights tab 4 and loads tabUrls[3]; loadUrl only starts the load, so
            // the bar changes before the page appears.
            case R.id.btmLay4:
                fragment.tabIcon1.setImageResource(R.drawable.btmimg_a_f);
                fragment.tabLabel1.setTextColor(fragment.resources.getColor(R.color.btmTextcolor));
                fragment.tabIcon2.setImageResource(R.drawable.btmimg_b_f);
                fragment.tabLabel2.setTextColor(fragment.resources.getColor(R.color.btmTextcolor));
                fragment.tabIcon3.setImageResource(R.drawable.btmimg_c_f);
                fragment.tabLabel3.setTextColor(fragment.resources.getColor(R.color.btmTextcolor));
                fragment.tabIcon4.setImageResource(R.drawable.btmimg_d_t);
                fragment.tabLabel4.setTextColor(fragment.resources.getColor(R.color.btmTextcolor_selected));
                fragment.tabIcon5.setImageResource(R.drawable.btmimg_e_f);
                fragment.tabLabel5.setTextColor(fragment.resources.getColor(R.color.btmTextcolor));
                fragment.webView.loadUrl(fragment.tabUrls[3]);
                break;
            // Fifth tab: highlights tab 5 and loads tabUrls[4], the highest index read here.
            case R.id.btmLay5:
                fragment.tabIcon1.setImageResource(R.drawable.btmimg_a_f);
                fragment.tabLabel1.setTextColor(fragment.resources.getColor(R.color.btmTextcolor));
                fragment.tabIcon2.setImageResource(R.drawable.btmimg_b_f);
                fragment.tabLabel2.setTextColor(fragment.resources.getColor(R.color.btmTextcolor));
                fragment.tabIcon3.setImageResource(R.drawable.btmimg_c_f);
                fragment.tabLabel3.setTextColor(fragment.resources.getColor(R.color.btmTextcolor));
                fragment.tabIcon4.setImageResource(R.drawable.btmimg_d_f);
                fragment.tabLabel4.setTextColor(fragment.resources.getColor(R.color.btmTextcolor));
                fragment.tabIcon5.setImageResource(R.drawable.btmimg_e_t);
                fragment.tabLabel5.setTextColor(fragment.resources.getColor(R.color.btmTextcolor_selected));
                fragment.webView.loadUrl(fragment.tabUrls[4]);
                break;
            // A view with any other ID leaves both the bar and the page unchanged.
            default:
                break;
        }
    }
}

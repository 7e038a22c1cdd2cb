package com.evvirix.main;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareHelper {
    /**
     * 分享调起。
     * @param context 上下文
     * @param title 标题
     * @param url 链接
     * @param description 描述
     * @param startPicUrl 缩略图链接
     */
    public static void share(Context context, String title, String url, String description, String startPicUrl) {

        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(title);
        // titleUrl标题跳转链接
        oks.setTitleUrl(url);

        // 分享文本：描述加链接
        oks.setText(description + "" + url);
        // imageUrl图片的网络路径
        oks.setImageUrl(startPicUrl);
        // url分享链接
        oks.setUrl(url);

        // comment是我对这条分享的评论
        oks.setComment(description);
        // site是分享此内容的网站名称
        oks.setSite("示例站点客户端");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);
        // 启动分享GUI
        oks.show(context);
    }
}

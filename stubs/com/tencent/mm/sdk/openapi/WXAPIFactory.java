// Stand-in for the WeChat SDK (legacy com.tencent.mm.sdk): creates the API handle. The WeChat app
// is not installed here unless a test says so; when "installed", a pay request is answered as
// WeChat would, unpaid (errCode -2), and a login request is left for a test to answer through
// handleIntent. Answers travel as intent extras wx_type (1 auth, 5 pay), wx_errcode, wx_code.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static volatile boolean wxAppInstalled;

    /** Tests only: whether the WeChat app counts as installed (default false). */
    public static void setWXAppInstalled(boolean installed) {
        wxAppInstalled = installed;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return wxAppInstalled;
        }

        @Override
        public boolean isWXAppInstalled() {
            return wxAppInstalled;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return wxAppInstalled;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!wxAppInstalled) {
                return false;
            }
            if (req instanceof SendAuth.Req) {
                return true;
            }
            if (req instanceof PayReq) {
                Intent intent = new Intent();
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra("wx_type", 5);
                intent.putExtra("wx_errcode", BaseResp.ErrCode.ERR_USER_CANCEL);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra("wx_type")) {
                return false;
            }
            BaseResp resp;
            int type = intent.getIntExtra("wx_type", 0);
            if (type == 1) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra("wx_code");
                resp = auth;
            } else if (type == 5) {
                resp = new PayResp();
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra("wx_errcode", -1);
            handler.onResp(resp);
            return true;
        }
    }
}

/*
 * Builds an Alipay order string from merchant fields kept in the app's private preferences and
 * from order extras on the launching intent. It signs the string and hands it to the Alipay SDK on
 * a worker thread. The result string comes back on the UI thread, where onPayResult reads its
 * status code and either broadcasts alipaySuccess or toasts the memo. The activity finishes on
 * every path, including a signing failure.
 */
package com.zz.wzw.appcloud.alipay;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.evvirix.main.Myapplication;
import com.zz.wzw.appcloud.R;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付：用配置中的商户信息拼订单、RSA 签名后调起支付；成功广播 alipaySuccess
 */
public class AlipayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay);
        SharedPreferences prefs = getSharedPreferences(Myapplication.appSuffix, MODE_PRIVATE);
        Intent intent = getIntent();
        // Every value is wrapped in double quotes and joined with &. An absent extra is
        // concatenated as the text null, and a missing preference becomes an empty string.
        String orderInfo = "partner=\"" + prefs.getString("alipay_partnerid", "") + "\""
                + "&seller_id=\"" + prefs.getString("alipay_sellerid", "") + "\""
                + "&out_trade_no=\"" + intent.getStringExtra("orderId") + "\""
                + "&subject=\"" + intent.getStringExtra("goodsName") + "\""
                + "&body=\"" + intent.getStringExtra("goodsName") + "\""
                + "&total_fee=\"" + intent.getStringExtra("Price") + "\""
                + "&notify_url=\"" + intent.getStringExtra("notify_url") + "\""
                + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        final String payInfo;
        // A key that cannot be decoded or parsed makes sign throw, so the user is told and the
        // activity closes before any payment starts.
        try {
            payInfo = orderInfo + "&sign=\"" + sign(orderInfo, prefs.getString("alipay_rsa_private", ""))
                    + "\"&sign_type=\"RSA\"";
        } catch (Exception e) {
            Toast.makeText(this, "支付宝私钥无效，无法支付", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // PayTask.pay blocks until the SDK returns, so it runs off the main thread. The result is
        // posted back because onPayResult shows toasts and sends a broadcast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(AlipayActivity.this).pay(payInfo, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPayResult(result);
                    }
                });
            }
        }).start();
    }

    /** SHA1withRSA 签名（PKCS#8 base64 私钥），结果 base64 后 URL 编码 */
    static String sign(String content, String privateKey) throws Exception {
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
        signature.update(content.getBytes("UTF-8"));
        // Base64 text can contain +, / and =, which would break the quoted query string, so the
        // signature is URL-encoded after Base64 encoding.
        return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
    }

    /** 结果形如 resultStatus={9000};memo={...};result={...} */
    void onPayResult(String result) {
        if ("9000".equals(field(result, "resultStatus"))) {
            sendBroadcast(new Intent("alipaySuccess"));
        } else {
            Toast.makeText(this, field(result, "memo"), Toast.LENGTH_LONG).show();
        }
        finish();
    }

    /**
     * Returns the text between key={ and the next }, or an empty string when the key is absent.
     * For example, with resultStatus={9000};memo={x} and the key memo, it returns x.
     */
    static String field(String result, String key) {
        int start = result.indexOf(key + "={");
        if (start < 0) {
            return "";
        }
        // Skips past the key and the two characters = and {.
        start += key.length() + 2;
        return result.substring(start, result.indexOf("}", start));
    }
}

// Stand-in for WeChat's sign-in server (the OAuth requests that TokenFetchThread and UserInfoThread
// send to the wx_api_url setting), served by ConfigServer under /sns/. It answers from what each
// request carries: /sns/oauth2/access_token gives an openid and an access_token made from its code,
// /sns/userinfo gives the user's JSON for the openid and access_token it is given. A request that
// lacks one of those gets WeChat's error shape, errcode and errmsg.
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class WeChatSignIn implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = ConfigServer.query(exchange);
        String code = query.get("code"), openid = query.get("openid"), token = query.get("access_token");
        JSONObject body = new JSONObject();
        try {
            if (exchange.getRequestURI().getPath().equals("/sns/oauth2/access_token") && code != null && !code.isEmpty()) {
                body.put("openid", "o" + ConfigServer.md5(query.get("appid") + code).substring(5));
                body.put("access_token", ConfigServer.md5(code + query.get("secret")));
            } else if (exchange.getRequestURI().getPath().equals("/sns/userinfo") && openid != null && !openid.isEmpty()
                    && token != null && !token.isEmpty()) {
                body.put("openid", openid);
                body.put("nickname", "微信用户" + openid.substring(Math.max(0, openid.length() - 4)));
            } else {
                body.put("errcode", 41008);
                body.put("errmsg", "missing code, openid or access_token");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        ConfigServer.send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}

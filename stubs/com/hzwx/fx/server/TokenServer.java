// Stand-in for the publishing platform's token check.
package com.hzwx.fx.server;

import com.hzwx.fx.sdk.core.utils.AppUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public class TokenServer {
    public static HttpServer start(int port, String secret) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/oauth/token", exchange -> {
            Map<String, String> form = new TreeMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], UTF_8));
            }
            String missing = null;
            for (String field : "authorize_code channel ext_info ip sign time xx_game_id".split(" ")) {
                if (!form.containsKey(field)) missing = field;
            }
            String sign = form.remove("sign");
            form.put("xx_game_secret", secret);
            StringJoiner signed = new StringJoiner("&");
            form.forEach((k, v) -> signed.add(k + "=" + v));
            String msg = missing != null ? "missing " + missing
                    : AppUtil.md5(signed.toString()).equals(sign) ? null : "sign mismatch";
            String userId = AppUtil.md5(String.valueOf(form.get("authorize_code"))).substring(0, 8);
            Object resp = msg != null ? Map.of("ret", 0, "msg", msg) : Map.of("ret", 1, "content",
                    Map.of("access_token", AppUtil.md5(sign + secret), "user_id", userId, "user_name", "player_" + userId));
            byte[] body = AppUtil.toJson(resp).getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}

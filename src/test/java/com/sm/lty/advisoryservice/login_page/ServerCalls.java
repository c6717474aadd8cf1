package com.sm.lty.advisoryservice.login_page;

import com.sm.lty.advisoryservice.utily.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Calls the backend stand-in directly (outside the app's session), to set up or check its state. */
final class ServerCalls {
    /** POSTs the form key1, value1, key2, value2... to the path and returns the reply body. */
    static String post(String path, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(Constant.JS_URL + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the server lets this login name and password sign in. */
    static boolean canLogIn(String name, String password) {
        return post("/a/login", "username", name, "password", password).contains("\"sessionid\"");
    }
}

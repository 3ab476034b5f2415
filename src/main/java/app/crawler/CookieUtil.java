/*
 * Joins cookie name/value pairs into one Cookie header value.
 */
package app.crawler;

import com.soso.plugin.bo.HttpCookieBo;

import java.util.List;

/**
 * Cookie helpers.
 */
public final class CookieUtil {

    /**
     * Formats cookies as a Cookie header: "name=value; name2=value2".
     */
    public static String formatCookies(List<HttpCookieBo> cookies) {
        StringBuilder sb = new StringBuilder();
        for (HttpCookieBo cookie : cookies) {
            // The separator goes in only once the builder holds text, so cookies a=1 and b=2 give
            // "a=1; b=2", and an empty list gives "".
            sb.append(sb.length() == 0 ? "" : "; ").append(cookie.getName()).append('=').append(cookie.getValue());
        }
        return sb.toString();
    }
}

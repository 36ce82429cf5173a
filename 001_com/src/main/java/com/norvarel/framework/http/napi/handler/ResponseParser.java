package com.norvarel.framework.http.napi.handler;

import com.norvarel.framework.http.napi.HttpResponse;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads response bodies.
 */
public class ResponseParser {

    private static final Pattern CHARSET = Pattern.compile("charset=\"?([^\";\\s]+)", Pattern.CASE_INSENSITIVE);

    /**
     * The body as text, in the charset its Content-Type names, else UTF-8.
     */
    public static String parseToString(HttpResponse response) {
        String type = response.getContentType();
        Matcher matcher = CHARSET.matcher(type == null ? "" : type);
        return new String(response.getBody(), matcher.find() ? Charset.forName(matcher.group(1)) : Charset.forName("UTF-8"));
    }
}

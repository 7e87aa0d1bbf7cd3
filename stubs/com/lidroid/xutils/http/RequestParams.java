/*
 * Small working replacement of the com.lidroid.xutils HTTP library, which no registry serves:
 * only the members this project calls.
 */
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Body parameters, sent form-encoded. */
public class RequestParams {
    private final List<String[]> bodyParams = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    /** The parameters as an application/x-www-form-urlencoded body; a null value is sent empty. */
    public String toFormBody() {
        StringBuilder body = new StringBuilder();
        for (String[] param : bodyParams) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param[0], StandardCharsets.UTF_8)).append('=')
                    .append(param[1] == null ? "" : URLEncoder.encode(param[1], StandardCharsets.UTF_8));
        }
        return body.toString();
    }
}

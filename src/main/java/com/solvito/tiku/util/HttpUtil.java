/*
 * Sends HTTP POST requests and returns the reply body as a string, or "" when the status is not
 * 200. postGetString writes a JSON body over HttpURLConnection and reads the reply through
 * readStream. post sends url-encoded form pairs through the Apache client. Both attach the same
 * headers, read afresh on each call from ExamApplication, VersionConfig and Utils. Both pass a
 * successful body to Utils.FilterContentResult along with its URL.
 */
package com.solvito.tiku.util;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.config.VersionConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
    public static final String UTF_8 = "UTF-8";

    public static final String ASC = "ascend";
    public static final String DESC = "descend";

    /**
     * Returns the reply decoded with charset. A null jsonString or an I/O error throws to the
     * caller.
     */
    public static String postGetString(String path, String jsonString, String charset) throws Exception {
        // getBytes() uses the platform default charset, but Content-Length is taken from this same
        // array, which is also what gets written, so the header matches the bytes sent.
        byte[] jsonByte = jsonString.getBytes();
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setReadTimeout(20 * 1000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("Content-Length", String.valueOf(jsonByte.length));
        conn.setUseCaches(false);
        conn.setRequestProperty("Token", ExamApplication.getToken());

        conn.setRequestProperty("UserAgent", "android/" + Utils.getVersionCode(ExamApplication.getInstance()));

        conn.setRequestProperty("SubjectParentId", VersionConfig.getSubjectParent() + "");
        conn.setRequestProperty("SubjectMergerId", VersionConfig.getSubjectMergerId() + "");
        conn.setRequestProperty("VersionNumber", String.valueOf(Utils.getVersionNumber(ExamApplication.getInstance())));
        conn.setRequestProperty("UserId", ExamApplication.getAccountInfo().userId + "");
        conn.setRequestProperty("SubjectId", ExamApplication.getAccountInfo().subjectId + "");
        conn.setRequestProperty("FakesubjectParentId", VersionConfig.FakesubjectParentId(ExamApplication.getInstance()) + "");
        conn.setRequestProperty("WNKSubjectParentId", VersionConfig.getWNKSubjectParentId() + "");
        // Opening the output stream connects, so every header must already be set by this point.
        OutputStream ops = conn.getOutputStream();
        ops.write(jsonByte);
        ops.flush();
        ops.close();

        // Only 200 counts as success, so a 201 or 204 also returns "".
        if (conn.getResponseCode() == 200) {
            InputStream is = conn.getInputStream();
            byte[] data = readStream(is);
            String content = new String(data, charset);
            // The value returned is still content itself, since the String reference is never
            // reassigned.
            Utils.FilterContentResult(url, content);
            return content;
        }

        return "";
    }

    public static String postImg(final String path, final List<HashMap<String, String>> params) throws Exception {
        HttpClientUtil httpClientUtil = new HttpClientUtil();
        HttpClientUtil.MultipartForm form = httpClientUtil.new MultipartForm();
        form.setAction(path);

        /** 添加图片域 */
        File file = new File(path);
        form.addFileField("photo", file);
        form.addNormalField("name", "王小明");
        form.addNormalField("tel", "13000000000");
        HttpClientUtil.submitForm(form);

        return null;
    }

    /**
     * Each map supplies one pair through its "key" and "value" entries, so [{key=page, value=1},
     * {key=q, value=a b}] is sent as page=1&q=a+b. A null list sends an empty body.
     */
    public static String post(final String urlPath, final List<HashMap<String, String>> params) throws Exception {
        String result = "";
        HttpPost request = new HttpPost(urlPath);
        List<NameValuePair> param = new ArrayList<NameValuePair>();

        request.setHeader("Token", ExamApplication.getToken());
        request.setHeader("UserAgent", "android/" + Utils.getVersionCode(ExamApplication.getInstance()));
        request.setHeader("VersionNumber", String.valueOf(Utils.getVersionNumber(ExamApplication.getInstance())));

        request.setHeader("SubjectParentId", VersionConfig.getSubjectParent() + "");
        request.setHeader("SubjectMergerId", VersionConfig.getSubjectMergerId() + "");
        request.setHeader("UserId", ExamApplication.getAccountInfo().userId + "");
        request.setHeader("SubjectId", ExamApplication.getAccountInfo().subjectId + "");
        request.setHeader("FakesubjectParentId", VersionConfig.FakesubjectParentId(ExamApplication.getInstance()) + "");
        request.setHeader("WNKSubjectParentId", VersionConfig.getWNKSubjectParentId() + "");
        if (params != null) {
            int length = params.size();
            for (int i = 0; i < length; i++) {
                HashMap<String, String> map = params.get(i);
                param.add(new BasicNameValuePair(map.get("key"), map.get("value")));
            }
        }
        // Headers and pairs are built before this try, so their exceptions reach the caller.
        // Failures while encoding, sending, reading or filtering are caught and turned into "".
        try {
            request.setEntity(new UrlEncodedFormEntity(param, UTF_8));
            HttpResponse httpResponse = new DefaultHttpClient().execute(request);
            if (httpResponse.getStatusLine().getStatusCode() == 200) //200正常；其他均为失败
            {
                // No charset is passed, so the body is decoded with the charset from the response
                // Content-Type, or ISO-8859-1 when there is none.
                result = EntityUtils.toString(httpResponse.getEntity());
                URL url = new URL(urlPath);
                Utils.FilterContentResult(url, result);
            }

        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * Reads up to 1024 bytes at a time until read returns -1; a 2500-byte body takes at least
     * three reads (1024 + 1024 + 452). Both streams are closed on return.
     */
    public static byte[] readStream(InputStream in) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = in.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        in.close();
        return outStream.toByteArray();
    }
}

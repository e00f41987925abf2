/*
 * Builds and reads WeChat Pay messages: genNonceStr gives a random 32-character hex string,
 * getSign gives an MD5 signature over a parameter map, toXml writes a map as flat XML, and
 * decodeXml reads a flat XML reply back into a map. getSign skips the sign key, so a map that
 * already holds its signature still signs to the same value.
 */
package com.galmetra.android.defaults.wxapi.util;

import android.util.Xml;

import com.galmetra.android.defaults.app.utils.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 微信支付工具：随机串、参数签名（MD5）、参数与XML的互转。
 * 商户密钥不在客户端里（与 app id、商户号一样是占位值），所以这里签出的订单不会被微信接受；
 * 本机上的微信也未安装（见 com.tencent.mm.sdk 的替身），支付请求不会发出。
 */
public class WxPayUtil {

    /** 商户API密钥的占位值 */
    private static final String API_KEY = "YOUR_WX_API_KEY";

    /**
     * One SecureRandom is reused for every nonce.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /** 32位随机串 */
    public static String genNonceStr() {
        // 16 random bytes give 32 hex digits, two per byte.
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return toHex(bytes);
    }

    /**
     * 微信支付签名：非空参数按参数名排序拼成 k=v&k=v，再接 &key=密钥，取MD5的大写十六进制
     */
    public static String getSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys in String order, and a null key would make it throw
        // NullPointerException; for {b=2, a=1, c=""} the text is a=1&b=2&key=… because the empty c
        // is skipped.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null || entry.getValue().isEmpty() || "sign".equals(entry.getKey())) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(API_KEY);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // toHex gives lower case, so the 32-digit digest is upper-cased here.
            return toHex(md5.digest(sb.toString().getBytes(Charset.forName("UTF-8")))).toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** 参数转成微信接口的XML：&lt;xml&gt;&lt;k&gt;v&lt;/k&gt;...&lt;/xml&gt; */
    public static String toXml(Map<String, String> params) {
        StringBuilder sb = new StringBuilder("<xml>");
        // Elements follow the map's own iteration order; unlike signing, no sorting is done here.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null becomes an empty element; & is replaced first so the & inside &lt; and &gt; is
            // not escaped again, while keys are written unescaped and must be valid tag names.
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append('<').append(entry.getKey()).append('>')
                    .append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                    .append("</").append(entry.getKey()).append('>');
        }
        return sb.append("</xml>").toString();
    }

    /** 微信接口应答的XML转成参数表；内容为空或不是XML时返回 null */
    public static Map<String, String> decodeXml(String content) {
        if (content == null || content.trim().isEmpty()) {
            return null;
        }
        try {
            Map<String, String> map = new HashMap<>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int depth = 0;
            String name = null;
            // depth counts the open elements: the root is 1 and its children are 2.
            // <xml><return_code>SUCCESS</return_code></xml> gives {return_code=SUCCESS}. next()
            // also reports CDATA sections as TEXT, so CDATA values are kept.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    depth++;
                    name = parser.getName();
                } else if (event == XmlPullParser.TEXT && depth == 2 && name != null) {
                    map.put(name, parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    depth--;
                    // Clearing name keeps whitespace after a closed child from being stored under
                    // that child; text directly in the root sits at depth 1 and is skipped.
                    name = null;
                }
            }
            return map;
        } catch (Exception e) {
            LogUtil.error("WxPayUtil.decodeXml", e);
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff maps the signed byte to 0..255, so -1 prints as ff instead of a negative
            // number.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

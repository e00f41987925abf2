/*
 * Sends analytics events as fire-and-forget HTTP GET requests. A lazily created singleton is
 * configured by init with the report host, business line and device details. Each onCollection
 * call merges those details into the caller's JSON and Base64-encodes the result as a token.
 * onReport then builds a URL from hostFormat and enqueues it on a shared OkHttp client. init must
 * run before any report, since the host and device fields start out null.
 */
package com.pelvador.datareport;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.pelvador.datareport.Utils.OkHttpUtils;
import com.pelvador.datareport.Utils.SystemTool;

import java.io.IOException;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据统计实现
 */
public final  class DataReport {

    /**
     * Possible bu values; init logs an error when bu is PAAS but appId is empty.
     */
    public final static String SAAS= "0";
    public final static String PAAS= "1";
    public static final String COLLECTION_EVENT_INIT = "*init";
    public static final String COLLECTION_EVENT_PUNLISH = "*publish";
    public static final String COLLECTION_EVENT_WATCHLIVE = "*watchlive";
    public static final String COLLECTION_EVENT_WATCHPLAYBACK = "*watchplayback";
    public static final String TAG = DataReport.class.getName();
    private static DataReport mInstance;
    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static DataReport getInstance()
    {
        if (mInstance == null) {

            mInstance = new DataReport();
        }

        return mInstance;
    }

    private Context context;
    private String host;
    private String bu;
    private String appId;
    private String third_party_user_id;

    private String session_id;

    private String os;
    private String mVersion;
    private String mPhone;
    private String cn;
    private String imei;
    private boolean isShow = false;
    /**
     * @param host 请求的 URL
     */
    public void init(Context context, String host, String version ,String bu){
      // Passes an empty appId and an empty third_party_user_id, so the user id falls back to the
      // device IMEI.
      init(context,host,version,bu,"","");
    }

    /**
     * Affects only logging from later calls, so it must be called before init for init's device
     * line to be logged.
     */
    public void showLog(boolean show){
        isShow = show;
    }

    /**
     * @param host 请求的 URL
     */
    public void init(Context context, String host, String version ,String bu,String appId,String third_party_user_id) {
        this.context = context;
        this.host = host;
        this.bu = bu;
        this.appId = appId;
        this.third_party_user_id = third_party_user_id;

        // This check only logs, and init continues with the empty appId. bu must be non-null, or
        // equals throws.
        if(bu.equals(PAAS)&&TextUtils.isEmpty(appId)){
            Log.e(TAG," appid = null !!!!!!!");
        }

        if(TextUtils.isEmpty(third_party_user_id)){
            this.third_party_user_id = SystemTool.getIMEI(context);
        }

        this.mPhone  = android.os.Build.MANUFACTURER + android.os.Build.MODEL;
        this.mVersion = version;
        this.os = "android " + SystemTool.getSystemVersion();
        // The network type is read once here, so later reports keep this value even after the
        // connection changes.
        this.cn = SystemTool.getNetworkType(context);
        this.imei = SystemTool.getIMEI(context);
        if(isShow){
            Log.e(TAG,"version = "+mVersion+" mPhone = "+mPhone+" host = "+host+" os = "+os+" cn = "+cn+" imei = "+imei);
        }
    }
    /**
     * Six placeholders, filled in order: host, then k with the event key, id with the request id,
     * s, bu, and token.
     */
    public static final String hostFormat = "%s?k=%s&id=%s&s=%s&bu=%s&token=%s";

    private void onReport(String key,String id,String token){
        Random random = new Random();
        String s = "";
        // A missing id or the literal string "null" gets a random value instead. For example,
        // random 42 and millis 1000 give s = "421000". The random part is below 9999999 and is not
        // padded.
        if(TextUtils.isEmpty(id)||id.equals("null")){
            s = ""+random.nextInt(9999999)+System.currentTimeMillis();

        }else{
            s = id;
        }
        // The request id is "Android" plus the current millis, so two reports in the same
        // millisecond share an id; only the token is URL-encoded, the other values are placed as is.
        String url = String.format(hostFormat,  host, key,  "Android"+System.currentTimeMillis(), s, bu,Uri.encode(token));
        if(isShow){
            Log.e(TAG," host = "+url);
        }
        Request request = new Request.Builder().url(url).get().build();
        Call call = OkHttpUtils.getOkHttpClient().newCall(request);
        // Asynchronous: the method returns at once. Failures are dropped silently, and a response
        // is only closed, never read.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * 统计事件
     */
    public void onCollection(String eventKey,boolean isSuccess,JSONObject inner_data){
        String token = null;

        try {
            token = createInnerDataJson(isSuccess,inner_data);

            // A null id makes onReport generate a random s.
            onReport(eventKey,null,token);
        } catch (JSONException e) {
            // If building the JSON fails, no request is sent.
            e.printStackTrace();
        }

    }

    /**
     * 统计事件
     */
    public void onCollection(String eventKey,JSONObject inner_data){
        String token = null;

        try {
            // Always reports success, so no err key is added.
            token = createInnerDataJson(true,inner_data);

            onReport(eventKey,null,token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计事件
     */
    public void onCollection(String eventKey,String id,boolean isSuccess,JSONObject inner_data){
        String token = null;

        try {
            token = createInnerDataJson(isSuccess,inner_data);

            // The caller's id is passed through; an empty value or "null" still falls back to a
            // random value.
            onReport(eventKey,id,token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds keys to the caller's JSONObject in place, overwriting any existing cv, dt, os, cn or
     * imei entries.
     */
    private String createInnerDataJson(boolean isSuccess, JSONObject json) throws JSONException {
        if (json == null) {
            json = new JSONObject();
        }
        json.put("cv", this.mVersion);
        json.put("dt", this.mPhone);
        json.put("os", this.os);
        json.put("cn", this.cn);
        json.put("imei", this.imei);
        if (!isSuccess) {
            // Failure is marked only by the presence of err, with the fixed value "err".
            json.put("err", "err");
        }
        String collectionStr = json.toString();
        if(isShow){
            Log.e(TAG,"collectionStr = "+collectionStr);
        }
        // NO_WRAP keeps the token on one line. Its +, / and = characters are escaped later by
        // Uri.encode in onReport. getBytes uses the platform default charset.
        return new String(Base64.encode(collectionStr.getBytes(), Base64.NO_WRAP));
    }
}

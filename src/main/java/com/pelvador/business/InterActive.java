/*
 * Wraps the inherited room session for one webinar. A Builder collects a context, a message
 * callback and a room callback. The constructor hands the context and room callback to the parent
 * and the message callback to a MessageServer. After setWebinarInfo supplies the session data,
 * enterRoom, publish, unpublish and switchDevice read its token and ids. onDestory tears down the
 * parent and then disconnects the message server.
 */
package com.pelvador.business;

import android.content.Context;
import android.text.TextUtils;

import com.pelvador.business.data.RequestCallback;
import com.pelvador.business.data.WebinarInfo;
import com.pelvador.business.data.source.InteractiveRepository;
import com.pelvador.business.data.source.remote.InteractiveRemoteDataSource;
import com.pelvador.vhallrtc.client.Room;
import com.pelvador.vhallrtc.client.Stream;
import com.pelvador.vhallrtc.client.VHRenderView;

public class InterActive extends VHILSS{

    public interface RoomCallback{
        void onDidConnect();
        void onDidPublishStream();
        void onDidUnPublishStream();
        void onDidSubscribeStream(Stream streamid, VHRenderView renderView);
        void onDidRemoveStream(Room room, Stream stream);
        void onDidError();
        void onDidRoomStatus(Room room, Room.VHRoomStatus statu);
    }public static class Builder {
        private Context context;
        private com.pelvador.business.MessageServer.Callback messageCallback;
        private RoomCallback roomCallback;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }
        public Builder messageCallback(com.pelvador.business.MessageServer.Callback msgCallback) {
            this.messageCallback = msgCallback;
            return this;
        }
        public Builder roomCallback(RoomCallback roomCallback) {
            this.roomCallback = roomCallback;
            return this;
        }

        /**
         * Returns null only when both the context and the room callback are missing; if just one
         * of them is set, an instance is still built with the other one null.
         */
        public InterActive build() {
            if (context == null && roomCallback == null) {
                return null;
            } else {
                return new InterActive(this);
            }
        }
    }

    /**
     * The same WebinarInfo object is shared with the message server, so both see later changes to
     * its fields. publish, unpublish and switchDevice dereference it and throw
     * NullPointerException if this was never called.
     */
    protected void setWebinarInfo(WebinarInfo webinarInfo){
        this.webinarInfo = webinarInfo;
        messageServer.setWebinarInfo(this.webinarInfo);
    }

    /**
     * Initialised after the parent constructor returns but before the constructor body runs, so
     * the setCallback call in the constructor already has an instance.
     */
    private MessageServer messageServer = new MessageServer();
    private WebinarInfo webinarInfo;

    public InterActive(Builder builder) {
        super(builder.context,builder.roomCallback);
        messageServer.setCallback(builder.messageCallback);
    }

    public void enterRoom(){
        // Does nothing, and reports no error, when no webinar info is set or its enter token is
        // null or empty.
        if(webinarInfo!=null&&!TextUtils.isEmpty(webinarInfo.enterToken)){
            super.enterRoom(webinarInfo.enterToken);
        }
    }

    public void publish(){
        // The join id is used for both arguments.
        super.publish(webinarInfo.join_id,webinarInfo.join_id);
    }

    /**
     * 下麦
     */
    public void unpublish(final RequestCallback callback){
        // The local stream is unpublished before the server is told, so the callback reports only
        // the server request and not the local step; callback must be non-null.
        super.unpublish();
        // join_id is passed in both the first and the third position.
        InteractiveRepository.getInstance(InteractiveRemoteDataSource.getInstance()).onDownMic(webinarInfo.join_id, webinarInfo.webinar_id,webinarInfo.join_id, new RequestCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onError(errorCode,msg);
            }
        });
    }

    @Override
    public void leaveRoom(){
        super.leaveRoom();
    }

    public void switchCamera(){
        // mLocalStream is inherited and may be null; then the call is ignored.
        if(mLocalStream==null){
            return;
        }
        mLocalStream.switchCamera();
    }

    /**
     * 设备切换请求
     */
    public void switchDevice(int device,int status,final RequestCallback callback){
        // Sends device and status with this session's join and webinar ids; the outcome is
        // forwarded unchanged to callback, which must be non-null.
        InteractiveRepository.getInstance(InteractiveRemoteDataSource.getInstance()).onSwitchDevice(webinarInfo.join_id, webinarInfo.webinar_id,device,status, webinarInfo.join_id, new RequestCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onError(errorCode,msg);
            }
        });
    }
    public void onDestory(){
        // Parent teardown runs first, then the message server disconnects.
        super.destory();
        messageServer.disconnect();
    }
}

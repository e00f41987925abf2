package com.pelvador.business;

import android.content.Context;

import com.pelvador.vhallrtc.client.Room;
import com.pelvador.vhallrtc.client.Stream;
import com.pelvador.vhallrtc.client.VHRenderView;

/**
 * The interactive room session: joins an RTC room with an enter token, puts the local camera
 * stream on the stage and takes it off again, and tells the room callback what happens.
 */
public class VHILSS implements Room.RoomDelegate {

    protected Context mContext;
    protected InterActive.RoomCallback mRoomCallback;
    protected Room mRoom;
    protected Stream mLocalStream;

    public VHILSS(Context context, InterActive.RoomCallback roomCallback) {
        this.mContext = context;
        this.mRoomCallback = roomCallback;
    }

    /**
     * One Room per session, reused on later calls; each call connects it with the given token.
     */
    public void enterRoom(String token) {
        if (mRoom == null) {
            mRoom = new Room(this);
        }
        mRoom.connect(token);
    }

    /** Puts a local stream (of streamId, for userId) on the stage once the room is connected. */
    public void publish(String streamId, String userId) {
        if (mRoom == null) {
            return;
        }
        // The first stream is reused, so a later streamId or userId is ignored until unpublish
        // clears it.
        if (mLocalStream == null) {
            mLocalStream = new Stream(streamId, userId);
        }
        mRoom.publish(mLocalStream);
    }

    public void unpublish() {
        if (mRoom != null && mLocalStream != null) {
            mRoom.unpublish(mLocalStream);
        }
        // Cleared even without a room, so the next publish makes a new stream.
        mLocalStream = null;
    }

    public void leaveRoom() {
        // The stream comes off the stage before the room disconnects.
        unpublish();
        if (mRoom != null) {
            mRoom.disconnect();
        }
    }

    public void destory() {
        leaveRoom();
        // After this, room events are no longer passed on, and enterRoom makes a new Room.
        mRoom = null;
        mRoomCallback = null;
    }

    @Override
    public void onDidConnect(Room room) {
        if (mRoomCallback != null) {
            mRoomCallback.onDidConnect();
        }
    }

    @Override
    public void onDidError(Room room, String reason) {
        if (mRoomCallback != null) {
            // The reason text is not passed on to the callback.
            mRoomCallback.onDidError();
        }
    }

    @Override
    public void onDidPublishStream(Room room, Stream stream) {
        if (mRoomCallback != null) {
            mRoomCallback.onDidPublishStream();
        }
    }

    @Override
    public void onDidUnPublishStream(Room room, Stream stream) {
        if (mRoomCallback != null) {
            mRoomCallback.onDidUnPublishStream();
        }
    }

    @Override
    public void onDidRoomStatus(Room room, Room.VHRoomStatus status) {
        if (mRoomCallback != null) {
            mRoomCallback.onDidRoomStatus(room, status);
        }
    }

}

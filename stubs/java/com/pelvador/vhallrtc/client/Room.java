// Stand-in for a room of the PelvaDor RTC client (vhallrtc, the interactive-room cloud): plain
// stand-in. There is no RTC cloud here, so connect reports an error and the room stays
// disconnected; publishing in a room that is not connected is refused.
package com.pelvador.vhallrtc.client;

import android.os.Handler;
import android.os.Looper;

public class Room {

    public enum VHRoomStatus {
        VHRoomStatusDisconnected,
        VHRoomStatusConnecting,
        VHRoomStatusConnected,
        VHRoomStatusError
    }

    public interface RoomDelegate {
        void onDidConnect(Room room);

        void onDidError(Room room, String reason);

        void onDidPublishStream(Room room, Stream stream);

        void onDidUnPublishStream(Room room, Stream stream);

        void onDidRoomStatus(Room room, VHRoomStatus status);
    }

    private final RoomDelegate delegate;
    private VHRoomStatus status = VHRoomStatus.VHRoomStatusDisconnected;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Room(RoomDelegate delegate) {
        this.delegate = delegate;
    }

    /** Reports the failure on the main thread: no RTC cloud to reach. */
    public void connect(final String token) {
        status = VHRoomStatus.VHRoomStatusConnecting;
        handler.post(new Runnable() {
            @Override
            public void run() {
                status = VHRoomStatus.VHRoomStatusError;
                if (delegate != null) {
                    delegate.onDidRoomStatus(Room.this, status);
                    delegate.onDidError(Room.this, "no RTC service for token " + token);
                }
            }
        });
    }

    /** False (and nothing sent) unless the room is connected. */
    public boolean publish(Stream stream) {
        if (status != VHRoomStatus.VHRoomStatusConnected) {
            return false;
        }
        if (delegate != null) {
            delegate.onDidPublishStream(this, stream);
        }
        return true;
    }

    public void unpublish(Stream stream) {
        if (status == VHRoomStatus.VHRoomStatusConnected && delegate != null) {
            delegate.onDidUnPublishStream(this, stream);
        }
    }

    public void disconnect() {
        status = VHRoomStatus.VHRoomStatusDisconnected;
    }
}

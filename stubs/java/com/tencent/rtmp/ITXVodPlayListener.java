// Stand-in for Tencent LiteAV Player SDK 10.x: plain stand-in; the VOD player's event and network-status callbacks.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}

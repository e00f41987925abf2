// Stand-in for the render view of the PelvaDor RTC client (vhallrtc, a GL video surface): plain
// stand-in, a blank view that remembers the stream shown in it; it renders nothing.
package com.pelvador.vhallrtc.client;

import android.content.Context;
import android.view.View;

public class VHRenderView extends View {

    private Stream stream;

    public VHRenderView(Context context) {
        super(context);
    }

    public void setStream(Stream stream) {
        this.stream = stream;
    }

    public Stream getStream() {
        return stream;
    }
}

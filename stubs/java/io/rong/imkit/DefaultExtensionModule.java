// Stand-in for RongCloud IMKit 2.x: plain stand-in; the default input-bar module, offering the picture and location plugins.
package io.rong.imkit;

import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain class here; the real module implements IExtensionModule, which this stub does not
 * declare.
 */
public class DefaultExtensionModule {
    private String appKey;
    private String token;
    private RongExtension extension;

    public void onInit(String appKey) {
        this.appKey = appKey;
    }

    public void onConnect(String token) {
        this.token = token;
    }

    public void onDisconnect() {
        this.token = null;
    }

    public void onAttachedToExtension(RongExtension extension) {
        this.extension = extension;
    }

    public void onDetachedFromExtension() {
        this.extension = null;
    }

    /** The default module does not react to incoming messages. */
    public void onReceivedMessage(Message message) {
    }

    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> plugins = new ArrayList<>();
        plugins.add(new ImagePlugin());
        plugins.add(new DefaultLocationPlugin());
        return plugins;
    }

    protected String getAppKey() {
        return appKey;
    }

    protected String getToken() {
        return token;
    }

    protected RongExtension getExtension() {
        return extension;
    }
}

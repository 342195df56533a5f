package zyxd.fish.live.manager;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * The one video cache proxy of the app, made on first use.
 */
public class MyVideoManager {
    private static MyVideoManager ourInstance;
    private HttpProxyCacheServer proxy;

    private MyVideoManager() {
    }

    public static synchronized MyVideoManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new MyVideoManager();
        }
        return ourInstance;
    }

    /**
     * Null only without a context.
     */
    public synchronized HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null && context != null) {
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }
}

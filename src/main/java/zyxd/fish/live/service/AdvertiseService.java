package zyxd.fish.live.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.LogUtil;

import java.io.File;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.utils.HttpDownloader;

/**
 * Downloads the splash advertisement picture (extra "advUrl") to
 * {external storage}/yidui_splash/advertise.jpg and, once it is there, records its URL and its
 * expiration time (extra "advExceptionTime") in CacheData, which the splash page checks. Each
 * start downloads on its own thread; the service stops when no download is left.
 */
public class AdvertiseService extends Service {
    private int running;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent != null ? intent.getStringExtra("advUrl") : null;
        String expirationTime = intent != null ? intent.getStringExtra("advExceptionTime") : null;
        if (TextUtils.isEmpty(url)) {
            stopIfIdle(startId);
            return START_NOT_STICKY;
        }
        synchronized (this) {
            running++;
        }
        new Thread(() -> {
            boolean ok;
            synchronized (AdvertiseService.class) {
                ok = download(url);
                if (ok) {
                    CacheData.INSTANCE.setAdvertisePictureUrl(url);
                    CacheData.INSTANCE.setAdvertiseExpirationTime(expirationTime == null ? "" : expirationTime);
                }
            }
            LogUtil.d("下载广告图---" + (ok ? "成功" : "失败") + "---" + url);
            synchronized (AdvertiseService.this) {
                running--;
            }
            stopIfIdle(startId);
        }, "advertise").start();
        return START_NOT_STICKY;
    }

    /** The file the splash page reads. */
    public static File advertiseFile() {
        return new File(Environment.getExternalStorageDirectory(), "yidui_splash/advertise.jpg");
    }

    private static boolean download(String url) {
        File target = advertiseFile();
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File tmp = new File(dir, "advertise.jpg.new");
        if (!HttpDownloader.download(url, tmp)) {
            return false;
        }
        if (target.exists() && !target.delete()) {
            tmp.delete();
            return false;
        }
        return tmp.renameTo(target);
    }

    private synchronized void stopIfIdle(int startId) {
        if (running == 0) {
            stopSelf();
        }
    }
}

package zyxd.fish.live.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file into a folder of the external storage. Blocking: call it off the main thread.
 */
public class HttpDownloader {

    /**
     * @return 0 downloaded, 1 already there, -1 failed
     */
    public int downloadFiles(String url, String dir, String fileName) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        File target = new File(folder, fileName);
        if (target.exists() && target.length() > 0) {
            return 1;
        }
        if (!folder.exists() && !folder.mkdirs()) {
            return -1;
        }
        return download(url, target) ? 0 : -1;
    }

    /** Writes the body of a GET of url into target; false on any failure (no partial file left). */
    public static boolean download(String url, File target) {
        File tmp = new File(target.getPath() + ".tmp");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return tmp.renameTo(target);
        } catch (Exception e) {
            e.printStackTrace();
            tmp.delete();
            return false;
        }
    }
}

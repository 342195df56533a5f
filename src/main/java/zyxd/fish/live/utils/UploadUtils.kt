package zyxd.fish.live.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.callenia.baselibrary.utils.LogUtil
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink
import zyxd.fish.live.http.RetrofitHelper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Uploads a local file to the file store of the backend: `PUT {baseUrl}files/{key}` with the raw
 * bytes, where key is `dir + uid + "_" + name` (the form the app later sends to the backend, e.g.
 * "dynamic/img/7_100.png"; just `dir + name` when uid is 0). The work runs on a background
 * thread; progress, success (with the name and type passed in) and failure are reported on the
 * main thread.
 */
object UploadUtils {
    private val main = Handler(Looper.getMainLooper())
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /** The key a file uploaded with these arguments is stored under. */
    private fun fileKey(dir: String, name: String, uid: Long): String =
        if (uid > 0) dir + uid + "_" + name else dir + name

    /**
     * @param dir       folder of the store, ending in "/" (e.g. "dynamic/img/")
     * @param name      the file name in that folder
     * @param localPath the file to send
     * @param type      1 image, 2 video / audio; handed back in uploadSuccess
     */
    @JvmStatic
    fun upload(
        dir: String, name: String, localPath: String?, type: Int,
        listener: UploadListener?, activity: Activity?, uid: Long
    ) {
        val file = if (localPath.isNullOrEmpty()) null else File(localPath)
        if (file == null || !file.isFile) {
            main.post { listener?.uploadFail("文件不存在") }
            return
        }
        val url = RetrofitHelper.baseUrl() + "files/" + fileKey(dir, name, uid)
        LogUtil.logLogic("上传文件：$localPath -> $url")
        Thread({
            try {
                val body = ProgressBody(file) { done, total ->
                    main.post { listener?.uploadProgress(done, total) }
                }
                client.newCall(Request.Builder().url(url).put(body).build()).execute().use { response ->
                    if (response.isSuccessful) {
                        main.post { listener?.uploadSuccess(name, type) }
                    } else {
                        val msg = "上传失败：" + response.code()
                        main.post { listener?.uploadFail(msg) }
                    }
                }
            } catch (e: Exception) {
                LogUtil.logLogic("上传文件失败：" + e.message)
                main.post { listener?.uploadFail("上传失败：" + e.message) }
            }
        }, "upload").start()
    }

    /** Sends the file in chunks and reports the bytes written so far. */
    private class ProgressBody(
        private val file: File,
        private val progress: (Long, Long) -> Unit
    ) : RequestBody() {
        override fun contentType(): MediaType? = MediaType.parse("application/octet-stream")

        override fun contentLength(): Long = file.length()

        override fun writeTo(sink: BufferedSink) {
            val total = file.length()
            var done = 0L
            file.inputStream().use { input ->
                val buf = ByteArray(64 * 1024)
                while (true) {
                    val n = input.read(buf)
                    if (n == -1) break
                    sink.write(buf, 0, n)
                    done += n
                    progress(done, total)
                }
            }
        }
    }
}

package zyxd.fish.live.utils

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads a picture (a local path or a URL; a video file shows its first frame) into a view.
 */
object ImageLoader {

    @JvmStatic
    fun load(context: Context?, path: String?, view: ImageView?) {
        if (context == null || view == null || path.isNullOrEmpty()) return
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        val source: Any = if (path.startsWith("http") || path.startsWith("/")) path
        else AppUtil.getUrlPath(context, path)
        Glide.with(context).load(source).centerCrop().into(view)
    }
}

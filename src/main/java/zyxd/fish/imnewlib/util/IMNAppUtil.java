package zyxd.fish.imnewlib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import zyxd.fish.imnewlib.chatpage.emoji.IMChatPageFaceManager;

/**
 * Small helpers of the chat module: permissions, emoji bitmaps and remark names.
 */
public class IMNAppUtil {

    public interface RemarkBack {
        void onBack(String name);
    }

    private static final int FACE_SIZE = 64;
    private static final Map<String, Bitmap> faceCache = new HashMap<>();

    public static boolean hasPermission(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The picture of an emoji token such as "[微笑]": its glyph drawn on a square bitmap. Null for a
     * token that is not in the face list.
     */
    public static Bitmap getEmotionBitmap(Context context, String faceName) {
        String glyph = IMChatPageFaceManager.getFaceGlyph(faceName);
        if (glyph == null) {
            return null;
        }
        Bitmap cached = faceCache.get(faceName);
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        Bitmap bitmap = Bitmap.createBitmap(FACE_SIZE, FACE_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FACE_SIZE * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = FACE_SIZE / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(glyph, FACE_SIZE / 2f, baseline, paint);
        faceCache.put(faceName, bitmap);
        return bitmap;
    }

    /**
     * A copy of the bitmap scaled to width x height; null for a null bitmap or a non-positive size.
     */
    public static Bitmap zoomImg(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Gives the remark name set for the user, or the nickname when none is set.
     */
    public static void getRemarkName(long userId, String nickName, RemarkBack back) {
        if (back == null) {
            return;
        }
        String remark = IMNCacheForever.getInstance().get(remarkKey(userId), "");
        back.onBack(TextUtils.isEmpty(remark) ? nickName : remark);
    }

    /**
     * Stores the remark name for the user; an empty name removes it. Read by getRemarkName.
     */
    public static void saveRemarkName(long userId, String remarkName) {
        IMNCacheForever.getInstance().save(remarkKey(userId), remarkName == null ? "" : remarkName);
    }

    private static String remarkKey(long userId) {
        return "remark_name_" + userId;
    }
}

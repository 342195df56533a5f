package zyxd.fish.imnewlib.chatpage.emoji;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zyxd.fish.imnewlib.util.IMNAppUtil;

/**
 * The emoji faces of the chat page. A face travels in message text as its bracketed name, e.g.
 * "[微笑]", and is drawn from its glyph wherever the text is shown.
 */
public class IMChatPageFaceManager {

    private static final int SPAN_SIZE = 50;
    private static final Pattern FACE_PATTERN = Pattern.compile("\\[(\\S+?)\\]");
    private static final Map<String, String> faceMap = new LinkedHashMap<>();

    static {
        String[][] faces = {
                {"微笑", "\uD83D\uDE0A"}, {"大笑", "\uD83D\uDE04"}, {"笑哭", "\uD83D\uDE02"}, {"害羞", "\uD83D\uDE33"},
                {"色", "\uD83D\uDE0D"}, {"亲亲", "\uD83D\uDE18"}, {"调皮", "\uD83D\uDE1C"}, {"酷", "\uD83D\uDE0E"},
                {"得意", "\uD83D\uDE0F"}, {"思考", "\uD83E\uDD14"}, {"嘘", "\uD83E\uDD2B"}, {"惊讶", "\uD83D\uDE2E"},
                {"难过", "\uD83D\uDE1E"}, {"大哭", "\uD83D\uDE2D"}, {"生气", "\uD83D\uDE20"}, {"发怒", "\uD83D\uDE21"},
                {"困", "\uD83D\uDE34"}, {"晕", "\uD83D\uDE35"}, {"尴尬", "\uD83D\uDE05"}, {"无语", "\uD83D\uDE11"},
                {"捂脸", "\uD83E\uDD26"}, {"抱抱", "\uD83E\uDD17"}, {"可怜", "\uD83E\uDD7A"}, {"呕吐", "\uD83E\uDD2E"},
                {"爱心", "\u2764"}, {"心碎", "\uD83D\uDC94"}, {"玫瑰", "\uD83C\uDF39"}, {"礼物", "\uD83C\uDF81"},
                {"点赞", "\uD83D\uDC4D"}, {"握手", "\uD83E\uDD1D"}, {"OK", "\uD83D\uDC4C"}, {"胜利", "\u270C"},
                {"拳头", "\u270A"}, {"鼓掌", "\uD83D\uDC4F"}, {"太阳", "\u2600"}, {"月亮", "\uD83C\uDF19"},
                {"咖啡", "\u2615"}, {"蛋糕", "\uD83C\uDF82"}, {"啤酒", "\uD83C\uDF7A"}, {"炸弹", "\uD83D\uDCA3"}
        };
        for (String[] face : faces) {
            faceMap.put("[" + face[0] + "]", face[1]);
        }
    }

    /**
     * The glyph of a bracketed face name, or null for an unknown name.
     */
    public static String getFaceGlyph(String faceName) {
        return faceName == null ? null : faceMap.get(faceName);
    }

    /**
     * Every bracketed face name, in panel order.
     */
    public static List<String> getFaceNames() {
        return new ArrayList<>(faceMap.keySet());
    }

    /**
     * Draws the face tokens of the input as pictures. With isEdit the spans are laid on the text the
     * EditText already holds (no text change, so its watchers stay quiet); otherwise content replaces
     * the text and the cursor goes to its end.
     */
    public static void updateEmotionText(Activity activity, EditText inputView, String content, boolean isEdit) {
        if (activity == null || inputView == null) {
            return;
        }
        if (isEdit) {
            Editable editable = inputView.getText();
            if (editable == null) {
                return;
            }
            for (ImageSpan span : editable.getSpans(0, editable.length(), ImageSpan.class)) {
                editable.removeSpan(span);
            }
            setFaceSpans(activity, editable, editable.toString());
        } else {
            String text = content == null ? "" : content;
            SpannableString spannable = new SpannableString(text);
            setFaceSpans(activity, spannable, text);
            inputView.setText(spannable);
            inputView.setSelection(spannable.length());
        }
    }

    private static void setFaceSpans(Activity activity, Spannable target, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Matcher matcher = FACE_PATTERN.matcher(text);
        while (matcher.find()) {
            Bitmap bitmap = IMNAppUtil.zoomImg(IMNAppUtil.getEmotionBitmap(activity, matcher.group()), SPAN_SIZE, SPAN_SIZE);
            if (bitmap == null) {
                continue;
            }
            target.setSpan(new ImageSpan(activity, bitmap), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Puts a face name at the cursor of the input, replacing any selection.
     */
    public static void insertFace(EditText inputView, String faceName) {
        Editable editable = inputView.getText();
        if (editable == null) {
            return;
        }
        int start = Math.max(inputView.getSelectionStart(), 0);
        int end = Math.max(inputView.getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), faceName);
    }

    /**
     * Deletes what stands before the cursor: a whole face token when the cursor follows one,
     * otherwise one character.
     */
    public static void deleteBeforeCursor(EditText inputView) {
        Editable editable = inputView.getText();
        if (editable == null) {
            return;
        }
        int end = inputView.getSelectionStart();
        if (end <= 0) {
            return;
        }
        String before = editable.subSequence(0, end).toString();
        int start = end - 1;
        if (before.endsWith("]")) {
            int open = before.lastIndexOf('[');
            if (open >= 0 && faceMap.containsKey(before.substring(open))) {
                start = open;
            }
        }
        editable.delete(start, end);
    }
}

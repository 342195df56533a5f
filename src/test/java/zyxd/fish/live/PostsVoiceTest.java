/*
 * Drives the app end to end under Robolectric through an AppDriver: the post square with its
 * refresh, paging and likes, publishing pictures or a video with its cover, recording a voice
 * signature, and press-to-talk in chat. Each test builds a fresh AppDriver, seeds users and posts
 * on d.server, logs in by phone, then taps views by id name or visible text. Results are checked
 * on two sides: the screen, where texts flattens a row's visible labels into one bracketed string,
 * and the server, whose JSON answers are parsed with Gson. Waiting is done by polling with
 * d.until, by d.settle, or by idling the main looper for a set time.
 */
package zyxd.fish.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.utils.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** The post square, publishing pictures and videos, the voice signature and press-to-talk. */
@RunWith(RobolectricTestRunner.class)
public class PostsVoiceTest {

    // ---- helpers ----

    private static void post(AppDriver d, long owner, String text) {
        // The text goes between quotes without escaping, so callers pass plain text with no quotes
        // or backslashes. Field b is 2 for these seeded posts, while the video test expects 3 for
        // its published post.
        d.api("sendDynamicImg", "{\"a\":" + owner + ",\"b\":2,\"c\":\"" + text + "\",\"d\":\"\",\"e\":\"\"}");
    }

    private static JsonObject answer(AppDriver d, String endpoint, String json) {
        // The whole reply must be a JSON object; getAsJsonObject throws on anything else, which
        // fails the calling test.
        return JsonParser.parseString(d.api(endpoint, json)).getAsJsonObject();
    }

    /** The newest posts of the square, as the server gives them to user me. */
    private static JsonArray square(AppDriver d, long me) {
        // Asks for page 1 (b) and returns data.a. Index 0 is the newest post, which is why the
        // tests read get(0) right after publishing.
        return answer(d, "getdynamicPlaza", "{\"a\":" + me + ",\"b\":1}").getAsJsonObject("data").getAsJsonArray("a");
    }

    private static RecyclerView posts(AppDriver d) {
        return (RecyclerView) d.find("dynamicRecycler");
    }

    /** The texts of row i of the post square, scrolled into view. */
    private static String row(AppDriver d, int i) {
        // RecyclerView binds holders only for rows near the viewport, so the row is scrolled in
        // and given time to lay out first.
        posts(d).scrollToPosition(i);
        d.settle(50);
        // This is null when the row is not bound, and row then returns an empty string. Callers
        // inside d.until keep polling instead of throwing.
        RecyclerView.ViewHolder h = posts(d).findViewHolderForAdapterPosition(i);
        StringBuilder sb = new StringBuilder();
        if (h != null) texts(h.itemView, sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden labels
        // never enter the string.
        if (v.getVisibility() != View.VISIBLE) return;
        // Any TextView subclass counts, buttons included. The walk is depth-first in child order,
        // so a row reads like "[name][content][♡ 0]".
        if (v instanceof TextView) sb.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private static LocalMedia picture(AppDriver d, String name) throws Exception {
        File f = new File(d.app().getCacheDir(), name + ".png");
        // Writes a real, decodable 16x16 PNG into the cache dir, so the picked entry points at an
        // actual image. The name keeps several pictures in one test apart.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", f);
        LocalMedia m = new LocalMedia();
        m.setPath(f.getAbsolutePath());
        m.setMimeType("image/png");
        return m;
    }

    private static LocalMedia video(AppDriver d, byte[] content) throws Exception {
        // The file name is fixed, so each test can pick only one video. The bytes need not be a
        // real MP4; the 8000 ms duration is simply what the picked entry carries.
        File f = new File(d.app().getCacheDir(), "clip.mp4");
        Files.write(f.toPath(), content);
        LocalMedia m = new LocalMedia();
        m.setPath(f.getAbsolutePath());
        m.setMimeType("video/mp4");
        m.setDuration(8000);
        return m;
    }

    /** From the app's start: logs in and opens the publish page from the bottom bar's publish slot. */
    private static void openPublish(AppDriver d, String phone) {
        // Storage and camera are granted up front, so the publish page finds them held.
        shadowOf(d.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        d.loginByPhone(phone);
        d.tap("bottomPublishDynamicIv");
        assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("PublishDynamicPage")));
    }

    private static int gridCount(AppDriver d) {
        // The grid also counts the add tile: n pictures give n + 1, for example 2 pictures give 3.
        return ((RecyclerView) d.find("send_list")).getAdapter().getItemCount();
    }

    // ---- jobs ----

    @Test
    public void dynamicTabListsPostsFromTheServerRefreshesPagesAndLikes() {
        AppDriver d = new AppDriver();
        long me = d.server.addUser("13850000201", "阿文", 1, "");
        long her = d.server.addUser(null, "小雪", 0, "");
        // Seeds 21 posts, one more than the 20 rows the first page shows, so there is something to
        // page to.
        for (int i = 1; i <= 21; i++) post(d, her, "小雪说" + i);
        d.loginByPhone("13850000201");
        d.tap("bottomFriendDynamicIv");
        assertTrue(d.until(() -> posts(d).getAdapter().getItemCount() == 20));
        // Passing the row as the message puts the actual text into any failure. The newest post,
        // number 21, must be on top with an empty heart and 0 likes.
        assertTrue(row(d, 0), row(d, 0).contains("[小雪][") && row(d, 0).contains("[小雪说21][♡ 0]"));

        post(d, her, "小雪新说");
        // Dragging down from y 50 to 400 pulls the refresh layout and reloads page 1, which now
        // holds the extra post.
        d.drag("dynamicRefresh", 50, 400);
        assertTrue(d.until(() -> row(d, 0).contains("[小雪新说]")));

        // Scrolls to the last row of page 1; the upward drag below then loads the next page.
        posts(d).scrollToPosition(19);
        d.settle(100);
        d.drag("dynamicRefresh", 400, 50);
        assertTrue(d.until(() -> posts(d).getAdapter().getItemCount() > 20));
        // There are now 22 posts, newest first: the new post at index 0, then post 21 at index 1.
        // Index k holds post 22 - k, so index 20 is post 2.
        assertTrue(row(d, 20), row(d, 20).contains("[小雪说2]"));

        posts(d).scrollToPosition(0);
        d.settle(100);
        d.tap("dynamicPostLike");
        // The like is checked on the server (h of the newest post) and then on the screen. A
        // second tap must take it back to 0.
        assertTrue(d.until(() -> square(d, me).get(0).getAsJsonObject().get("h").getAsInt() == 1));
        assertTrue(row(d, 0), row(d, 0).contains("[♥ 1]"));
        d.tap("dynamicPostLike");
        assertTrue(d.until(() -> square(d, me).get(0).getAsJsonObject().get("h").getAsInt() == 0));
        assertTrue(row(d, 0), row(d, 0).contains("[♡ 0]"));
    }

    @Test
    public void picturesPickedForAPostAreUploadedPublishedAndListed() throws Exception {
        AppDriver d = new AppDriver();
        long me = d.server.addUser("13850000202", "阿山", 1, "");
        openPublish(d, "13850000202");

        d.tap("send_re_add");
        // 188 and the two pictures are handed to d.pick as the result of the picker.
        d.pick(188, picture(d, "p1"), picture(d, "p2"));
        assertEquals(3, gridCount(d)); // two pictures and the add tile
        d.type("send_edtext", "今天天气真好");
        d.tap("send_btn");
        // d.describe() as the message dumps the screen if the page never returns home.
        assertTrue(d.describe(), d.until(() -> d.top().getClass().getSimpleName().equals("HomeActivity")));
        assertEquals("动态发布成功!", ShadowToast.getTextOfLatestToast());

        JsonObject mine = square(d, me).get(0).getAsJsonObject();
        assertEquals("今天天气真好", mine.get("c").getAsString());
        JsonArray media = mine.getAsJsonArray("d");
        assertEquals(2, media.size());
        for (int i = 0; i < 2; i++) {
            // Stripping the server base URL plus "files/" leaves the storage key. The prefix must
            // carry the poster's id, and d.file(key) being non-null shows the bytes were stored.
            String key = media.get(i).getAsString().replace(d.server.baseUrl() + "files/", "");
            assertTrue(key, key.startsWith("dynamic/img/" + me + "_"));
            assertNotNull(key, d.file(key));
        }
        d.tap("bottomFriendDynamicIv");
        assertTrue(d.until(() -> row(d, 0).contains("[阿山]") && row(d, 0).contains("[今天天气真好]")));
    }

    @Test
    public void aVideoIsPassedOnUploadedWithItsCoverAndPublished() throws Exception {
        AppDriver d = new AppDriver();
        long me = d.server.addUser("13850000203", "阿海", 1, "");
        openPublish(d, "13850000203");
        byte[] content = "a short clip".getBytes(StandardCharsets.UTF_8);
        // The frame is registered for this copy path, not for the picked clip.mp4, so the cover is
        // expected to be taken from that copy. Without the frame the cover fails, as the no-frames
        // test shows.
        String copy = AppUtils.getPublicPath(d.app()) + "/video/yidui_sendvideo.mp4";
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(copy), 0, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));

        d.tap("send_re_add");
        d.pick(188, video(d, content));
        assertEquals(View.VISIBLE, d.find("send_re_video").getVisibility());
        d.type("send_edtext", "看我的视频");
        d.tap("send_btn");
        assertTrue(d.describe(), d.until(() -> d.top().getClass().getSimpleName().equals("HomeActivity")));

        JsonObject mine = square(d, me).get(0).getAsJsonObject();
        // The published post must be of kind 3. Its video URL is in d, its cover URL in g.
        assertEquals(3, mine.get("b").getAsInt());
        String videoKey = mine.getAsJsonArray("d").get(0).getAsString().replace(d.server.baseUrl() + "files/", "");
        String coverKey = mine.getAsJsonArray("g").get(0).getAsString().replace(d.server.baseUrl() + "files/", "");
        assertTrue(videoKey.startsWith("dynamic/video/" + me + "_") && videoKey.endsWith(".mp4"));
        // The video and its cover share the user-based prefix; the cover key ends in
        // _thumbnail.jpg.
        assertTrue(coverKey.startsWith("dynamic/video/" + me + "_") && coverKey.endsWith("_thumbnail.jpg"));
        // Byte equality shows the video was uploaded unchanged.
        assertTrue(Arrays.equals(content, d.file(videoKey)));
        assertNotNull(d.file(coverKey));
        d.tap("bottomFriendDynamicIv");
        assertTrue(d.until(() -> row(d, 0).contains("[看我的视频][▶]")));
    }

    @Test
    public void voiceSignatureIsRecordedListenedRedoneSavedAndShownOnTheProfile() throws Exception {
        AppDriver d = new AppDriver();
        long me = d.server.addUser("13850000204", "阿川", 1, "");
        shadowOf(d.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO);
        d.loginByPhone("13850000204");
        d.tap("bottomMyselfIv");
        assertTrue(d.until(() -> d.find("mineLayoutBoyInfoDetail").isShown()));
        d.tap("mineLayoutBoyInfoDetail");
        d.tap("语音签名");
        assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("RecordVoiceSignPage")));
        // a suggestion of the server
        assertTrue(d.until(() -> d.find("recordVoiceSignNext").isShown()));
        // Once the next button shows, a suggested text has arrived from the server and replaced
        // the default prompt.
        assertFalse(text(d, "recordVoiceSignText").startsWith("点击下方按钮"));

        // This is the path the recorder writes to. Registering media info there gives playback a
        // 4000 ms duration with no preparation delay.
        String file = new File(d.app().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "sounds/yidui_sound.m4a").getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(4000, 0));
        record(d, 4);
        assertEquals("试听", text(d, "recordVoiceSignStateText"));
        assertTrue(d.find("recordVoiceSignSave").isShown() && d.find("recordVoiceSignRepeat").isShown());

        // listen: plays the take, then comes back to "listen"
        d.tap("recordVoiceSignStartParent");
        assertEquals("试听中", text(d, "recordVoiceSignStateText"));
        // Idling 5 s runs past the 4 s clip, so playback completes and the state returns to
        // "listen".
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("试听", text(d, "recordVoiceSignStateText"));

        // redo, then a new take of 5 s is saved
        d.tap("重录");
        assertEquals("点击录制语音招呼", text(d, "recordVoiceSignStateText"));
        record(d, 5);
        d.tap("保存");
        assertTrue(d.describe(), d.until(() -> !d.top().getClass().getSimpleName().equals("RecordVoiceSignPage")));
        // a and b are both the user's own id, so the answer is the user's own profile; voiceTime
        // must match the 5 s take.
        JsonObject persona = answer(d, "getPersonaHome", "{\"a\":" + me + ",\"b\":" + me + "}").getAsJsonObject("data");
        assertEquals(5, persona.get("voiceTime").getAsInt());
        String key = persona.get("voiceSign").getAsString().replace(d.server.baseUrl() + "files/", "");
        assertTrue(key, key.startsWith("voiceSign/" + me + "_") && key.endsWith(".m4a"));
        assertNotNull(d.file(key));

        // the profile shows it
        d.back();
        d.tap("mineInfoEditIcon");
        // The profile shows the length as seconds followed by two single quotes, here "5''".
        assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("UserCentrePage")
                && d.find("userCentreVoice").isShown() && text(d, "userCentreVoice").equals("5''")));
    }

    /** Taps record, lets the given seconds pass, taps again to stop. */
    private static void record(AppDriver d, int seconds) {
        d.tap("recordVoiceSignStartParent");
        assertEquals("录制中", text(d, "recordVoiceSignStateText"));
        // The extra 100 ms pushes past the whole-second mark, for example 4 s becomes 4100 ms, so
        // the timer has counted every full second before the stop tap.
        ShadowLooper.idleMainLooper(seconds * 1000L + 100, TimeUnit.MILLISECONDS);
        d.tap("recordVoiceSignStartParent");
        // Gives the stop handling a second on the main looper before the caller checks the state.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    @Test
    public void pressToTalkRecordsCancelsOnSlideUpAndHandsBackLengthAndPath() throws Exception {
        AppDriver d = new AppDriver();
        long me = d.server.addUser("13850000205", "阿林", 1, "");
        long her = d.server.addUser(null, "小云", 0, "");
        post(d, her, "小云的心情");
        shadowOf(d.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO);
        d.loginByPhone("13850000205");
        d.tap("bottomFriendDynamicIv");
        assertTrue(d.until(() -> row(d, 0).contains("[小云的心情]")));
        d.tap("dynamicPostIcon");
        // Waits until the profile screen has loaded its private message button, tapped by its text
        // next.
        assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("UserCentrePage") && d.describe().contains("[私信]")));
        d.tap("私信");
        assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("IMNChatActivity")));
        // The left icon switches the chat input to press-to-talk.
        d.tap("chatPageInoutLeftIcon");
        View press = d.find("chatPagePressVoice");
        assertTrue(press.isShown());

        // hold, slide up past 100 px, release: nothing is sent
        touch(press, MotionEvent.ACTION_DOWN, 300);
        d.settle(50);
        assertEquals("松开结束", ((TextView) press).getText().toString());
        assertEquals(View.VISIBLE, d.find("chatPageRecordVoiceParent").getVisibility());
        // Moving from y 300 to 150 is 150 px up, past the 100 px cancel distance.
        touch(press, MotionEvent.ACTION_MOVE, 150);
        assertEquals("松开手指,取消发送", text(d, "chatPageRecordVoiceTips"));
        touch(press, MotionEvent.ACTION_UP, 150);
        d.settle(300);
        assertEquals("按住说话", ((TextView) press).getText().toString());
        assertEquals(View.GONE, d.find("chatPageRecordVoiceParent").getVisibility());
        // After the cancelled release no sound message may exist between the two users.
        assertEquals(0, sounds(me, her).size());

        // hold and release: the clip's length and path are handed on (and sent)
        touch(press, MotionEvent.ACTION_DOWN, 300);
        // Read right after the down event, once the recorder has chosen its file. The test writes
        // bytes there and gives it 3200 ms of metadata.
        String path = recording();
        Files.write(new File(path).toPath(), "voice".getBytes(StandardCharsets.UTF_8));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path), MediaMetadataRetriever.METADATA_KEY_DURATION, "3200");
        // From 300 to 290 is only 10 px up, well under the cancel distance, so this release sends.
        touch(press, MotionEvent.ACTION_MOVE, 290);
        touch(press, MotionEvent.ACTION_UP, 290);
        assertTrue(d.until(() -> sounds(me, her).size() == 1));
        V2TIMMessage sent = sounds(me, her).get(0);
        assertEquals(path, sent.getSoundElem().getPath());
        // With 3200 ms in the metadata, the sound element must report 4 seconds and the recorder's
        // own path.
        assertEquals(4, sent.getSoundElem().getDuration());
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same. Because the event is dispatched straight to the
        // view, x (the view's centre) and y are in the view's own coordinates.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() / 2f, y, 0));
    }

    /** The file the press-to-talk recorder writes to now. */
    private static String recording() throws Exception {
        // Reads the recorder's static filePath field by reflection; null is passed to get because
        // the field is static.
        Field f = com.callenia.baselibrary.utils.RecordVoiceMedia.class.getDeclaredField("filePath");
        f.setAccessible(true);
        return (String) f.get(null);
    }

    private static List<V2TIMMessage> sounds(long me, long her) {
        List<V2TIMMessage> out = new java.util.ArrayList<>();
        // Takes every message of the conversation between the two ids and keeps only those whose
        // element type is sound.
        for (V2TIMMessage m : V2TIMStandIn.getMessages(String.valueOf(me), String.valueOf(her))) {
            if (m.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) out.add(m);
        }
        return out;
    }

    // ---- rules and error paths ----

    @Test
    public void aPostWithoutPicturesIsNotSentEvenWithTextNorAfterItsPictureIsRemoved() throws Exception {
        AppDriver d = new AppDriver();
        long me = d.server.addUser("13850000206", "阿星", 1, "");
        openPublish(d, "13850000206");
        d.type("send_edtext", "只有文字");
        // Sending with text but no picture must not leave the page.
        d.tap("send_btn");
        d.tap("send_re_add");
        d.pick(188, picture(d, "only"));
        assertEquals(2, gridCount(d));
        // Removing the only picture leaves just the add tile, so a count of 1.
        d.tap("send_imgx");
        assertEquals(1, gridCount(d));
        d.tap("send_btn");
        d.settle(500);
        assertEquals("PublishDynamicPage", d.top().getClass().getSimpleName());
        // None of the square's posts may have p equal to this user, so nothing was published.
        for (int i = 0; i < square(d, me).size(); i++) {
            assertTrue(square(d, me).get(i).getAsJsonObject().get("p").getAsLong() != me);
        }
    }

    @Test
    public void aVideoWhoseCoverCannotBeTakenIsNotPublishedAndSaysSo() throws Exception {
        AppDriver d = new AppDriver();
        long me = d.server.addUser("13850000207", "阿月", 1, "");
        openPublish(d, "13850000207");
        d.tap("send_re_add");
        // No frame is registered for the copy path this time, so no cover can be taken. The page
        // must show the cover failure toast and stay open.
        d.pick(188, video(d, "no frames".getBytes(StandardCharsets.UTF_8)));
        d.tap("send_btn");
        assertTrue(d.until(() -> "视频封面存储失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("PublishDynamicPage", d.top().getClass().getSimpleName());
        for (int i = 0; i < square(d, me).size(); i++) {
            assertTrue(square(d, me).get(i).getAsJsonObject().get("p").getAsLong() != me);
        }
    }

    @Test
    public void voiceTakesShorterThanThreeSecondsAreDroppedAndTheSixtySecondCapStopsForListening() {
        AppDriver d = new AppDriver();
        d.server.addUser("13850000208", "阿江", 1, "");
        shadowOf(d.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO);
        d.loginByPhone("13850000208");
        d.tap("bottomMyselfIv");
        assertTrue(d.until(() -> d.find("mineLayoutBoyInfoDetail").isShown()));
        d.tap("mineLayoutBoyInfoDetail");
        d.tap("语音签名");
        assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("RecordVoiceSignPage")));

        // A 1 s take is dropped: a toast, the state back to the start prompt, and save still
        // hidden.
        record(d, 1);
        assertEquals("录制时间不少于2s哦", ShadowToast.getTextOfLatestToast());
        assertEquals("点击录制语音招呼", text(d, "recordVoiceSignStateText"));
        assertFalse(d.find("recordVoiceSignSave").isShown());

        // This take is never stopped by hand. Idling 61 s passes the 60 s cap, which stops it by
        // itself, moves it to "listen" and shows 00:60.
        d.tap("recordVoiceSignStartParent");
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("试听", text(d, "recordVoiceSignStateText"));
        assertTrue(d.find("recordVoiceSignSave").isShown());
        assertEquals("00:60", text(d, "recordVoiceSignTime"));
    }
}

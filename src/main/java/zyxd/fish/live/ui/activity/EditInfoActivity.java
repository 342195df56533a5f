/*
 * Edits the current user's profile through two save paths. Each picker saves its one detail key as
 * soon as a value is chosen, via save(key, value), which calls EditInfoManager.updateInfo and sets
 * the self-info update flag. The "保存" button sends the nickname and then the signature as two
 * chained modifyUserInfo requests. The signature request starts only after the nickname succeeds,
 * and the page closes only when both succeed. The fields are first filled from cache (nickname,
 * avatar) and then overwritten by the server profile. characterTags holds the current tag
 * selection and is shared by the picker and the profile load.
 */
package zyxd.fish.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.baselibrary.bean.EditUserBaseInfo;
import com.callenia.baselibrary.bean.ModifyUserInfo;
import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.EditInfoClickManager;
import zyxd.fish.live.manager.EditInfoManager;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;

/**
 * Edit my profile: nickname and signature (saved together); birthday, height, region and
 * character tags (each saved as it is picked, through EditInfoClickManager's pickers); plus the
 * entries to my album and my voice signature. Extra "fromRegister" is true right after
 * registration.
 */
public class EditInfoActivity extends MyBaseActivity {

    /** Profile keys of ModifyUserInfo for the two fields edited here. */
    private static final String KEY_NICKNAME = "nickname", KEY_SIGN = "sign";
    /** Detail profile keys: birthday "yyyy-MM-dd", height b (cm), character tags f ("#"-joined). */
    private static final String KEY_BIRTHDAY = "birthday", KEY_HEIGHT = "b", KEY_CHARACTER = "f";
    /**
     * The fixed set of choices the character picker offers.
     */
    private static final List<String> CHARACTERS = Arrays.asList("温柔", "开朗", "幽默", "稳重", "体贴", "独立", "文艺", "运动");
    private EditText nickEt, signEt;
    private TextView birthTv, heightTv, regionTv, tagTv;
    /**
     * The current selection, passed to selectCharacter as already chosen; it is rewritten on each
     * pick and on each profile load.
     */
    private final List<String> characterTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        initTitle(getIntent().getBooleanExtra("fromRegister", false) ? "完善资料" : "编辑资料");
        nickEt = findViewById(R.id.editInfoNick);
        signEt = findViewById(R.id.editInfoSign);
        // The cached nickname shows at once, until the profile response replaces it.
        nickEt.setText(CacheData.INSTANCE.getMNick());
        GlideUtil.loadRoundIv(this, (ImageView) findViewById(R.id.editInfoIcon), AppUtils.getCompletePath(CacheData.INSTANCE.getMAvatar()));
        findViewById(R.id.editInfoAlbum).setOnClickListener(v -> startActivity(new Intent(this, AlbumOwnActivity.class)));
        findViewById(R.id.editInfoVoiceSign).setOnClickListener(v -> startActivity(new Intent(this, RecordVoiceSignPage.class)));
        initPickers();
        initTitleRight("保存", v -> save());
        // When the profile arrives, it overwrites the nickname and signature fields, including
        // anything typed before the response came back.
        RequestManager.requestUserInfo(CacheData.INSTANCE.getMUserId(), null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                super.onSuccess(data, msg, code, flag);
                // Ignores a response after the page is closing, or one of another type.
                if (isFinishing() || !(data instanceof PersonaRespond)) return;
                PersonaRespond me = (PersonaRespond) data;
                nickEt.setText(me.getA());
                signEt.setText(me.getE());
                showDetail(me);
            }
        });
    }

    private void initPickers() {
        birthTv = findViewById(R.id.editInfoBirth);
        heightTv = findViewById(R.id.editInfoHeight);
        regionTv = findViewById(R.id.editInfoRegion);
        tagTv = findViewById(R.id.editInfoTag);
        EditInfoClickManager click = EditInfoClickManager.getInstance();
        birthTv.setOnClickListener(v -> click.selectBirth(this, birthTv, date -> save(KEY_BIRTHDAY, date)));
        // A pick such as "172cm" is saved as "172" under key b.
        heightTv.setOnClickListener(v -> click.showSelectDialog(this, heightTv, heights(), 5, 1,
                height -> save(KEY_HEIGHT, height.replace("cm", ""))));
        // the region picker saves the region itself
        regionTv.setOnClickListener(v -> click.selectLocation(this, regionTv));
        tagTv.setOnClickListener(v -> click.selectCharacter(this, CHARACTERS, characterTags, "性格标签", tags -> {
            characterTags.clear();
            // Tags come "#"-joined: "温柔#幽默" becomes two tags shown as "温柔、幽默". Null or empty
            // leaves the list empty.
            if (!TextUtils.isEmpty(tags)) characterTags.addAll(Arrays.asList(tags.split("#")));
            tagTv.setText(TextUtils.join("、", characterTags));
            // A null result is sent as an empty string.
            save(KEY_CHARACTER, tags == null ? "" : tags);
        }));
    }

    /** 150cm to 200cm. */
    private static List<String> heights() {
        List<String> list = new ArrayList<>();
        // Gives 51 entries, "150cm" through "200cm".
        for (int h = 150; h <= 200; h++) list.add(h + "cm");
        return list;
    }

    private void save(String key, String value) {
        // Each call sends a single key and value right away, independent of the "保存" button.
        EditInfoManager.getInstance().updateInfo(this, key, value, -1);
        CacheData.INSTANCE.setUpdateSelfInfo(true);
    }

    private void showDetail(PersonaRespond me) {
        // An empty birthday keeps whatever text the view already shows.
        if (!TextUtils.isEmpty(me.getBirthday())) birthTv.setText(me.getBirthday());
        EditUserBaseInfo base = me.getBase();
        // Without base data, height, region and tags keep their current text.
        if (base == null) return;
        // A height of 0 is treated as unset.
        if (base.getB() != 0) heightTv.setText(base.getB() + "cm");
        if (!TextUtils.isEmpty(base.getN())) regionTv.setText(base.getN());
        characterTags.clear();
        // Split the same way as a picker result, so both paths show tags alike.
        if (!TextUtils.isEmpty(base.getF())) characterTags.addAll(Arrays.asList(base.getF().split("#")));
        tagTv.setText(TextUtils.join("、", characterTags));
    }

    private void save() {
        String nick = nickEt.getText().toString().trim();
        // The signature may be empty after trimming and is still sent.
        String sign = signEt.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            AppUtil.showToast(this, "昵称不能为空");
            return;
        }
        long uid = CacheData.INSTANCE.getMUserId();
        // One field per request (key/value, as EditInfoManager sends them): the nickname, then the
        // signature.
        RequestManager.modifyUserInfo(this, new ModifyUserInfo(uid, KEY_NICKNAME, nick), null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                super.onSuccess(data, msg, code, flag);
                // The cache is updated after the nickname succeeds. If the signature then fails,
                // the nickname stays saved and the page stays open; pressing save again resends
                // both.
                CacheData.INSTANCE.setMNick(nick);
                RequestManager.modifyUserInfo(EditInfoActivity.this, new ModifyUserInfo(uid, KEY_SIGN, sign), null, new RequestBack() {
                    @Override
                    public void onSuccess(Object data, String msg, int code, int flag) {
                        super.onSuccess(data, msg, code, flag);
                        CacheData.INSTANCE.setUpdateSelfInfo(true);
                        AppUtil.showToast(EditInfoActivity.this, "资料已保存");
                        finish();
                    }

                    @Override
                    public void onFail(String msg, int code, int flag) {
                        super.onFail(msg, code, flag);
                        AppUtil.showToast(EditInfoActivity.this, msg);
                    }
                });
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                super.onFail(msg, code, flag);
                AppUtil.showToast(EditInfoActivity.this, msg);
            }
        });
    }
}

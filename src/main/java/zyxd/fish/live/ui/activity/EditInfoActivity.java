package zyxd.fish.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.callenia.baselibrary.bean.ModifyUserInfo;
import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideUtil;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;

/**
 * Edit my profile: nickname and signature (saved together), plus the entries to my album and my
 * voice signature. Extra "fromRegister" is true right after registration.
 */
public class EditInfoActivity extends MyBaseActivity {

    /** Profile keys of ModifyUserInfo for the two fields edited here. */
    private static final String KEY_NICKNAME = "nickname", KEY_SIGN = "sign";
    private EditText nickEt, signEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        initTitle(getIntent().getBooleanExtra("fromRegister", false) ? "完善资料" : "编辑资料");
        nickEt = findViewById(R.id.editInfoNick);
        signEt = findViewById(R.id.editInfoSign);
        nickEt.setText(CacheData.INSTANCE.getMNick());
        GlideUtil.loadRoundIv(this, (ImageView) findViewById(R.id.editInfoIcon), AppUtils.getCompletePath(CacheData.INSTANCE.getMAvatar()));
        findViewById(R.id.editInfoAlbum).setOnClickListener(v -> startActivity(new Intent(this, AlbumOwnActivity.class)));
        findViewById(R.id.editInfoVoiceSign).setOnClickListener(v -> startActivity(new Intent(this, RecordVoiceSignPage.class)));
        initTitleRight("保存", v -> save());
        RequestManager.requestUserInfo(CacheData.INSTANCE.getMUserId(), null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                super.onSuccess(data, msg, code, flag);
                if (isFinishing() || !(data instanceof PersonaRespond)) return;
                PersonaRespond me = (PersonaRespond) data;
                nickEt.setText(me.getA());
                signEt.setText(me.getE());
            }
        });
    }

    private void save() {
        String nick = nickEt.getText().toString().trim();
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

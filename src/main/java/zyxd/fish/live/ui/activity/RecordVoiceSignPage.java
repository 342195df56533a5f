/*
 * Builds the voice-sign recording screen. It asks the server for suggested sign texts for the
 * current user and hands them to RecordVoiceSignManager, which drives the views. The manager is
 * recycled before its back, refresh and record controls are bound, and the record state text
 * starts at 0. On destroy, the recording media is released first and then the manager is recycled
 * again.
 */
package zyxd.fish.live.ui.activity;

import android.os.Bundle;

import com.callenia.baselibrary.bean.HelloContentAdviceList;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.RecordVoiceMedia;
import zyxd.fish.live.manager.RecordVoiceSignManager;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

public class RecordVoiceSignPage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_voice_sign_layout);

        setMarginTopBar();

        requestData();

        RecordVoiceSignManager.recycle(this);
        RecordVoiceSignManager.initBackView(this);
        RecordVoiceSignManager.initRefreshIcon(this);
        RecordVoiceSignManager.initStartRecord(this);
        RecordVoiceSignManager.updateRecordStateDesc(this, 0);
    }

    public void requestData() {
        // Failures go only to RequestBack's default handling; a success result is passed to
        // parserData.
        RequestManager.getVoiceSignInfo(this, CacheData.INSTANCE.getMUserId(), 1, new RequestBack() {
            @Override
            public void onFail(@org.jetbrains.annotations.Nullable String msg, int requestId, int page) {
                super.onFail(msg, requestId, page);
            }

            @Override
            public void onSuccess(@org.jetbrains.annotations.Nullable Object object, @org.jetbrains.annotations.Nullable String msg, int requestId, int page) {
                super.onSuccess(object, msg, requestId, page);
                parserData(object);
            }
        });
    }

    /**
     * A null or empty text list turns refresh off. Otherwise the list is stored before the sign
     * text is updated, and refresh is turned on.
     */
    private void parserData(Object object) {
        HelloContentAdviceList response = (HelloContentAdviceList) object;
        List<String> contentList = response.getA();
        if (contentList == null || contentList.size() == 0) {
            // 无数据
            RecordVoiceSignManager.updateRefresh(this, false);
        } else {
            RecordVoiceSignManager.setDataList(contentList);
            RecordVoiceSignManager.updateVoiceSignText(this);
            // 表示有数据可以重新展示刷新
            RecordVoiceSignManager.updateRefresh(this, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecordVoiceMedia.recycle();
        RecordVoiceSignManager.recycle(this);
    }
}

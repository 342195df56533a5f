/*
 * Declares the view for managing the user's greeting contents: two list versions, advice lists,
 * and callbacks for add, edit, delete, voice upload and nickname check.
 */
package zyxd.fish.live.mvp.contract;

import com.callenia.baselibrary.bean.HelloContentAdviceList;
import com.callenia.baselibrary.bean.HelloContentList;
import com.callenia.baselibrary.bean.HelloContentListV2;
import com.callenia.baselibrary.bean.refreshHello;

import zyxd.fish.live.mvp.base.IView;

/**
 * Greeting contents (text and voice) of the current user.
 */
public interface HelloContract {

    interface View extends IView {
        void getmyHelloContentListSuccess(HelloContentList list);

        void getmyHelloContentListV2Success(HelloContentListV2 list);

        void getHelloContentAdviceListSuccess(HelloContentAdviceList list);

        /**
         * Five callbacks here receive the same refreshHello type. An implementation can only tell
         * these operations apart by which method was called.
         */
        void getaddHelloContentSuccess(refreshHello result);

        void geteditHelloContentSuccess(refreshHello result);

        void getdelHelloContentSuccess(refreshHello result);

        void getuploadVoiceSignSuccess(refreshHello result);

        void checkRemarkNicknameSuccess(refreshHello result);
    }
}

/*
 * Fills a list container with one inflated row per system message, showing its time, title,
 * content and an optional image. Messages with a web link are tinted and open that page on tap,
 * and long-pressing the content copies its text. A null or empty list adds no rows and shows a
 * toast instead.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.SystemMsg;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.utils.AppUtil;

public class SystemNewManager {
    public static void loadView(Activity activity, LinearLayout messageParent, List<SystemMsg> list) {
        if (list != null && list.size() > 0) {
            for (SystemMsg systemMsg : list) {
                View messageView = activity.getLayoutInflater().inflate(R.layout.system_type_six, null);
                String systemTime = systemMsg.getMsgTime();
                String systemTitle = systemMsg.getTitle();

                String systemText = systemMsg.getContent();

                // getWebUrl decides the link behaviour below, while getUrl supplies the image.
                String systemUrl = systemMsg.getWebUrl();
                LogUtil.logLogic("高亮文本：" + systemMsg.getHightlight()+" ;"+systemUrl);

                TextView systemTimeText = messageView.findViewById(R.id.systemTime);
                systemTimeText.setText(systemTime);
                TextView systemTitleText = messageView.findViewById(R.id.systemTitle);
                systemTitleText.setText(systemTitle);
                TextView systemContentText = messageView.findViewById(R.id.systemContent);
                systemContentText.setText(systemText);

                // The row is attached first; the image and link setup below then act on views
                // already in the container.
                messageParent.addView(messageView);

                String pic = systemMsg.getUrl();
                if (!TextUtils.isEmpty(pic)) {
                    ImageView systemPic = messageView.findViewById(R.id.systemPic);
                    systemPic.setVisibility(View.VISIBLE);
                    GlideUtil.loadRoundRectangle(activity, systemPic, pic);
                }

                // Both branches set the text colours, so every row ends with a known colour.
                if (!TextUtils.isEmpty(systemUrl)) {
                    LogUtil.d("高亮文本 设置监听事件");
                    systemContentText.setTextColor(Color.parseColor("#B355F4"));
                    systemTitleText.setTextColor(Color.parseColor("#B355F4"));
                    messageView.setOnClickListener(view ->
                            AppUtil.jumpToMyWebPage(activity, systemUrl, "", false)
                    );
                } else {
                    //恢复默认颜色
                    systemContentText.setTextColor(Color.parseColor("#333333"));
                    systemTitleText.setTextColor(Color.parseColor("#333333"));
                }

                systemContentText.setOnLongClickListener(v -> {
                            AppUtil.copyData(activity, systemText);
                            // Returning false leaves the long press unconsumed, so other handling
                            // of it still runs.
                            return false;
                        }
                );
            }
        } else {
            AppUtil.showToast(activity, "没有系统消息");
        }
    }
}

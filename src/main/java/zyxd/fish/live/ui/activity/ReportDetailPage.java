/*
 * Shows one report passed in the intent under "ReportDetailKey": its status, name, reason,
 * description, up to three images and time text. Without an intent or a ReportDetail extra, only
 * the back action is bound and every field keeps its layout default.
 */
package zyxd.fish.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.ReportDetail;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.manager.ReportDetailPageManager;
import zyxd.fish.live.utils.AppUtil;

public class ReportDetailPage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_detail_layout);

        // Back is bound before the intent checks, so the page can still be closed when no report
        // arrives.
        ReportDetailPageManager.getInstance().onBack(this);

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        Serializable serializableExtra = intent.getSerializableExtra("ReportDetailKey");
        if (serializableExtra != null && serializableExtra instanceof ReportDetail) {
            LogUtil.logLogic("获取到举报的详情信息");
            loadData((ReportDetail) serializableExtra);
        }
    }

    // 加载数据
    private void loadData(ReportDetail bean) {
        ImageView reportDetailStateIcon = findViewById(R.id.reportDetailStateIcon);
        TextView reportDetailStateTitle = findViewById(R.id.reportDetailStateTitle);
        TextView reportDetailStateContent = findViewById(R.id.reportDetailStateContent);
        // A value of 0 shows the in-progress title and icon, and any other value shows the
        // finished ones. The content text is getH() in both cases.
        if (bean.getC() == 0) {
            reportDetailStateTitle.setText("处理中");
            reportDetailStateContent.setText(bean.getH());
            reportDetailStateIcon.setBackgroundResource(R.mipmap.ui_four_report_dealing);
        } else {
            reportDetailStateTitle.setText("已处理");
            reportDetailStateContent.setText(bean.getH());
            reportDetailStateIcon.setBackgroundResource(R.mipmap.ui_four_report_finish);
        }

        TextView reportDetailName = findViewById(R.id.reportDetailName);
        reportDetailName.setText(bean.getB());

        TextView reportDetailReason = findViewById(R.id.reportDetailReason);
        String s = "举报原因：" + bean.getG();
        // Passes the label prefix to AppUtils.setSpecialTextColor with #BBBBBB, together with the
        // full text.
        AppUtils.setSpecialTextColor(reportDetailReason, s, "举报原因：", "#BBBBBB");

        TextView reportDetailDesc = findViewById(R.id.reportDetailDesc);
        reportDetailDesc.setText(bean.getD());

        ImageView reportDetailImage1 = findViewById(R.id.reportDetailImage1);
        ImageView reportDetailImage2 = findViewById(R.id.reportDetailImage2);
        ImageView reportDetailImage3 = findViewById(R.id.reportDetailImage3);
        LinearLayout reportImageParent = findViewById(R.id.reportImageParent);
        loadImage(reportImageParent, bean, Arrays.asList(reportDetailImage1, reportDetailImage2, reportDetailImage3));

        TextView reportDetailTime = findViewById(R.id.reportDetailTime);
        reportDetailTime.setText(bean.getE());
    }

    // 展示图片
    private void loadImage(LinearLayout parent, ReportDetail bean, List<ImageView> list) {
        // The image field is a "#"-separated list. When it is empty, the whole image row is
        // hidden.
        String f = bean.getF();
        if (TextUtils.isEmpty(f)) {
            parent.setVisibility(View.GONE);
        } else {
            parent.setVisibility(View.VISIBLE);
            // urlList是转换后的集合
            List<String> urlList = new ArrayList<>();
            // Only the first three parts are shown: for "a#b#c#d", images 0-2 load and the loop
            // returns at index 3. Every resolved path is added to urlList even when it is empty,
            // so index i in urlList matches image view i.
            String[] split = f.split("#");
            for (int i = 0; i < split.length; i++) {
                if (i < 3) { // 展示3张
                    ImageView reportDetailImage = list.get(i);
                    String s = split[i];
                    String urlPath = AppUtil.getUrlPath(this, s);
                    urlList.add(urlPath);
                    if (!TextUtils.isEmpty(urlPath) && reportDetailImage != null) {
                        GlideUtil.loadIv(this, reportDetailImage, urlPath);
                        // The click finds its own index by matching view ids against the three
                        // image views, then opens the viewer at that index with urlList, which by
                        // then holds every resolved path. Images with an empty path get no
                        // listener.
                        reportDetailImage.setOnClickListener(v -> {
                            for (int i1 = 0; i1 < list.size(); i1++) {
                                ImageView imageView = list.get(i1);
                                if (imageView.getId() == v.getId()) {
                                    AppUtil.openPhoto(urlList, i1);
                                }
                            }
                        });
                    }
                } else {
                    return;
                }
            }
        }
    }
}

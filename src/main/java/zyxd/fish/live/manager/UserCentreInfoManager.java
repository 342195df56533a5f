/*
 * Builds the profile "information" tag area from the base info in a PersonaRespond. initData turns
 * each filled field into a display string, and loadItem puts those strings into a wrapping row
 * view that starts collapsed, with expand and collapse buttons. The other path (initView,
 * loadLineItem, setClickListener) fills the area one horizontal row at a time instead. It measures
 * each row after layout, moves overflowing tags to the next row and stops after two rows until the
 * expand button is pressed. Both paths share the static counters and the cached row width, so
 * calls must run on the UI thread one at a time.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.EditUserBaseInfo;
import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.CallbackInt;
import zyxd.fish.live.ui.view.LineLayoutAutoRow;
import zyxd.fish.live.utils.AppUtil;

public class UserCentreInfoManager {
    private static int informationLoadCount = 1;
    private static boolean isOpenInformation = true;
    private static int tagIndex = 0;
    //一行标签可用的最大宽度
    private static int informationWidth = 0;
    private static int informationIndex = 0;
    //当前行正在加载的标签角标
    private static int lineItemIndex = 0;

    /**
     * The tag most recently appended to the row being built. If that tag makes the row too wide,
     * it is taken back out of the consumed list so it starts the next row.
     */
    private static String lastItem;

    /**
     * Clears the shared counters before each load, so calling it again rebuilds the area from
     * scratch instead of appending. It then builds the tag strings and hands them to loadItem.
     */
    public static void loadInformation(Activity context, FrameLayout parent, PersonaRespond respond, RecyclerView recyclerView) {
        //重置变量
        tagIndex = 0;
        informationIndex = 0;
        informationLoadCount = 1;
        isOpenInformation = false;
        if (informationWidth == 0) {
            informationWidth = AppUtils.getWidthPx(context) - AppUtil.dip2px(context, 24);
        }

        List<String> list = initData(respond);
        loadItem(context, parent, list);

    }

    private static void loadItem(Activity context, FrameLayout parent, List<String> list) {
        // Both buttons start hidden and only appear once the row view reports, through the
        // callback, that there are more tags than it shows.
        LinearLayout informationItemParentOpen = parent.findViewById(R.id.userCentreInformationItemParentOpen);
        LinearLayout informationItemParentClose = parent.findViewById(R.id.userCentreInformationItemParentClose);

        informationItemParentOpen.setVisibility(View.GONE);
        informationItemParentClose.setVisibility(View.GONE);

        // The row view calls this with a position. Only a value above 2 turns on the expand
        // button, so a short tag list shows no buttons at all.
        CallbackInt clickListener = position -> {
            if (position > 2) {//大于2时显示展开按钮
                informationItemParentOpen.setVisibility(View.VISIBLE);
                informationItemParentClose.setVisibility(View.GONE);
            }
        };

        LinearLayout informationItemParent = parent.findViewById(R.id.userCentreInformationItemParent);
        // Old tag views are removed so that reloading the same parent does not stack a second row
        // view under the first.
        informationItemParent.removeAllViews();

        LineLayoutAutoRow lineLayoutAutoRow = new LineLayoutAutoRow(context, clickListener);
        // Starts collapsed, so only the part of the tags the row view shows by default is visible
        // until the expand button is tapped.
        lineLayoutAutoRow.setShowAll(false);

        for (String str : list) {
            // Inflated with no parent and not attached, so the item takes its layout params from
            // the row view once added to it.
            View informationItem = context.getLayoutInflater().inflate(R.layout.user_centre_information_item_layout, null, false);
            TextView information = informationItem.findViewById(R.id.userCentreInformationItem);//标签文字
            information.setText(str);
            lineLayoutAutoRow.addView(informationItem);
        }

        informationItemParent.addView(lineLayoutAutoRow);

        informationItemParentOpen.setOnClickListener(view -> {
            // Changing the show-all flag alone does not change what is drawn. requestLayout makes
            // the row view measure again with the new flag, and invalidate redraws it.
            lineLayoutAutoRow.setShowAll(true);
            lineLayoutAutoRow.requestLayout();
            lineLayoutAutoRow.invalidate();

            informationItemParentOpen.setVisibility(View.GONE);
            informationItemParentClose.setVisibility(View.VISIBLE);
        });

        informationItemParentClose.setOnClickListener(view -> {
            // Mirrors the expand handler: collapse again, then swap the buttons back.
            lineLayoutAutoRow.setShowAll(false);
            lineLayoutAutoRow.requestLayout();
            lineLayoutAutoRow.invalidate();

            informationItemParentOpen.setVisibility(View.VISIBLE);
            informationItemParentClose.setVisibility(View.GONE);
        });
    }

    private static List<String> initData(PersonaRespond respond) {
        // Order of adds here is the display order of the tags. Each string field is skipped when
        // null or empty, and each int field when it is 0.
        List<String> informationList = new ArrayList<>();
        EditUserBaseInfo editUserBaseInfo = respond.getBase();
        String a = editUserBaseInfo.getA();
        if (!TextUtils.isEmpty(a)) {
            informationList.add(a);
        }
        int b = editUserBaseInfo.getB();
        if (b != 0) {
            // For example, b = 170 gives the tag "170cm".
            informationList.add(editUserBaseInfo.getB() + "cm");//身高
        }
        int c = editUserBaseInfo.getC();
        if (c != 0) {
            informationList.add(editUserBaseInfo.getC() + "kg");//体重
        }
        String d = editUserBaseInfo.getD();
        if (!TextUtils.isEmpty(d)) {
            informationList.add("月收入" + d);//月收入
        }

        String e = editUserBaseInfo.getE();
        if (!TextUtils.isEmpty(e)) {
            informationList.add(e);
        }

        String h = editUserBaseInfo.getH();
        if (!TextUtils.isEmpty(h)) {
            informationList.add(h);
        }

        String i = editUserBaseInfo.getI();//家乡
        if (!TextUtils.isEmpty(i)) {
            informationList.add("家乡：" + i);
        }

        String jobType = editUserBaseInfo.getJ();//职业
        if (!TextUtils.isEmpty(jobType)) {
            // The "unrestricted" value is rewritten to read as "job unrestricted", so the tag
            // makes sense without a label.
            if (jobType.equals("不限")) {
                jobType = "职业不限";
            }
            informationList.add(jobType);
        }

        String hukouType = editUserBaseInfo.getK();
        if (!TextUtils.isEmpty(hukouType)) {
            informationList.add(hukouType);
        }

        String l = editUserBaseInfo.getL();//魅力部位
        if (!TextUtils.isEmpty(l)) {
            informationList.add("魅力部位：" + l);
        }

        int m = editUserBaseInfo.getM();//接受约会
        // Always adds one of the two dating tags. 0 means the user accepts dating, and any other
        // value means they do not.
        if (m == 0) {
            informationList.add("接受约会");
        } else {
            informationList.add("不接受约会");
        }

        String n = editUserBaseInfo.getN();
        if (!TextUtils.isEmpty(n)) {
            informationList.add(n);
        }

        int o = editUserBaseInfo.getO();//有无子女
        // Always adds one of the two children tags. 0 means no children, and any other value means
        // the user has children.
        if (o == 0) {
            informationList.add("没有子女");
        } else {
            informationList.add("有子女");//有子女
        }

        String p = editUserBaseInfo.getP();
        if (!TextUtils.isEmpty(p)) {
            informationList.add(p);
        }

        String q = editUserBaseInfo.getQ();//购房情况
        if (!TextUtils.isEmpty(q)) {
            // Rewrites the "planning" value into "planning to buy a home" so the tag makes sense
            // on its own.
            if (q.equals("计划中")) {
                q = "计划购房";
            }
            informationList.add(q);
        }

        String r = editUserBaseInfo.getR();//饮酒
        if (!TextUtils.isEmpty(r)) {
            informationList.add(r + "饮酒");
        }

        String s = editUserBaseInfo.getS();//抽烟
        if (!TextUtils.isEmpty(s)) {
            informationList.add(s + "抽烟");
        }

        String t = editUserBaseInfo.getT();//是否下厨
        if (!TextUtils.isEmpty(t)) {
            // Appends "dishes" to the "can cook a little" value so the tag reads as a full phrase.
            if (t.equals("会做一点儿")) {
                t = "会做一点儿菜";
            }
            informationList.add(t);
        }

        String u = editUserBaseInfo.getU();//对另一半要求
        if (!TextUtils.isEmpty(u)) {
            informationList.add("对另一半的要求：" + u);
        }


        String v = editUserBaseInfo.getV();//交友目的
        if (!TextUtils.isEmpty(v)) {
            informationList.add("交友目的：" + v);
        }
        return informationList;
    }

    //设置数据
    private static void initView(Activity context, FrameLayout parent, PersonaRespond respond, List<String> informationList, RecyclerView recyclerView) {
        LinearLayout informationParent = parent.findViewById(R.id.userCentreInformationParent);//父容器
        // loadLineItem reads element 0 without checking, so the empty case has to be handled here,
        // by hiding the whole block.
        if (informationList.size() == 0) {//为0说明不展示标签
            informationParent.setVisibility(View.GONE);
            return;
        }

        LinearLayout informationItemParent = informationParent.findViewById(R.id.userCentreInformationItemParent);//item容器
        informationItemParent.removeAllViews();
        loadLineItem(context, informationItemParent, informationList, recyclerView, 0);
    }

    /**
     * Builds one horizontal row and grows it one tag per layout pass until the row is at least
     * informationWidth wide or the tags run out. Type 0 stops after the second row and leaves the
     * rest for the expand button. Type 1 keeps adding rows 100 ms apart until every remaining tag
     * is placed. informationList must not be empty.
     */
    private static void loadLineItem(Activity context, LinearLayout informationItemParent, List<String> informationList, RecyclerView recyclerView, int type) {
        lastItem = "";
        lineItemIndex = 0;
        // A new LinearLayout is horizontal by default, so getWidth after layout is the sum of its
        // tag widths.
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        List<String> list = new ArrayList<>();
        String itemTab = informationList.get(lineItemIndex);
        list.add(itemTab);

        LogUtil.logLogic("当前加载的标签的宽度,标签1：" + itemTab);
        View informationItem = context.getLayoutInflater().inflate(R.layout.user_centre_information_item_layout, null, false);
        TextView information = informationItem.findViewById(R.id.userCentreInformationItem);//标签文字
        information.setText(itemTab);
        layout.addView(informationItem);

        // The width is known only after layout. Each addView in the else branch below triggers
        // another layout pass, so this listener runs once per added tag.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = layout.getWidth();
                LogUtil.logLogic("当前加载的标签的宽度：" + width + "_" + informationWidth);
                if (width >= informationWidth) {//当前行宽度已达到可用宽度
                    int childCount = layout.getChildCount();
                    // lineItemIndex is the index of the tag added last, the one that pushed the
                    // row past the limit. For example, tags of 400, 400 and 300px against 1008px
                    // give 1100px at index 2, so the third tag is removed.
                    if (lineItemIndex < childCount) {
                        layout.removeViewAt(lineItemIndex);//移除超出宽度的标签
                    }
                    // The listener must be removed before the next row is built. Otherwise it
                    // would keep firing on later layouts and remove more tags.
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    LogUtil.logLogic("加载的标签数据，总数：" + informationList.size());
                    List<String> tmp = new ArrayList<>();
                    if (!TextUtils.isEmpty(lastItem)) {
                        // The removed tag goes back to the pending set, so it becomes the first
                        // tag of the next row.
                        list.remove(lastItem);
                    }
                    for (String str : informationList) {
                        //添加剩余的标签数据
                        if (!list.contains(str)) {
                            tmp.add(str);
                        }
                    }
                    LogUtil.logLogic("加载的标签数据，剩余：" + tmp.size());
                    // The row just built has already been added to the parent, so a count of 2
                    // means the second row is done on the initial load.
                    if (type == 0 && informationItemParent.getChildCount() == 2) {
                        //首次只加载两行
                        setClickListener(context, informationItemParent, tmp, recyclerView, type);
                    } else {
                        // The next row is built on a later message. It gets its own layout
                        // listener and does not recurse inside this layout callback.
                        ZyBaseAgent.HANDLER.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadLineItem(context, informationItemParent, tmp, recyclerView, type);
                            }
                        }, 100);
                    }
                } else {
                    lineItemIndex++;
                    // Every tag fits on this row. The list is cleared so setClickListener sees
                    // nothing left to load.
                    if (lineItemIndex >= informationList.size()) {
                        informationList.clear();
                        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setClickListener(context, informationItemParent, informationList, recyclerView, type);
                        return;//加载完成
                    }
                    String nextItemTab = informationList.get(lineItemIndex);
                    lastItem = nextItemTab;
                    View nowInformationItem = context.getLayoutInflater().inflate(R.layout.user_centre_information_item_layout, null, false);
                    TextView nowInformation = nowInformationItem.findViewById(R.id.userCentreInformationItem);//标签文字
                    nowInformation.setText(nextItemTab);
                    list.add(nextItemTab);
                    LogUtil.logLogic("当前加载的标签的宽度,标签 Next：" + nextItemTab + "_" + lineItemIndex);
                    layout.addView(nowInformationItem);
                }
            }
        });
        // Adding the row starts the first layout pass that fires the listener above.
        informationItemParent.addView(layout);//新增行
    }

    private static void setClickListener(Activity context, LinearLayout informationItemParent, List<String> informationList, RecyclerView recyclerView, int type) {
        LinearLayout informationItemParentOpen = context.findViewById(R.id.userCentreInformationItemParentOpen);
        LinearLayout informationItemParentClose = context.findViewById(R.id.userCentreInformationItemParentClose);
        // On the initial load, if every tag already fits in the rows shown, there is nothing to
        // expand and the buttons stay as they are.
        if (type == 0 && informationList.size() <= 0) {
            return;
        }
        if (type == 0) {
            informationItemParentOpen.setVisibility(View.VISIBLE);
        }

        // Collapse keeps the first two rows and hides every row after them. The rows stay
        // attached, so expanding later can show them again without reloading.
        View.OnClickListener listener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informationItemParentOpen.setVisibility(View.VISIBLE);
                informationItemParentClose.setVisibility(View.GONE);
                for (int i = 0; i < informationItemParent.getChildCount(); i++) {
                    if (i < 2) {
                        continue;
                    } else {
                        View view = informationItemParent.getChildAt(i);
                        view.setVisibility(View.GONE);
                    }
                }
            }
        };

        // Each call to setClickListener replaces these listeners. The open handler always uses the
        // list from the latest call, either the tags still to load or an empty list once all are
        // loaded.
        informationItemParentOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informationItemParentOpen.setVisibility(View.GONE);
                informationItemParentClose.setVisibility(View.VISIBLE);
                //还有未加载的标签，继续一行一行加
                if (informationList.size() > 0) {
                    LogUtil.logLogic("当前已经加载的行数,size：" + informationList.size());
                    // Type 1 keeps adding rows until the list runs out. The last row then calls
                    // setClickListener with an empty list, so the next expand just shows the
                    // hidden rows.
                    loadLineItem(context, informationItemParent, informationList, recyclerView, 1);
                } else {
                    LogUtil.logLogic("当前已经加载的行数：count:" + informationItemParent.getChildCount());
                    for (int i = 0; i < informationItemParent.getChildCount(); i++) {
                        informationItemParent.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        informationItemParentClose.setOnClickListener(listener1);
    }
}

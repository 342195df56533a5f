/*
 * Lists the current user's own posts. load(1) replaces the list and higher page numbers append to
 * it. onResume calls load(1), so the first open and every return from the publish page show a
 * fresh first page. currentPage and totalPage change only when a load succeeds, and load-more asks
 * for the next page only while currentPage < totalPage.
 */
package zyxd.fish.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.PersonaDynamicRespond;
import com.callenia.baselibrary.bean.PersonaDynamicRespondList;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.fragment.DynamicFragment;

/**
 * My posts, newest first, 1-based pages; "发布" opens the publish page and the list reloads on
 * return.
 */
public class DynamicMinePage extends MyBaseActivity {

    /**
     * The same instance is given to the adapter, so changes here show after notifyDataSetChanged.
     */
    private final List<PersonaDynamicRespond> posts = new ArrayList<>();
    private DynamicFragment.PostAdapter adapter;
    /**
     * Both start at 1, so load-more does nothing before the first response arrives.
     */
    private int currentPage = 1;
    private int totalPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_mine);
        initTitle("我的动态");
        initTitleRight("发布", v -> startActivity(new Intent(this, PublishDynamicPage.class)));
        RecyclerView rv = findViewById(R.id.dynamicMineRecycler);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new DynamicFragment.PostAdapter(posts);
        rv.setAdapter(adapter);
        SmartRefreshLayout refresh = findViewById(R.id.dynamicMineRefresh);
        refresh.setOnRefreshListener(layout -> {
            // The spinner closes after a fixed 1000 ms, whether or not the response has arrived.
            layout.finishRefresh(1000);
            load(1);
        });
        refresh.setOnLoadMoreListener(layout -> {
            layout.finishLoadMore(500);
            // On the last page the gesture only closes the footer and sends no request.
            if (currentPage < totalPage) load(currentPage + 1);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        load(1);
    }

    private void load(int page) {
        RequestManager.requestUserCentreDynamic(CacheData.INSTANCE.getMUserId(), page, null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                super.onSuccess(data, msg, code, flag);
                if (isFinishing() || !(data instanceof PersonaDynamicRespondList)) return;
                PersonaDynamicRespondList list = (PersonaDynamicRespondList) data;
                currentPage = page;
                // getC is taken as the number of pages and caps load-more.
                totalPage = list.getC();
                // The list is cleared only here, on success, so a failed refresh keeps the old
                // rows on screen.
                if (page == 1) posts.clear();
                if (list.getA() != null) posts.addAll(list.getA());
                adapter.notifyDataSetChanged();
                findViewById(R.id.dynamicMineEmpty).setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}

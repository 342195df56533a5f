package zyxd.fish.live.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.utils.AppUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zyxd.fish.live.R;
import zyxd.fish.live.utils.MFGT;

/**
 * A titled, paged list of users (layout activity_simple_list). Pages are 1-based: refresh asks for
 * page 1, load-more for the next page while one is left. A row opens the user's page; the row's
 * action button goes to onAction.
 */
public abstract class SimpleListActivity extends MyBaseActivity {

    protected final List<SimpleRowAdapter.Row> rows = new ArrayList<>();
    protected SimpleRowAdapter adapter;
    protected int currentPage = 1;
    protected int totalPage = 1;

    protected abstract String pageTitle();

    protected abstract String emptyText();

    /** Asks for page [page]; the answer comes back through showPage. */
    protected abstract void load(int page);

    protected void onAction(SimpleRowAdapter.Row row, int position) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        initTitle(pageTitle());
        adapter = new SimpleRowAdapter(rows);
        RecyclerView rv = findViewById(R.id.simpleListRecycler);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> {
            if (position >= 0 && position < rows.size()) {
                MFGT.INSTANCE.gotoUserInfoActivity(this, rows.get(position).userId);
            }
        });
        adapter.setOnItemChildClickListener((a, v, position) -> {
            if (position >= 0 && position < rows.size()) onAction(rows.get(position), position);
        });
        SmartRefreshLayout refresh = findViewById(R.id.simpleListRefresh);
        refresh.setOnRefreshListener(layout -> {
            layout.finishRefresh(1000);
            load(1);
        });
        refresh.setOnLoadMoreListener(layout -> {
            layout.finishLoadMore(500);
            if (currentPage < totalPage) load(currentPage + 1);
        });
        load(1);
    }

    /** Page 1 replaces the rows, later pages append. */
    protected void showPage(int page, int total, List<SimpleRowAdapter.Row> pageRows) {
        if (isFinishing()) return;
        currentPage = page;
        totalPage = total;
        if (page == 1) rows.clear();
        if (pageRows != null) rows.addAll(pageRows);
        rowsChanged();
    }

    /** Redraws after rows changed in place; shows the empty text when none is left. */
    protected void rowsChanged() {
        adapter.notifyDataSetChanged();
        TextView empty = findViewById(R.id.simpleListEmpty);
        empty.setText(emptyText());
        empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Rows from a user list answer declared as plain Object: either the list itself or a map with
     * the list under "a" (and the page count under "b"). Each item is {a uid, b name, c avatar,
     * d second line}.
     */
    protected static List<SimpleRowAdapter.Row> rowsOf(Object data, String action) {
        List<SimpleRowAdapter.Row> list = new ArrayList<>();
        Object items = data instanceof Map ? ((Map<?, ?>) data).get("a") : data;
        if (!(items instanceof List)) return list;
        for (Object item : (List<?>) items) {
            if (!(item instanceof Map)) continue;
            Map<?, ?> m = (Map<?, ?>) item;
            Object id = m.get("a");
            long userId = id instanceof Number ? ((Number) id).longValue() : AppUtils.toLong(String.valueOf(id));
            list.add(new SimpleRowAdapter.Row(userId, text(m.get("b")), text(m.get("c")), text(m.get("d")), action));
        }
        return list;
    }

    /** Page count of such an answer ("b"), or [fallback] when it carries none. */
    protected static int totalOf(Object data, int fallback) {
        if (data instanceof Map) {
            Object b = ((Map<?, ?>) data).get("b");
            if (b instanceof Number) return ((Number) b).intValue();
        }
        return fallback;
    }

    private static String text(Object o) {
        if (o == null) return "";
        if (o instanceof Double && ((Double) o) == Math.floor((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return String.valueOf(o);
    }
}

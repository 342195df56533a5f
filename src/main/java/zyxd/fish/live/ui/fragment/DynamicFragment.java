/*
 * Shows the post square: a RecyclerView backed by the posts list, filled page by page from the
 * getdynamicPlaza request. Refresh, load-more and later resumes all call load. currentPage and
 * totalPage are set only by a successful answer, and they decide whether load-more fetches
 * anything. PostAdapter binds one post per row and handles likes through
 * RequestManager.updateDynamicLike. It updates the post object in place, so the list and later
 * rebinds agree.
 */
package zyxd.fish.live.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.HomeFollow;
import com.callenia.baselibrary.bean.PersonaDynamicRespond;
import com.callenia.baselibrary.bean.PersonaDynamicRespondList;
import com.callenia.baselibrary.manager.PageManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.mvp.base.BasePresenter;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.activity.PublishDynamicPage;
import zyxd.fish.live.utils.MFGT;

/**
 * Bottom page 1 (动态): the post square, newest first, 1-based pages (refresh = page 1, load-more =
 * next page), with a button that opens the publish page.
 */
public class DynamicFragment extends Fragment {

    /**
     * Shared with PostAdapter as its data; load clears or appends here and then notifies the
     * adapter.
     */
    private final List<PersonaDynamicRespond> posts = new ArrayList<>();
    private PostAdapter adapter;
    private int currentPage = 1;
    private int totalPage = 1;
    /**
     * False until the first onResume, so onResume can skip a reload that would repeat
     * onViewCreated's.
     */
    private boolean resumedOnce;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PageManager.setMarginTopBar(getContext(), view.findViewById(R.id.dynamicTopParent));
        view.findViewById(R.id.dynamicPublishBt).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), PublishDynamicPage.class)));
        RecyclerView rv = view.findViewById(R.id.dynamicRecycler);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new PostAdapter(posts);
        rv.setAdapter(adapter);
        SmartRefreshLayout refresh = view.findViewById(R.id.dynamicRefresh);
        refresh.setOnRefreshListener(layout -> {
            layout.finishRefresh(1000);
            load(1);
        });
        refresh.setOnLoadMoreListener(layout -> {
            layout.finishLoadMore(500);
            // Like the refresh, load-more closes after a fixed delay. A request goes out only
            // while currentPage < totalPage, so none is sent at page 2 of 2.
            if (currentPage < totalPage) load(currentPage + 1);
        });
        load(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread mark of the tab is cleared once the page is seen.
        CacheData.INSTANCE.setDynamic_unreadNum(0L);
        // The first resume follows the load of onViewCreated; later ones (tab chosen again, back
        // from publishing) reload page 1.
        if (resumedOnce) load(1);
        resumedOnce = true;
    }

    private void load(int page) {
        // With no host activity there is no request, since BasePresenter.send is given the
        // activity.
        if (getActivity() == null) return;
        BasePresenter.send(getActivity(),
                RetrofitHelper.INSTANCE.service().getdynamicPlaza(new HomeFollow(CacheData.INSTANCE.getMUserId(), page)),
                "动态广场", new RequestBack() {
                    @Override
                    public void onSuccess(Object data, String msg, int code, int flag) {
                        super.onSuccess(data, msg, code, flag);
                        View view = getView();
                        // Late answers with no view, or answers of another type, are dropped.
                        if (view == null || !(data instanceof PersonaDynamicRespondList)) return;
                        PersonaDynamicRespondList list = (PersonaDynamicRespondList) data;
                        // The counters change only on success; a failed page keeps the old values.
                        currentPage = page;
                        totalPage = list.getC();
                        // Page 1 replaces the list and later pages append; a null post list adds
                        // nothing.
                        if (page == 1) posts.clear();
                        if (list.getA() != null) posts.addAll(list.getA());
                        adapter.notifyDataSetChanged();
                        // The empty view follows the list after every successful load.
                        view.findViewById(R.id.dynamicEmpty).setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * One post per row: avatar, name, date, text, first picture (or video cover) and the like
     * count; the heart likes/unlikes, the avatar opens the author's page.
     */
    public static class PostAdapter extends BaseQuickAdapter<PersonaDynamicRespond, BaseViewHolder> {

        public PostAdapter(List<PersonaDynamicRespond> data) {
            super(R.layout.item_dynamic_post, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, PersonaDynamicRespond item) {
            ImageView icon = holder.getView(R.id.dynamicPostIcon);
            // The avatar comes from K, and tapping it opens the user page for P.
            GlideUtil.loadRoundIv(getContext(), icon, AppUtils.getCompletePath(item.getK()));
            icon.setOnClickListener(v -> MFGT.INSTANCE.gotoUserInfoActivity(getContext(), item.getP()));
            holder.setText(R.id.dynamicPostName, item.getL());
            holder.setText(R.id.dynamicPostTime, item.getE());
            TextView content = holder.getView(R.id.dynamicPostContent);
            content.setText(item.getC());
            // The text view is hidden when the post has no text, so rows without text take no
            // space.
            content.setVisibility(TextUtils.isEmpty(item.getC()) ? View.GONE : View.VISIBLE);

            ImageView picture = holder.getView(R.id.dynamicPostPicture);
            // Posts whose B is 3 take the picture from G and show the video mark; others take it
            // from D. Only the first entry is shown, and a null or empty list, or an empty first
            // entry, hides the picture.
            List<String> media = item.getB() == 3 ? item.getG() : item.getD();
            if (media != null && !media.isEmpty() && !TextUtils.isEmpty(media.get(0))) {
                picture.setVisibility(View.VISIBLE);
                GlideUtil.loadIv(getContext(), picture, AppUtils.getCompletePath(media.get(0)));
            } else {
                picture.setVisibility(View.GONE);
            }
            holder.getView(R.id.dynamicPostVideoMark).setVisibility(item.getB() == 3 ? View.VISIBLE : View.GONE);

            TextView like = holder.getView(R.id.dynamicPostLike);
            // A filled heart shows when N is true; an empty H shows a count of 0.
            like.setText((item.getN() ? "♥ " : "♡ ") + (TextUtils.isEmpty(item.getH()) ? "0" : item.getH()));
            // The tag ties the view to this post, so toggleLike's late answer can tell whether the
            // row has been rebound to another post.
            like.setTag(item);
            like.setOnClickListener(v -> toggleLike(item, like));
        }

        private void toggleLike(PersonaDynamicRespond item, TextView like) {
            // The like state is captured before the request, and the answer is applied against it
            // rather than against a state read later.
            boolean liked = item.getN();
            // 1 likes, 2 takes the like back.
            RequestManager.updateDynamicLike(item.getP(), item.getA(), liked ? 2 : 1, null, new RequestBack() {
                @Override
                public void onSuccess(Object data, String msg, int code, int flag) {
                    super.onSuccess(data, msg, code, flag);
                    // The count is adjusted locally instead of reloading: liked with 5 becomes 4,
                    // unliked with 0 becomes 1, and liked with 0 stays 0 through max.
                    int count = AppUtils.toInt(item.getH());
                    count = liked ? Math.max(0, count - 1) : count + 1;
                    item.setN(!liked);
                    item.setH(String.valueOf(count));
                    // The post object is updated either way. The text is redrawn only when the row
                    // still shows this post; otherwise the next bind shows the new state.
                    if (like.getTag() == item) like.setText((item.getN() ? "♥ " : "♡ ") + count);
                }
            });
        }
    }
}

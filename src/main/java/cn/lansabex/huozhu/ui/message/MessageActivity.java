/*
 * Shows one server message list page by page, with pull-to-refresh and load-more from
 * SmartRefreshLayout. initData builds the adapter over the messages field, wires both gestures to
 * loadMessages and requests page 1; each reply then either replaces or extends messages and asks
 * the adapter to redraw. pageIndex remembers the last page asked for and steps back when a later
 * page fails. Subclasses change the type parameter, the title and the hook run when page 1
 * arrives.
 */
package cn.lansabex.huozhu.ui.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.MessageModel;
import cn.lansabex.huozhu.util.AppUrls;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息: the messages the server keeps for the user, 20 a page. Pull down reloads, pull up
 * loads the next page.
 */
public class MessageActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    /**
     * The adapter holds this same list, so each change to it needs a notifyDataSetChanged
     * afterwards.
     */
    private List<MessageModel> messages = new ArrayList<>();
    private BaseQuickAdapter<MessageModel, BaseViewHolder> adapter;
    /**
     * Raised before each load-more request, so it already names the page in flight.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    /**
     * The list's type on the server: "1" system messages.
     */
    protected String getMessageType() {
        return "1";
    }

    protected String getTitleText() {
        return "系统消息";
    }

    @Override
    public void initData() {
        showBackButton(true);
        getCenterText().setText(getTitleText());
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.message_refresh);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.message_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<MessageModel, BaseViewHolder>(R.layout.item_message, messages) {
            @Override
            protected void convert(BaseViewHolder holder, MessageModel item) {
                holder.setText(R.id.item_message_title, item.getTitle());
                holder.setText(R.id.item_message_time, item.getCreate_time());
                holder.setText(R.id.item_message_content, item.getContent());
            }
        };
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.empty_view);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A previous empty page left load-more switched off by
                // finishLoadMoreWithNoMoreData; a refresh turns it back on before starting over at
                // page 1.
                layout.setNoMoreData(false);
                pageIndex = 1;
                loadMessages(pageIndex);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // With pages 1 and 2 shown, pageIndex goes from 2 to 3 and page 3 is requested.
                pageIndex = pageIndex + 1;
                loadMessages(pageIndex);
            }
        });
        // The loading view is hidden in onFinish, whatever the outcome.
        showLoading();
        loadMessages(pageIndex);
    }

    /**
     * Page 1 replaces the list, later pages append; an empty page ends the loading.
     */
    private void loadMessages(final int page) {
        OkGo.<List<MessageModel>>post(AppUrls.MESSAGE_LIST)
                .params("type", getMessageType())
                .params("page", page)
                .params("pageSize", "20")
                .execute(new JsonCallback<List<MessageModel>>(context, false) {
                    @Override
                    public void onSuccess(Response<List<MessageModel>> response) {
                        // The clear happens inside the callback, so old messages stay visible
                        // until page 1 comes back; onMessagesRead runs on every successful page 1,
                        // even an empty one.
                        if (page == 1) {
                            messages.clear();
                            onMessagesRead();
                        }
                        if (response.body().size() == 0) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            messages.addAll(response.body());
                            refreshLayout.finishLoadMore(0);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<List<MessageModel>> response) {
                        super.onError(response);
                        // Steps back only if no newer request has moved pageIndex on, and never
                        // for page 1. Example: loading page 3 fails, pageIndex returns to 2, and
                        // the next pull-up asks for page 3 again.
                        if (page > 1 && pageIndex == page) {
                            pageIndex = page - 1;
                        }
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success and failure alike, ending both the first-load view
                        // and any refresh in progress.
                        super.onFinish();
                        hideLoading();
                        refreshLayout.finishRefresh(0);
                    }
                });
    }

    /**
     * Runs once the newest messages are shown.
     */
    protected void onMessagesRead() {
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter: the requests are made here directly.
        return null;
    }
}

/*
 * Lists one category of questions in an expandable RecyclerView and shows each answer inline.
 * newInstance stores the tab index. initView puts a QuesMultiAdapter over the items list, and
 * initData2 fetches that category's questions into the same list. Tapping a question row either
 * collapses it, or fetches its detail, attaches a Content entry with the answer HTML and expands
 * it. View type 0 rows are QuestionModel headers and type 1 rows are Content bodies.
 */
package cn.lansabex.huozhu.ui.contactcenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseFragment;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.QuestionDetailModel;
import cn.lansabex.huozhu.model.QuestionModel;
import cn.lansabex.huozhu.util.AppUrls;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

public class QuesFragment extends BaseFragment {

    @BindView(R.id.recycler_ques)
    RecyclerView recyclerQues;
    /**
     * The same list object is given to the adapter in initView; requestQuestions clears and
     * refills it instead of replacing it.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    private BaseQuickAdapter adapter;

    /**
     * The zero-based tab index is stored under key "tab" and read back in initData2.
     */
    public static QuesFragment newInstance(int tabNum) {
        QuesFragment quesFragment = new QuesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", tabNum);
        quesFragment.setArguments(bundle);

        return quesFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_ques;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        recyclerQues.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new QuesMultiAdapter(items);
        recyclerQues.setAdapter(adapter);
        // bindToRecyclerView runs before setEmptyView(int), which inflates that layout id against
        // the bound RecyclerView.
        adapter.bindToRecyclerView(recyclerQues);
        adapter.setEmptyView(R.layout.empty_view);
    }

    @Override
    protected void initData2() {
        requestQuestions(getArguments().getInt("tab"));
    }

    private void requestQuestions(int type) {
        // Server types start at one: tab index 0 is sent as type "1" and index 2 as "3".
        PostRequest<List<QuestionModel>> request =
                OkGo.<List<QuestionModel>>post(AppUrls.QUESTION_LIST)
                        .params("type", String.valueOf(type + 1));
        request.execute(new JsonCallback<List<QuestionModel>>(getContext(), false) {
            @Override
            public void onSuccess(Response<List<QuestionModel>> response) {
                // Cleared first so that a repeated load replaces the rows instead of appending to
                // them.
                items.clear();
                for (int i = 0; i < response.body().size(); i++) {
                    items.add(response.body().get(i));
                }
                // Walks from the end, so collapsing a row and dropping the sub-rows after it never
                // shifts the positions still to visit; each question starts collapsed.
                for (int i = items.size() -1; i>=0; i--)
                    if (items.get(i) instanceof QuestionModel)
                        adapter.collapse(i, false, true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class QuesMultiAdapter extends BaseMultiItemQuickAdapter {

        public QuesMultiAdapter(List<MultiItemEntity> list) {
            super(list);
            // Type 0 is a question row and type 1 its answer body; bindItem switches on these same
            // numbers.
            addItemType(0, R.layout.item_question_customer);
            addItemType(1, R.layout.item_question_customer_detail);
        }

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            bindItem(holder, (MultiItemEntity) item);
        }


        protected void bindItem(final BaseViewHolder holder, final MultiItemEntity item) {
            switch (holder.getItemViewType()) {
                case 0:
                    holder.setText(R.id.item_tv_content_ques, ((QuestionModel) item).getTitle());
                    final ImageView arrowView = holder.getView(R.id.arrow);
                    // The arrow is set from the model on every bind because recycled holders may
                    // keep another row's rotation: 90 degrees when expanded, 0 when collapsed.
                    if (((QuestionModel) item).isExpanded()) {
                        arrowView.setRotation(90);
                    } else {
                        arrowView.setRotation(0);
                    }
                    holder.itemView.setOnClickListener(new DebounceClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // The position is read at click time, because rows above may have
                            // expanded or collapsed since binding; NO_POSITION means the row is
                            // gone, so the tap is ignored.
                            final int pos = holder.getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION) {
                                if (((QuestionModel) item).isExpanded()) {
                                    QuesMultiAdapter.this.collapse(pos, true, true);
                                    arrowView.setRotation(0);
                                } else {
                                    // Each expand fetches the answer again, even if it was loaded
                                    // before.
                                    PostRequest<QuestionDetailModel> request =
                                            OkGo.<QuestionDetailModel>post(AppUrls.QUESTION_DETAIL)
                                                    .params("Qid", ((QuestionModel) item).getQid());
                                    request.execute(new JsonCallback<QuestionDetailModel>(getActivity(), false) {
                                        @Override
                                        public void onStart(Request<QuestionDetailModel, ? extends Request> request) {
                                            super.onStart(request);
                                            showLoading();
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            hideLoading();
                                        }

                                        @Override
                                        public void onSuccess(Response<QuestionDetailModel> response) {
                                            if (((QuestionModel) item).getSubItems() != null)
                                                for (int i = 0; i < ((QuestionModel) item).getSubItems().size(); i++) {
                                                    ((QuestionModel) item).removeSubItem(((QuestionModel) item).getSubItem(i));
                                                }
                                            QuestionModel.Content content = new QuestionModel.Content();
                                            content.setContent(response.body().getContent());
                                            ((QuestionModel) item).addSubItem(content);
                                            // pos was taken at click time; expanding puts the new
                                            // Content row directly below the question.
                                            QuesMultiAdapter.this.expand(pos, true, true);
                                            arrowView.setRotation(90);
                                        }
                                    });

                                }
                            }
                        }
                    });
                    break;
                case 1:
                    QuestionModel.Content content = (QuestionModel.Content) item;
                    WebView webView = holder.getView(R.id.textView);
                    // The UTF-8 encoding makes non-ASCII text decode correctly. The HTML is loaded as a
                    // document rather than as a data URL.
                    webView.loadDataWithBaseURL(null, content.getContent(), "text/html", "UTF-8", null);
                    break;

            }
        }
    }
}

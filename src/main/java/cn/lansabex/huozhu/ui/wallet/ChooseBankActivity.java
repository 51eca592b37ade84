/*
 * Lists a fixed set of bank names and returns the tapped one to the caller. The adapter is built
 * from bankNames in array order, so a click's position indexes straight back into the array. The
 * name goes back under "name" with RESULT_OK, and the screen closes.
 */
package cn.lansabex.huozhu.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;

public class ChooseBankActivity extends BaseActivity {


    @BindView(R.id.mRecycler)
    RecyclerView mRecycler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_bank;
    }

    /**
     * The order here is the display order; the click handler relies on it to map position to name.
     */
    String[] bankNames = {"中国银行", "中国工商银行", "中国建设银行",
            "中国农业银行", "交通银行", "中信银行",
            "中国光大银行", "华夏银行", "中国民生银行",
            "广发银行", "平安银行", "兴业银行",
            "上海浦东发展银行", "中国邮政储蓄银行",
    };

    @Override
    public void initData() {
        getCenterText().setText("选择银行");
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bank, Arrays.asList(bankNames)) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                bindItem(helper, item);
            }

        });
        ((BaseQuickAdapter) mRecycler.getAdapter()).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // position matches the array index because the adapter's list is Arrays.asList
                // over this same array.
                intent.putExtra("name", bankNames[position]);
                // BankInfoActivity reads "name" only when the result is RESULT_OK.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * Puts one bank name into the row's text view.
     */
    protected void bindItem(BaseViewHolder holder, String model) {
        ((TextView) holder.getView(R.id.bank_name)).setText(model);
    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}

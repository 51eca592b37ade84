/*
 * Builds a referral screen that renders the user's QR code, composites it with a logo onto a
 * background image for sharing, and lists earnings fetched page by page from the server. initData
 * wires the layout, encodes a URL carrying the stored user id through createQRCode and toBitmap,
 * and starts the first loadEarnList call. Reaching the bottom of the scroll view increments the
 * shared page field and loads again, while a failed load rolls it back. mergeBitmaps draws one
 * bitmap scaled and centred over another, and the share button uses it twice: logo onto QR, then
 * that result onto the background.
 */
package cn.lansabex.huozhu.ui.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.model.EarnModel;
import cn.lansabex.core.utils.CallThrottle;
import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.ShareUtils;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.util.AppUrls;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareActivity extends BaseActivity {
    private NestedScrollView scrollView;
    /**
     * Backing list for the adapter; loadEarnList only appends to it, so rows from successive pages
     * accumulate.
     */
    private List<EarnModel.EarnItem> earnItems = new ArrayList<>();
    private BaseQuickAdapter adapter;
    /**
     * One-based page number sent with each request; changed by the scroll listener and by onError.
     */
    private int page = 1;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void initData() {
        scrollView = findViewById(R.id.scrollView);
        LinearLayout bottom = findViewById(R.id.bottom);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottom.getLayoutParams();
        // A top margin of half the screen height pushes the bottom section down; the cast requires
        // the parent of bottom to be a RelativeLayout.
        params.setMargins(0, DisplayUtils.getScreenHeight(context) / 2, 0, 0);
        bottom.setLayoutParams(params);

        findViewById(R.id.left_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String user_id = (String) SpUtils.get(context, "userid", "");
        // The same pixel size is used for width and height, so the requested QR code is square.
        int width = DisplayUtils.dp2px(context, 200);
        String content = AppUrls.SHARE_QR_URL + "?id=" + user_id;
        // createQRCode returns null when encoding throws, and that null then flows into the image
        // view and the share merge.
        Bitmap bitmap = createQRCode(content, width, width);
        ImageView QRCode = findViewById(R.id.QRCode);
        QRCode.setImageBitmap(bitmap);
        // Loaded once here and captured by the click listener below as the base image of the share
        // picture.
        Bitmap bgBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.wx_share_img)).getBitmap();
        findViewById(R.id.shareEarn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttling by view id ignores rapid repeat taps on the share button.
                if (!CallThrottle.isThrottled(v.getId())) {
                    findViewById(R.id.left_img_back).setVisibility(View.GONE);
                    findViewById(R.id.shareEarn).setVisibility(View.GONE);
                    Bitmap logoBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_share_logo)).getBitmap();
                    // The inner merge scales the logo to 28% of the QR width and centres it; the
                    // outer one scales that result to 62% of the background width. For a 600px QR
                    // and 100px logo, the factor is 600*0.28/100 = 1.68, so the logo is drawn
                    // 168px wide.
                    ShareUtils.showSharePanel(context, mergeBitmaps(bgBitmap, mergeBitmaps(bitmap, logoBitmap, 0.28), 0.62));
                    findViewById(R.id.left_img_back).setVisibility(View.VISIBLE);
                    findViewById(R.id.shareEarn).setVisibility(View.VISIBLE);
                }
            }
        });


        RecyclerView earnList = findViewById(R.id.earnList);
        earnList.setLayoutManager(new LinearLayoutManager(context));
        TextView rule_info = findViewById(R.id.rule_info);
        SpannableString span = new SpannableString("快捷通代理将二维码分享给货主,扫码并注册成功之后,在代理所管理的区域内发布订单,货主在线上支付完成订单之后,代理将获得订单总金额2%-5%的赏金");
        // Characters from length-8 up to, not including, length-3 are the "2%-5%" part at the end
        // of the text, which is coloured red.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4545")), span.length() - 8, span.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        rule_info.setText(span);
        earnItems = new ArrayList<>();
        // The adapter holds the same list instance as earnItems, so appending to it and calling
        // notifyDataSetChanged shows new rows.
        adapter = new BaseQuickAdapter<EarnModel.EarnItem, BaseViewHolder>(R.layout.item_share_earn, earnItems) {

            @Override
            protected void convert(BaseViewHolder helper, EarnModel.EarnItem item) {
                bindItem(helper, item);
            }

            protected void bindItem(final BaseViewHolder helper, final EarnModel.EarnItem item) {
                // Rank comes from the adapter position, so the first row shows 1.
                helper.setText(R.id.num, String.valueOf(helper.getAdapterPosition() + 1));
                helper.setText(R.id.money, item.getPrice() + "元");
                helper.setText(R.id.name, item.getName());
                // create_time must be a numeric string; anything else makes Long.parseLong throw.
                helper.setText(R.id.time, StringUtils.formatDate(Long.parseLong(item.getCreate_time())));
                ImageView pic = helper.getView(R.id.pic);
                // A missing avatar URL falls back to the bundled default head image.
                if (StringUtils.isEmpty(item.getHead_img())) {
                    ImageLoader.loadImage(context, R.mipmap.ic_main_menu_head, pic);
                } else {
                    ImageLoader.loadImage(context, item.getHead_img(), pic);
                }
            }
        };
        // Keeps the list from taking focus inside the scroll view.
        earnList.setFocusable(false);
        earnList.setAdapter(adapter);
        adapter.bindToRecyclerView(earnList);
        View emptyView = View.inflate(context, R.layout.empty_view, null);
        TextView emptyText = emptyView.findViewById(R.id.text);
        emptyText.setText("还没有邀请到好友哦~");
        adapter.setEmptyView(emptyView);
        // Loads page 1; later pages come from the scroll listener.
        loadEarnList();
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //scrollY即页面偏移高度，view.getMeasuredHeight()为可视高度，view.getChildAt(0).getMeasuredHeight()为页面真实高度
                if (scrollY == (view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight())) {
                    //滑动到底部了
                    LogUtils.e("滑动到底部");
                    // The bottom is detected when the offset equals content height minus viewport
                    // height; each such event requests the next page.
                    page++;
                    loadEarnList();
                }
            }
        });
    }

    private void loadEarnList() {
        // Every request asks for 99 items of the current page.
        OkGo.<EarnModel>post(AppUrls.EARN_LIST_URL)
                .params("page", page)
                .params("pageSize", "99")
                .execute(new JsonCallback<EarnModel>(context, false) {
                    @Override
                    public void onSuccess(Response<EarnModel> response) {
                        // The base callback runs first, before any view is updated.
                        super.onSuccess(response);
                        TextView sum = ShareActivity.this.findViewById(R.id.sum);
                        TextView price = ShareActivity.this.findViewById(R.id.price);
                        // Totals are replaced by each response's count and sum, while items are
                        // appended.
                        sum.setText(response.body().getCount() + "人");
                        price.setText(response.body().getSum() + "元");
                        earnItems.addAll(response.body().getData());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<EarnModel> response) {
                        super.onError(response);
                        // Undoing the increment makes the next scroll to the bottom retry the same
                        // page; page never goes below 1 here.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    /**
     * @param backBitmap  底图
     * @param frontBitmap 要叠加的图
     * @param ratio       叠加图占底图比例
     */
    private Bitmap mergeBitmaps(Bitmap backBitmap, Bitmap frontBitmap, double ratio) {
        Bitmap tempBitmap = null;
        // A null background gives null, and a null front gives the background unchanged; the
        // zero-size checks below follow the same pattern.
        if (backBitmap == null) {
            return null;
        }
        if (frontBitmap == null) {
            return backBitmap;
        }
        int backBitmapWidth = backBitmap.getWidth();
        int backBitmapHeight = backBitmap.getHeight();
        int frontBitmapWidth = frontBitmap.getWidth();
        int frontBitmapHeight = frontBitmap.getHeight();
        if (backBitmapWidth == 0 || backBitmapHeight == 0) {
            return null;
        }
        if (frontBitmapWidth == 0 || frontBitmapHeight == 0) {
            return backBitmap;
        }

        // Uniform scale factor that makes the front image's width equal ratio times the background
        // width; its height scales by the same factor.
        float x = (float) (backBitmapWidth * ratio / frontBitmapWidth);
        // RGB_565 has no alpha channel, so the result is opaque; front transparency is blended
        // while drawing.
        tempBitmap = Bitmap.createBitmap(backBitmapWidth, backBitmapHeight, Bitmap.Config.RGB_565);
        try {
            Canvas canvas = new Canvas(tempBitmap);
            canvas.drawBitmap(backBitmap, 0, 0, null);
            // Scaling around the background's centre keeps the centred front image centred after
            // scaling; the offsets below use integer division.
            canvas.scale(x, x, backBitmapWidth / 2, backBitmapHeight / 2);
            canvas.drawBitmap(frontBitmap, (backBitmapWidth - frontBitmapWidth) / 2, (backBitmapHeight - frontBitmapHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure returns null instead of a partial image.
            tempBitmap = null;
            e.getStackTrace();
        }
        return tempBitmap;
    }


    /**
     * Encodes content as a QR code with UTF-8 text, a one-module quiet zone and level H error
     * correction, the highest ZXing level, which lets the code survive the logo covering its
     * centre. It returns null if encoding fails.
     */
    public static Bitmap createQRCode(String content, int width, int height) {
        Bitmap image = null;
        try {
            HashMap<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            image = toBitmap(bitMatrix);
        } catch (WriterException ex) {
            ex.printStackTrace();
        }
        return image;
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Pixels are stored row by row, so module (x, y) goes to index y*width+x.
        int[] pixels = new int[width * height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xFF000000; //设置二维码颜色
                } else {
                    pixels[y * width + x] = 0xFFFFFFFF; //设置二维码背景颜色
                }
            }
        }
        // Set modules are black and the rest white, so the opaque RGB_565 format is enough.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 切图
     */
    private static BitMatrix crop(BitMatrix matrix) {
        // rec holds the left, top, width and height of the area containing set bits; the loop
        // copies that area into a new matrix starting at the origin.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }


}

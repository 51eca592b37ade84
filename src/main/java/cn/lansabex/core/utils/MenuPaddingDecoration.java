/*
 * Adds vertical space around RecyclerView items, with double space above the first item.
 */
package cn.lansabex.core.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MenuPaddingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private Context context;

    public MenuPaddingDecoration(Context context, int spacing) {
        this.spacing = spacing;
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 设置每个item前后间隔
        if (parent.getChildLayoutPosition(view) == 0)
            outRect.top = spacing * 2;
        else
            outRect.top = spacing;
            // This line is outside the else, so every item gets a bottom offset. With spacing 10
            // the first item has 20 above it, and each later pair of items sits 10 + 10 = 20
            // apart.
            outRect.bottom = spacing;


    }

}

// Stand-in for magic-viewpager's ScaleInTransformer: pages shrink towards minScale as they move away from the centre,
// then the wrapped transformer runs.
package com.zhy.magicviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleInTransformer implements ViewPager.PageTransformer {
    private static final float DEFAULT_MIN_SCALE = 0.85f;
    private final float minScale;
    private final ViewPager.PageTransformer next;

    public ScaleInTransformer(ViewPager.PageTransformer next) {
        this(DEFAULT_MIN_SCALE, next);
    }

    public ScaleInTransformer(float minScale, ViewPager.PageTransformer next) {
        this.minScale = minScale;
        this.next = next;
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(Math.abs(position), 1f);
        float scale = minScale + (1f - minScale) * (1f - distance);
        page.setPivotY(page.getHeight() / 2f);
        // Pivot on the side facing the centre, so the shrunk page stays next to it.
        page.setPivotX(position < 0 ? page.getWidth() : position > 0 ? 0 : page.getWidth() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        if (next != null) {
            next.transformPage(page, position);
        }
    }
}

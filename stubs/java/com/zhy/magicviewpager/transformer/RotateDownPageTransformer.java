// Stand-in for magic-viewpager's RotateDownPageTransformer: pages tilt about their bottom edge, up to maxRotate degrees,
// as they move away from the centre, then the wrapped transformer runs.
package com.zhy.magicviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotateDownPageTransformer implements ViewPager.PageTransformer {
    private final float maxRotate;
    private final ViewPager.PageTransformer next;

    public RotateDownPageTransformer(float maxRotate, ViewPager.PageTransformer next) {
        this.maxRotate = maxRotate;
        this.next = next;
    }

    @Override
    public void transformPage(View page, float position) {
        float clamped = Math.max(-1f, Math.min(1f, position));
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight());
        page.setRotation(maxRotate * clamped);
        if (next != null) {
            next.transformPage(page, position);
        }
    }
}

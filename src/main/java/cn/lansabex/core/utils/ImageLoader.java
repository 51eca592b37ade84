package cn.lansabex.core.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One Glide load under the names the screens use. model is a URL or path String, a resource id or
 * a File. No cross-fade, so round image views (CircleImageView) show the image.
 */
public class ImageLoader {

    public static void loadImage(Context context, Object model, ImageView target) {
        Glide.with(context).load(model).dontAnimate().into(target);
    }

    public static void load(Context context, Object model, ImageView target) {
        loadImage(context, model, target);
    }

    public static void loadUrl(Context context, Object model, ImageView target) {
        loadImage(context, model, target);
    }

    public static void loadResource(Context context, Object model, ImageView target) {
        loadImage(context, model, target);
    }

    public static void loadRes(Context context, Object model, ImageView target) {
        loadImage(context, model, target);
    }

    public static void display(Context context, Object model, ImageView target) {
        loadImage(context, model, target);
    }

    public static void loadHead(Context context, Object model, ImageView target) {
        loadImage(context, model, target);
    }

    public static void loadAvatar(Context context, Object model, ImageView target) {
        loadImage(context, model, target);
    }
}

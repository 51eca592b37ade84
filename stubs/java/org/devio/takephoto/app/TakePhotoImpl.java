// Stand-in for TakePhoto 4.x's org.devio.takephoto.app.TakePhotoImpl: starts the system picker, camera and
// crop screens, copies picked pictures into the app's Pictures folder, turns them upright, compresses
// them and hands the files to the TakeResultListener.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TakePhotoImpl implements TakePhoto {

    private static final int RC_PICK = 0x3101, RC_CAPTURE = 0x3102, RC_CROP = 0x3103;

    private final Activity activity;
    private final TakeResultListener listener;
    private TakePhotoOptions options;
    private CompressConfig compressConfig;
    // State of the take in progress, kept across a recreated activity.
    private Uri outPutUri;
    private CropOptions cropOptions;
    private int limit;
    private ArrayList<String> paths = new ArrayList<>();
    private int cropIndex;
    private String cropPath;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        outPutUri = savedInstanceState.getParcelable("takephoto_out");
        cropOptions = (CropOptions) savedInstanceState.getSerializable("takephoto_crop");
        limit = savedInstanceState.getInt("takephoto_limit");
        ArrayList<String> saved = savedInstanceState.getStringArrayList("takephoto_paths");
        if (saved != null) paths = saved;
        cropIndex = savedInstanceState.getInt("takephoto_crop_index");
        cropPath = savedInstanceState.getString("takephoto_crop_path");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto_out", outPutUri);
        outState.putSerializable("takephoto_crop", cropOptions);
        outState.putInt("takephoto_limit", limit);
        outState.putStringArrayList("takephoto_paths", paths);
        outState.putInt("takephoto_crop_index", cropIndex);
        outState.putString("takephoto_crop_path", cropPath);
    }

    @Override
    public void onPickFromGallery() {
        start(null, null, 1, pickIntent(false), RC_PICK);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        start(outPutUri, options, 1, pickIntent(false), RC_PICK);
    }

    /**
     * The library opens its own album screen and passes it the limit. This stub uses the system
     * picker, which takes no limit, so onActivityResult keeps only the first limit pictures and
     * drops the rest.
     */
    @Override
    public void onPickMultiple(int limit) {
        start(null, null, limit, pickIntent(true), RC_PICK);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        start(null, options, limit, pickIntent(true), RC_PICK);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        start(outPutUri, null, 1, captureIntent(outPutUri), RC_CAPTURE);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        start(outPutUri, options, 1, captureIntent(outPutUri), RC_CAPTURE);
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.options = options;
    }

    /** Compression runs right away when the take ends, so no dialog is shown for it. */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK && requestCode != RC_CAPTURE && requestCode != RC_CROP) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            if (requestCode == RC_CROP) {
                paths.set(cropIndex++, cropPath);
            } else {
                paths = new ArrayList<>();
                cropIndex = 0;
                if (requestCode == RC_CAPTURE) paths.add(outPutUri.getPath());
                else for (Uri uri : picked(data)) if (paths.size() < limit) paths.add(copy(uri).getPath());
                if (paths.isEmpty()) throw new IOException("没有选中图片");
            }
            if (cropOptions != null && cropIndex < paths.size() && crop(cropIndex)) return;
            ArrayList<TImage> images = new ArrayList<>();
            for (String path : paths) images.add(new TImage(process(path)));
            listener.takeSuccess(new TResult(images));
        } catch (IOException e) {
            listener.takeFail(new TResult(new ArrayList<TImage>()), e.getMessage());
        }
    }

    private void start(Uri outPutUri, CropOptions cropOptions, int limit, Intent intent, int requestCode) {
        this.outPutUri = outPutUri;
        this.cropOptions = cropOptions;
        this.limit = limit;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(new TResult(new ArrayList<TImage>()), "没有可用的应用");
        }
    }

    private Intent pickIntent(boolean multiple) {
        return new Intent(multiple ? Intent.ACTION_GET_CONTENT : Intent.ACTION_PICK)
                .setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
    }

    private Intent captureIntent(Uri outPutUri) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, shared(new File(outPutUri.getPath())))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /** Opens the system crop screen for paths[i]; false when there is none (the picture stays uncropped). */
    private boolean crop(int i) throws IOException {
        // A single gallery picture is cropped into outPutUri; a captured one (already at outPutUri) and
        // each of several go to new files.
        File target = outPutUri == null || outPutUri.getPath().equals(paths.get(i)) ? newFile() : new File(outPutUri.getPath());
        Uri out = shared(target);
        // The library can also crop in its own screen (withOwnCrop). This stub only ever sends the
        // system crop intent.
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(shared(new File(paths.get(i))), "image/*")
                .putExtra("crop", "true")
                .putExtra("aspectX", cropOptions.getAspectX())
                .putExtra("aspectY", cropOptions.getAspectY())
                .putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, out)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setClipData(ClipData.newRawUri("", out));
        if (intent.resolveActivity(activity.getPackageManager()) == null) return false;
        cropPath = target.getPath();
        activity.startActivityForResult(intent, RC_CROP);
        return true;
    }

    private ArrayList<Uri> picked(Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        if (data == null) return uris;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private File copy(Uri uri) throws IOException {
        File file = newFile();
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("读取图片失败");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        }
        return file;
    }

    /** Turns the picture upright (when asked) and compresses it under the size limit; gives its path. */
    private String process(String path) throws IOException {
        File file = new File(path);
        int degrees = options != null && options.isCorrectImage() ? rotation(path) : 0;
        if (degrees == 0 && (compressConfig == null || file.length() <= compressConfig.getMaxSize())) return path;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return path;
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        // Only the JPEG quality is lowered here, ten points a step (100, 90, … 10), with no
        // scaling by pixel size as the library's compressor does. A picture still over maxSize at
        // quality 10 is written as it is.
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (compressConfig != null && bytes.size() > compressConfig.getMaxSize() && quality > 0);
        File out = compressConfig != null && compressConfig.isReserveRaw() ? newFile() : file;
        try (OutputStream os = new FileOutputStream(out)) {
            bytes.writeTo(os);
        }
        return out.getPath();
    }

    private int rotation(String path) throws IOException {
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    private File newFile() throws IOException {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) throw new IOException("无法保存图片");
        return new File(dir, System.currentTimeMillis() + "_" + paths.size() + ".jpg");
    }

    /** A content Uri other apps may write or read, through the app's FileProvider. */
    private Uri shared(File file) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }
}

/*
 * Shows a transparent, animation-free chooser between the camera and the photo album, and returns
 * the chosen image's file path to the caller under "data". start or startWithCropSize opens it for
 * a result, passing the crop flag and crop size as extras that loadData reads. With cropping on,
 * MediaPicker crops the image and the cropped path is returned as is. Otherwise the picked image
 * is loaded through ImageLoader and handed to ImageCompressTask, which scales wide images down
 * before saving them to the temp directory. The compressing flag blocks every finish until that
 * task has run.
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.helper.TempFileManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quanenix.lib.utils.BitmapSaver;
import com.quanenix.lib.utils.MediaPicker;
import com.quanenix.lib.utils.BackgroundTask;

/**
 *
 * @说明：选择相机或相册
 */
public class ChoosePhotoActivity extends BaseAnalyticActivity implements View.OnClickListener {
    private MediaPicker imagePicker;
    /**
     * Read from extras in loadData; without extras it stays false and both crop sizes stay 0.
     */
    private boolean cropEnabled;
    private int cropWidth;
    private int cropHeight;

    private View contentView;
    /**
     * Set by each picker result and replaced by the saved file's path after compression; this is
     * the value returned under "data".
     */
    private String imagePath;
    /**
     * Makes finishWithResult ignore calls while ImageCompressTask is running.
     */
    private boolean compressing = false;

    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        // Together with the zero-duration transitions, this keeps the chooser looking like an
        // overlay on the calling screen.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.choose_photo);
    }

    @Override
    public void initViews() {
        findViewById(R.id.camera_rl).setOnClickListener(this);
        findViewById(R.id.photo_rl).setOnClickListener(this);
        findViewById(R.id.root_view).setOnClickListener(this);
        contentView = findViewById(R.id.content_ll);
    }

    @Override
    public void loadData() {
        imagePicker = new MediaPicker(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cropEnabled = bundle.getBoolean("extra:isCrop", false);
            // 120 matches the size start passes, so an intent without these keys behaves like
            // start.
            cropHeight = bundle.getInt("extra:cropHeight", 120);
            cropWidth = bundle.getInt("extra:cropWidth", 120);
        }
    }

    public static void start(Activity activity, int requestCode, boolean isCrop) {
        startWithCropSize(activity, requestCode, isCrop, 120, 120);
    }

    public static void startWithCropSize(Activity activity, int requestCode, boolean isCrop, int width, int height) {
        Intent intent = new Intent(activity, ChoosePhotoActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("extra:isCrop", isCrop);

        bundle.putInt("extra:cropHeight", height);
        bundle.putInt("extra:cropWidth", width);
        intent.putExtras(bundle);

        // The chosen path comes back to the caller's onActivityResult under the requestCode given
        // here.
        activity.startActivityForResult(intent, requestCode);
        // 使用0,0完全取消动画
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_view:
                // A tap on the root view, outside the options, closes with no result set.
                finishWithResult(false);
                break;
            case R.id.camera_rl:
                // The options are hidden while the external picker is in front, so only the
                // transparent window remains behind it.
                contentView.setVisibility(View.INVISIBLE);
                // Request code MediaPicker.Action_Camera_Image starts the camera and
                // MediaPicker.Action_Pick_Image the album. onActivityResult dispatches on these
                // same values.
                imagePicker.openPicker(MediaPicker.Action_Camera_Image);
                break;
            case R.id.photo_rl:
                contentView.setVisibility(View.INVISIBLE);
                imagePicker.openPicker(MediaPicker.Action_Pick_Image);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result, such as the user cancelling the camera or album, closes without a
        // result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 拍照
                case MediaPicker.Action_Camera_Image:
                    // The path is stored before cropping, so a crop that is later cancelled
                    // returns nothing rather than this path.
                    imagePath = imagePicker.handleResult(requestCode, resultCode, data);

                    // Cropping is handed to MediaPicker with the stored size. The crop result
                    // comes back under Action_Camera_Crop_Image and is returned without
                    // compression.
                    if (cropEnabled) {
                        imagePicker.cropImage(requestCode, resultCode, data, cropWidth, cropHeight);
                    } else {
                        ImageLoader.getInstance().loadImage("file://" + imagePath, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                // The compression task runs on the loaded bitmap rather than on
                                // the file, so the saved copy is a new temp file.
                                new ImageCompressTask().execute(loadedImage);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                // If loading fails, the uncompressed path from handleResult is
                                // returned as a success.
                                finishWithResult(true);
                            }
                        });

                    }
                    break;
                // 相册
                case MediaPicker.Action_Pick_Image:
                    imagePath = imagePicker.handleResult(requestCode, resultCode, data);

                    if (cropEnabled) {
                        imagePicker.cropImage(requestCode, resultCode, data, cropWidth, cropHeight);
                    } else {
                        ImageLoader.getInstance().loadImage("file://" + imagePath, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                new ImageCompressTask().execute(loadedImage);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                finishWithResult(true);
                            }
                        });

                    }
                    break;
                // The cropped file's path is returned directly; compression is skipped.
                case MediaPicker.Action_Camera_Crop_Image:
                    imagePath = imagePicker.handleResult(requestCode, resultCode, data);

                    finishWithResult(true);
                    break;
            }
        } else {
            finishWithResult(false);
        }
    }

    /**
     * Back closes without a result and consumes the key; every other key returns false without
     * going through super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithResult(false);
                return true;
        }
        return false;
    }

    private void finishWithResult(boolean isSuccessful) {
        // While compressing is set, back presses and root-view taps are dropped, so the activity
        // cannot close before the saved path exists.
        if (compressing) {
            return;
        }

        // When no result is set, the caller receives RESULT_CANCELED, which is Android's default.
        if (isSuccessful) {
            Intent intent = new Intent();
            intent.putExtra("data", imagePath);

            setResult(Activity.RESULT_OK, intent);
        }
        finish();
        // 使用0,0完全取消动画
        overridePendingTransition(0, 0);
    }

    /**
     * Takes the loaded bitmap and returns the path of the saved copy. onPreExecute sets the
     * compressing flag and onPostExecute clears it before finishing.
     */
    class ImageCompressTask extends BackgroundTask<Bitmap, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            contentView.setVisibility(View.INVISIBLE);

            compressing = true;
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);

            // The flag must be cleared before finishWithResult, or that call would return without
            // finishing.
            compressing = false;

            imagePath = path;
            finishWithResult(true);
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            int maxWidth = 720;
            Bitmap sBitmap = params[0];
            Bitmap dBitmap = null;
            // Width is the only test, so a tall, narrow image is saved at full size. A width of
            // exactly 720 still goes through the scale path, at a factor of 1.
            if (sBitmap.getWidth() >= maxWidth) {
                Matrix matrix = new Matrix();
                int sourceW = sBitmap.getWidth();
                int sourceH = sBitmap.getHeight();
                float aspectRatio = sourceH * 1.0f / sourceW;
                // Both factors come out to 720 / sourceW, so the aspect ratio is kept. For
                // 1440x1080: ratio 0.75, x = 720/1440 = 0.5, y = 720*0.75/1080 = 0.5, which gives
                // 720x540.
                matrix.setScale(maxWidth * 1.0f / sourceW, maxWidth * aspectRatio * 1.0f / sourceH);
                dBitmap = Bitmap.createBitmap(sBitmap, 0, 0, sourceW, sourceH, matrix, true);
            }

            String path;
            // Images narrower than 720 are saved at their original size.
            if (dBitmap != null) {
                path = BitmapSaver.saveBitmap(App.getInstance(), dBitmap, 0, TempFileManager.getInstance().getTempDirPath(), TempFileManager.getInstance().newImageFileName(), true);
            } else {
                path = BitmapSaver.saveBitmap(App.getInstance(), sBitmap, 0, TempFileManager.getInstance().getTempDirPath(), TempFileManager.getInstance().newImageFileName(), true);
            }
            // The source bitmap is recycled after saving, so it cannot be drawn again.
            sBitmap.recycle();
            return path;
        }
    }
}

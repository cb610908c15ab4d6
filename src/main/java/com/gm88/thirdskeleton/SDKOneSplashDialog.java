/*
 * Shows a dialog that cannot be cancelled, over the activity, with images looked up by name.
 * showImage sets one image and schedules the next on the main Looper every SHOW_MS, then dismisses
 * the dialog once all images are shown. Styles, layouts, ids and drawables are looked up at
 * runtime through getIdentifier, so they must exist in the app's resources under these names.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * A splash dialog (layout sdk_splash) over the game: it shows each of its images for SHOW_MS, then
 * dismisses itself. This one shows one image; SDKTwoSplashDialog shows two.
 */
public class SDKOneSplashDialog {
    /**
     * Each image stays on screen for 2000 ms, so two images keep the dialog open for about 4
     * seconds.
     */
    static final long SHOW_MS = 2000;

    private final Activity mActivity;
    private final String[] mImages;

    public SDKOneSplashDialog(Activity activity) {
        this(activity, "splash_portrait");
    }

    /**
     * This constructor is package-private and takes varargs so SDKTwoSplashDialog can pass two
     * image names. The array is kept as given.
     */
    SDKOneSplashDialog(Activity activity, String... images) {
        mActivity = activity;
        mImages = images;
    }

    public void start() {
        // res returns 0 when a name is not found in the app's resources.
        final Dialog dialog = new Dialog(mActivity, res("style", "MCCustomDialog"));
        dialog.setContentView(res("layout", "sdk_splash"));
        dialog.setCancelable(false);
        ImageView image = (ImageView) dialog.findViewById(res("id", "sdk_imageView"));
        // The dialog is shown before the first image is scheduled; image 0 is set at once.
        dialog.show();
        showImage(dialog, image, 0);
    }

    private void showImage(final Dialog dialog, final ImageView image, final int index) {
        // With two images: index 0 is set at t=0, index 1 at 2000 ms, and the dialog is dismissed
        // at 4000 ms when the index equals the length.
        if (index == mImages.length) {
            // If the activity is finishing when the last timer fires, the dialog is not dismissed
            // here.
            if (dialog.isShowing() && !mActivity.isFinishing()) {
                dialog.dismiss();
            }
            return;
        }
        image.setImageResource(res("drawable", mImages[index]));
        // The callbacks hold the dialog, the view and, through this object, the activity until the
        // chain ends.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showImage(dialog, image, index + 1);
            }
        }, SHOW_MS);
    }

    private int res(String type, String name) {
        // Names are resolved against the activity's own package.
        return mActivity.getResources().getIdentifier(name, type, mActivity.getPackageName());
    }
}

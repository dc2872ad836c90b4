package com.cyvilin.xiangyucustomer;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.cyvilin.xiangyucustomer.activity.SplashActivity;
import com.cyvilin.xiangyucustomer.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): the backend stand-in comes up, the launcher starts through the manifest
 * and MyApplication, the clock runs through the splash, and the screen reached is written to
 * target/start.png with its visible texts printed. With -Dstart.agree=true it agrees to the privacy
 * dialog, grants the permissions asked for and passes the guide, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRunner.startServer();
        Activity activity = AppRunner.launch(SplashActivity.class, null);
        AppRunner.advance(2000);
        AppRunner.idle(1000);
        Dialog dialog = AppRunner.latestDialog();
        if (Boolean.getBoolean("start.agree") && dialog != null && dialog.isShowing()) {
            dialog.findViewById(R.id.tv_yes).performClick();
            AppRunner.idle(100);
            AppRunner.grantRequestedPermissions(activity);
            activity = AppRunner.next(activity);
            if (activity.findViewById(R.id.tv_skip) != null && !activity.isFinishing()) {
                activity.findViewById(R.id.tv_skip).performClick();
                activity = AppRunner.next(activity);
            }
            AppRunner.idle(2000);
            dialog = AppRunner.latestDialog();
        }
        View screen = activity.getWindow().getDecorView();
        File png = new File("target/start.png");
        AppRunner.snapshot(screen, png);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " -> " + png.getAbsolutePath());
        System.out.println("Texts: " + AppRunner.texts(screen));
        if (dialog != null && dialog.isShowing()) {
            View shown = dialog.getWindow().getDecorView();
            File dialogPng = new File("target/start-dialog.png");
            AppRunner.snapshot(shown, dialogPng);
            System.out.println("Dialog on top -> " + dialogPng.getAbsolutePath());
            System.out.println("Dialog texts: " + AppRunner.texts(shown));
        }
    }
}

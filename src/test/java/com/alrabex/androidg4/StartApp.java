package com.alrabex.androidg4;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

/**
 * The README's start command: starts the stand-in back office, points the JVM's HTTP proxy at it, launches the
 * manifest's launcher activity (Android_G) under Robolectric as the phone does, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends ScreenHarness {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        Android_G screen = start(Android_G.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        System.out.println("== " + screen.getTitle() + " ==");
        System.out.print(shown(screen.getWindow().getDecorView()));
        System.out.println("(back office on 127.0.0.1:" + backOffice.port() + ")");
    }
}

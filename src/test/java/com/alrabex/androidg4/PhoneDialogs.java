package com.alrabex.androidg4;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

/**
 * The host set to show managed dialogs as a phone does (named in robolectric.properties, so every run uses it):
 * Activity's own showDialog and removeDialog. Robolectric's calls onPrepareDialog only when it creates a dialog and
 * keeps the dialog after it, so a removeDialog or a field reset there (Mchuljang, Meipjang, Panme, Android_G,
 * JegoInsert) never takes.
 */
@Implements(Activity.class)
public class PhoneDialogs extends ShadowActivity {
    @RealObject private Activity real;

    @Implementation
    protected boolean showDialog(int id, Bundle args) {
        return Reflector.reflector(Framework.class, real).showDialog(id, args);
    }

    @Implementation
    protected void removeDialog(int id) {
        Reflector.reflector(Framework.class, real).removeDialog(id);
    }

    @ForType(Activity.class)
    interface Framework {
        @Direct boolean showDialog(int id, Bundle args);

        @Direct void removeDialog(int id);
    }
}

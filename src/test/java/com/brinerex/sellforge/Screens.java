package com.brinerex.sellforge;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Writes what a screen shows, as a PNG and its texts, under target/screens/. */
public final class Screens {

    /**
     * Numbers saves in order, so the directory lists them in the order taken; it counts across all
     * saves of this class.
     */
    private static int count;

    private Screens() {
    }

    public static void save(Activity activity, String name) throws IOException {
        save(activity.getWindow().getDecorView().getRootView(), name);
    }

    public static void save(Dialog dialog, String name) throws IOException {
        save(dialog.getWindow().getDecorView().getRootView(), name);
    }

    private static void save(View root, String name) throws IOException {
        // At least 1x1, since createBitmap rejects a zero size for a view not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result is ignored; a directory that cannot be made shows up as the FileOutputStream
        // failure.
        dir.mkdirs();
        // Two digits keep up to 99 saves sorted; the third save of "hub" is 03-hub.
        String base = String.format("%02d-%s", ++count, name);
        try (FileOutputStream out = new FileOutputStream(new File(dir, base + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        Files.write(new File(dir, base + ".txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts go in tree order, parent before children, skipping hidden subtrees.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}

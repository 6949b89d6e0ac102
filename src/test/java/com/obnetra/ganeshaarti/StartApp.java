package com.obnetra.ganeshaarti;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import com.obnetra.ganeshaarti.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app from its launcher under Robolectric against the stand-in server, prints
 * what the home screen shows and writes a picture of it to target/home-screen.png.
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Phone.boot();
        MainActivity main = Phone.launch().get();
        Phone.settle();
        GridView grid = (GridView) main.findViewById(R.id.gv_home);
        System.out.println("Home screen grid:");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Map<?, ?> tile = (Map<?, ?>) grid.getAdapter().getItem(i);
            System.out.println("  " + tile.get("TAG_cat_name") + " (" + tile.get("TAG_preference") + ")");
        }
        View screen = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(picture));
        File out = new File("target/home-screen.png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screen picture: " + out.getAbsolutePath());
    }
}

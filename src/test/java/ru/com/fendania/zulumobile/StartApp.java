package ru.com.fendania.zulumobile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): runs the launcher activity with the real Application through to
 * MainActivity_, prints the screen it reached and the drawer's items, and saves a PNG of the window.
 * Not part of the test run; started on its own with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity_ main = TestApp.startMain().get();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        System.out.println("Reached: " + main.getClass().getSimpleName() + " showing "
                + (shown == null ? "nothing" : shown.getClass().getSimpleName()));
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_drawer)).getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < drawer.size(); i++) {
            MenuItem item = drawer.getItem(i);
            if (item.isVisible())
                items.append(items.length() == 0 ? "" : ", ").append(item.getTitle());
        }
        System.out.println("Drawer: " + items);
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/start.png"));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to " + png.getAbsolutePath());
    }
}

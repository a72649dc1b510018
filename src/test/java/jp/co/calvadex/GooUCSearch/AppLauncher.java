package jp.co.calvadex.GooUCSearch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.top.TopFragment;

/**
 * The start (README): launches the app against the API stand-in, waits for the top screen, prints its visible texts and
 * writes a picture of the window to target/start.png. Run by its own command, not by the test command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestCase {

    @Test
    public void start() throws Exception {
        waitFor(() -> BaseFragment.getCurrentFragment(main.getSupportFragmentManager()) instanceof TopFragment);
        Thread.sleep(1000);
        idle();
        View window = main.getWindow().getDecorView();
        System.out.println("API stand-in: " + api.host());
        if (dmpPageUrl != null) System.out.println("first start: the DMP page showed (" + dmpPageUrl + "); went back to the top screen");
        for (String text : texts(window)) System.out.println(text);
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/start.png");
    }
}

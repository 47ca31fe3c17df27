/*
 * Drives MainActivity through Robolectric's create-start-resume cycle with a launcher intent under
 * native graphics. It then draws the window's decor view into an ARGB_8888 bitmap of the same
 * size, writes that as PNG and prints the preview and limit TextViews.
 */
package org.garvivo.android.keigocatmemo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.mimibeiwanglu.hgf.R;

import org.garvivo.android.keigocatmemo.ui.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does (README: the start command), saves target/main-screen.png
 * and prints the memo preview. Kept out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // visible attaches the window so the decor view is measured; an unmeasured view would give
        // zero sizes, and createBitmap rejects a zero width or height.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, since FileOutputStream does not create parent
        // folders.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // Quality 100 makes no difference for PNG, which is written losslessly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Memo preview: \"" + ((TextView) activity.findViewById(R.id.TextPreviewMemo)).getText()
                + "\" / " + ((TextView) activity.findViewById(R.id.TextLimit)).getText());
        System.out.println("Screenshot: target/main-screen.png");
    }
}

package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbeno.uniplugin.wasu.WasuTVModule;
import com.taobao.weex.WXSDKInstance;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Start example: does the uni-app host's part under Robolectric (an Activity, a WXSDKInstance over
 * it, the plug-in, its script method) and prints the visible texts of the screen the plug-in
 * opened; with -Drobolectric.graphicsMode=NATIVE (x86-64) it also writes target/screens/NAME.png.
 * Not part of the test run: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostExample {

    /** WasuTVModule.setupWasuHome(): the video home, its columns and pages from the content server. */
    @Test
    public void wasuHome() throws Exception {
        ContentServer server = ContentServer.start(0);
        System.setProperty("wasu.content.url", server.baseUrl());
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            WXSDKInstance instance = new WXSDKInstance(host);
            WasuTVModule module = instance.createModule(WasuTVModule.class);
            instance.callMethod(module, "setupWasuHome");
            show(startedBy(host), "wasu_home");
        } finally {
            server.stop();
        }
    }

    /** Starts the activity the host was asked to start, as the system would. */
    @SuppressWarnings("unchecked")
    static Activity startedBy(Activity host) throws ClassNotFoundException {
        Intent intent = shadowOf(host).getNextStartedActivity();
        String name = host.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
    }

    /** Lets the screen load, then prints its visible texts and, when it can, writes its picture. */
    static void show(Activity screen, String name) throws Exception {
        List<String> texts = new ArrayList<>();
        for (int i = 0, same = 0; i < 2000 && same < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
            List<String> now = new ArrayList<>();
            visibleTexts(screen.getWindow().getDecorView(), now);
            same = now.equals(texts) ? same + 1 : 0;
            texts = now;
        }
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : texts) System.out.println(text);
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screens/" + name + ".png");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("wrote " + out);
        }
    }

    static void visibleTexts(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}

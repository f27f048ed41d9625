package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.calbeno.uniplugin.wasu.WasuTVModule;
import com.nornezo.sdk.videoplayer.video.WasuVideoView;
import com.nornezo.sdk.view.ui.WasuHomePageFragment;
import com.nornezo.sdk.view.ui.WasuPlayerActivity;
import com.nornezo.sdk.view.ui.WasuSearchActivity;
import com.nornezo.sdk.view.ui.WasuWebActivity;
import com.taobao.weex.WXSDKInstance;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Start example: does the uni-app host's part under Robolectric (an Activity, a WXSDKInstance over
 * it, the plug-ins, their script methods), then follows the video screens as a person would (a click
 * on the view that opens each) and prints each screen's visible texts; then the VR and meeting
 * plug-ins. With -Drobolectric.graphicsMode=NATIVE (x86-64) it also writes target/screens/NAME.png.
 * Not part of the test run: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostExample {

    @Test
    public void walkthrough() throws Exception {
        ContentServer server = ContentServer.start(0);
        System.setProperty("wasu.content.url", server.baseUrl());
        // Wi-Fi, and a 60 s media for every address, so the player plays.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        try {
            Activity host = page();
            WXSDKInstance instance = new WXSDKInstance(host);
            instance.callMethod(instance.createModule(WasuTVModule.class), "setupWasuHome");
            Activity home = show(startedBy(host), "home");
            WasuHomePageFragment column = null;
            Fragment tabs = ((FragmentActivity) home).getSupportFragmentManager().getFragments().get(0);
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                if (f instanceof WasuHomePageFragment && column == null) column = (WasuHomePageFragment) f;
            }
            column.recyclerView.scrollToPosition(column.recyclerView.getAdapter().getItemCount() - 1);
            show(home, "home-scrolled");
            column.recyclerView.scrollToPosition(0);

            column.allTextView.performClick();
            show(startedBy(home), "column");

            column.searchLayout.performClick();
            WasuSearchActivity search = (WasuSearchActivity) startedBy(home);
            search.searchInput.setText("长");
            search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            show(search, "search");

            column.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
            WasuPlayerActivity player = (WasuPlayerActivity) show(startedBy(home), "player");
            System.out.println((player.videoPlayer.getCurrentState() == WasuVideoView.STATE_PLAYING ? "playing " : "not playing ")
                    + player.videoPlayer.url);

            ViewPager banner = column.bannerView.bannerPager.getViewPager();
            banner.setCurrentItem(1, false);
            shadowOf(Looper.getMainLooper()).idle();
            banner.findViewWithTag(1).performClick();
            WasuWebActivity web = (WasuWebActivity) show(startedBy(home), "web");
            System.out.println("web page " + shadowOf(web.webView).getLastLoadedUrl());
        } finally {
            server.stop();
        }
        VrExample.run(page());
        MeetingExample.run();
    }

    /** A uni-app page of the host. */
    static Activity page() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the activity the host was asked to start, as the system would. */
    @SuppressWarnings("unchecked")
    static Activity startedBy(Activity host) throws ClassNotFoundException {
        Intent intent = shadowOf(host).getNextStartedActivity();
        String name = host.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
    }

    /** Lets the screen load, then prints its visible texts and, when it can, writes its picture. */
    static Activity show(Activity screen, String name) throws Exception {
        List<String> texts = new ArrayList<>();
        for (int i = 0, same = 0; i < 2000 && same < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
            List<String> now = new ArrayList<>();
            visibleTexts(screen.getWindow().getDecorView(), now);
            same = now.equals(texts) ? same + 1 : 0;
            texts = now;
        }
        System.out.println("== " + name + " (" + screen.getClass().getSimpleName() + ")\n" + String.join(" | ", texts));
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
        return screen;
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

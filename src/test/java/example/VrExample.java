package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.calbeno.uniplugin.vrplayer.VRPlayerComponent;
import com.google.android.exoplayer2.Player;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

/** Start example for the VR player, called by HostExample: a page places the component and plays a file. */
public final class VrExample {
    private VrExample() {
    }

    public static void run(Activity activity) throws Exception {
        WXSDKInstance instance = new WXSDKInstance(activity);
        VRPlayerComponent vr = new VRPlayerComponent(instance, null, new BasicComponentData("vr", "vrplayer"));
        activity.setContentView(vr.createView());
        instance.callMethod(vr, "play", Uri.fromFile(wav(new File(activity.getCacheDir(), "vr.wav"), 2)).toString());
        Player player = waitReady(vr.getHostView().getPlayer());
        View view = vr.getHostView();
        System.out.println("== vr (" + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight() + ")\n"
                + "vr.wav: state=" + new String[] {"", "IDLE", "BUFFERING", "READY", "ENDED"}[player.getPlaybackState()]
                + " playWhenReady=" + player.getPlayWhenReady() + " duration=" + player.getDuration() + "ms");
        instance.callMethod(vr, "stop");
    }

    /** Runs the main looper and its clock on until the player has buffered or failed (at least 5 s of real time). */
    public static Player waitReady(Player player) throws InterruptedException {
        for (int i = 0; i < 1000 && player.getPlaybackState() == Player.STATE_BUFFERING
                && player.getPlayerError() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        return player;
    }

    /** Writes a silent 8 kHz mono 16-bit WAV of that many seconds. */
    public static File wav(File file, int seconds) throws IOException {
        int data = 8000 * 2 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }
}

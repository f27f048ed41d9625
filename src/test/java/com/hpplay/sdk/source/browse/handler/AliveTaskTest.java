/*
 * Checks AliveTask's liveness probe against a local Receiver stub. A BrowseInfo pointing at the
 * stub's TCP port and one pointing at a port with no listener are both queued. The test waits for
 * the callback's serviceAlive report on each, then compares their online and alive flags.
 */
package com.hpplay.sdk.source.browse.handler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hpplay.sdk.source.Loopback;
import com.hpplay.sdk.source.browse.callback.BrowseCallback;
import com.hpplay.sdk.source.browse.data.BrowseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.casting.Receiver;

@RunWith(RobolectricTestRunner.class)
public class AliveTaskTest {

    private static BrowseInfo tv(String name, int port) {
        BrowseInfo info = new BrowseInfo(1, 1);
        info.setName(name);
        info.setIp("127.0.0.1");
        info.setPort(port);
        return info;
    }

    @Test
    public void aReceiverAnsweringOnItsPortIsAliveAndOneNotAnsweringIsNot() throws Exception {
        int closedPort;
        // The socket binds a free port and is closed at once, so the port number is known but most
        // likely nothing listens on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        final List<BrowseInfo> alive = new CopyOnWriteArrayList<>();
        AliveTask task = new AliveTask("alive", Thread.NORM_PRIORITY, 20);
        task.setCallback(new BrowseCallback() {
            @Override
            public void serviceAdded(BrowseInfo info) {
            }

            @Override
            public void serviceRemoved(BrowseInfo info) {
            }

            @Override
            public void serviceAlive(BrowseInfo info) {
                alive.add(info);
            }
        });
        try (Receiver receiver = new Receiver()) {
            BrowseInfo up = tv("up", receiver.getTcpPort());
            BrowseInfo down = tv("down", closedPort);
            // Marked online first, so the assertion below shows the failed probe turning it off
            // rather than an untouched default.
            down.setOnline(true);
            task.start();
            task.addBrowseInfo(up);
            task.addBrowseInfo(down);
            // serviceAlive fires for the unanswered target too, so two reports mean both probes
            // have finished.
            Loopback.await(() -> alive.size() == 2);
            task.release();
            assertTrue(up.isOnline() && up.isAlive());
            assertFalse(down.isOnline() || down.isAlive());
        }
    }
}

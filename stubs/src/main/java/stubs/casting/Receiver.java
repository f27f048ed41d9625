package stubs.casting;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * Stand-in for a casting receiver (a TV) on this machine's loopback: announces itself over mDNS as
 * _leboremote._tcp.local., accepts TCP connections on its Lelink port, and counts the UDP (RTP)
 * packets that reach its audio port.
 * Run: java stubs.casting.Receiver [name]
 */
public class Receiver implements Closeable {
    public static final String SERVICE_TYPE = "_leboremote._tcp.local.";
    private final InetAddress loopback = InetAddress.getLoopbackAddress();
    private final ServerSocket tcp = new ServerSocket(0, 50, loopback);
    private final DatagramSocket udp = new DatagramSocket(0, loopback);
    private JmDNS jmdns;
    public final AtomicInteger connections = new AtomicInteger();
    public final AtomicInteger closedConnections = new AtomicInteger();
    public final AtomicInteger packets = new AtomicInteger();
    public final AtomicInteger payloadBytes = new AtomicInteger();

    public Receiver() throws IOException {
        daemon(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket socket = tcp.accept();
                        connections.incrementAndGet();
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                try (InputStream in = socket.getInputStream()) {
                                    while (in.read() >= 0) {
                                    }
                                } catch (IOException ignored) {
                                }
                                closedConnections.incrementAndGet();
                            }
                        });
                    }
                } catch (IOException ignored) {
                }
            }
        });
        daemon(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[65536];
                try {
                    while (true) {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        udp.receive(packet);
                        packets.incrementAndGet();
                        // The payload count always subtracts a fixed 12-byte RTP header, so CSRC
                        // entries and header extensions, which RTP allows after that header, stay
                        // counted as payload here.
                        payloadBytes.addAndGet(Math.max(0, packet.getLength() - 12));
                    }
                } catch (IOException ignored) {
                }
            }
        });
    }

    public int getTcpPort() {
        return tcp.getLocalPort();
    }

    public int getUdpPort() {
        return udp.getLocalPort();
    }

    /** Announces one service; lelinkport defaults to the TCP port. */
    public synchronized void announce(String name, Map<String, String> txt) throws IOException {
        if (jmdns == null) {
            jmdns = JmDNS.create(loopback, "receiver");
        }
        Map<String, String> attributes = new HashMap<>(txt);
        if (!attributes.containsKey("lelinkport")) {
            attributes.put("lelinkport", String.valueOf(getTcpPort()));
        }
        jmdns.registerService(ServiceInfo.create(SERVICE_TYPE, name, getTcpPort(), 0, 0, attributes));
    }

    @Override
    public synchronized void close() throws IOException {
        if (jmdns != null) {
            jmdns.close();
        }
        tcp.close();
        udp.close();
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "receiver-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public static void main(String[] args) throws Exception {
        Receiver receiver = new Receiver();
        Map<String, String> txt = new HashMap<>();
        txt.put("version", "3.0");
        txt.put("u", "stand-in-receiver");
        receiver.announce(args.length > 0 ? args[0] : "Receiver", txt);
        System.out.println("receiver on 127.0.0.1 tcp " + receiver.getTcpPort() + " udp " + receiver.getUdpPort());
        Thread.sleep(Long.MAX_VALUE);
    }
}

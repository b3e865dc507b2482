package uz.futuresoft.hydrolife;

import android.os.Looper;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper while answers from the server stand-in come in, and starts that stand-in.
 */
public class Wait {

    /** Idles the main looper until the condition holds, for 15 seconds at most. */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Idles the main looper for the given time, so that late callbacks run. */
    public static void idle(long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Starts stubs/server/ApiServer.java on the port of the app's server setting, unless it is up. */
    public static void startServer(String serverUrl) throws Exception {
        final int port = new URL(serverUrl).getPort();
        if (listening(port)) return;
        final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/server/ApiServer.java", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("target/api-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        until(() -> listening(port));
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

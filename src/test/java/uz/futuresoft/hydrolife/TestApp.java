package uz.futuresoft.hydrolife;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;

import uz.futuresoft.hydrolife.Activities.CheckoutActivity;
import uz.futuresoft.hydrolife.Activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app and follows it from screen to screen as a user does, runs the main looper while
 * answers come in, and starts the server stand-in.
 */
public class TestApp {

    /** The stand-in's data folder: a copy of stubs/server's, which a test may change. */
    public static final Path DATA = Paths.get("target", "api-server");

    /** Launches MainActivity through the manifest's launcher intent. */
    public static MainActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("uz.futuresoft.hydrolife");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Opens the screen that the given one started last, which must be of the given class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        idle(0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens checkout as the cart tab's checkout button does. */
    public static CheckoutActivity checkout(MainActivity main) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_cart);
        idle(0);
        main.findViewById(R.id.checkOutBtn).performClick();
        return next(main, CheckoutActivity.class);
    }

    /** The shown row at that position of a list, laid out. */
    public static View row(ListView list, int position) throws Exception {
        idle(0);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** All the texts shown in a view, one a line. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Idles the main looper until the condition holds, for 15 seconds at most. */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Idles the main looper for the given time, so that late callbacks run. */
    public static void idle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Starts stubs/server/ApiServer.java on the port of the app's server setting, unless it is up. */
    public static void startServer() throws Exception {
        final int port = new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        if (listening(port)) return;
        Files.createDirectories(DATA.resolve("images"));
        Path stubs = Paths.get("stubs", "server");
        Files.copy(stubs.resolve("products.tsv"), DATA.resolve("products.tsv"), StandardCopyOption.REPLACE_EXISTING);
        for (File image : stubs.resolve("images").toFile().listFiles()) {
            Files.copy(image.toPath(), DATA.resolve("images").resolve(image.getName()), StandardCopyOption.REPLACE_EXISTING);
        }
        final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/server/ApiServer.java", String.valueOf(port), DATA.toString())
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

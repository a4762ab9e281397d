/*
 * Helpers for the Robolectric tests. startServer launches one server process per JVM and blocks
 * until its port accepts connections. waitUntil pumps the paused main looper while real background
 * threads work, and cell and fragment use it to find views and fragments for assertions.
 */
package com.apps.SmileyPicVideoGIF;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the content server stand-in of stubs/ on the port that Constant names, and waits. */
final class TestHelper {

    /**
     * Shared by every test in the JVM; null means the server is not started or was stopped.
     */
    private static Process server;

    static void startServer() throws Exception {
        // Later setUp calls reuse the running process.
        if (server != null) {
            return;
        }
        // Relative paths resolve against the working directory, so the tests must run from the
        // project root, with python3 on the PATH and target/ present.
        server = new ProcessBuilder("python3", "stubs/server.py", "8787")
                .redirectErrorStream(true)
                .redirectOutput(new File("target/stub-server.log"))
                .start();
        // Kills the process when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // A connection that opens proves the server listens; try-with-resources closes it at
            // once.
            try (Socket ignored = new Socket("localhost", 8787)) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > deadline) {
                    // After ten seconds the last connect error is rethrown, which fails setUp.
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    /**
     * Needs a started server, else server is null and this throws; clearing it lets startServer
     * launch again.
     */
    static void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
        server = null;
    }

    /** Runs the main looper, its clock going on, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            // Moves the fake clock on by 100 ms, running the tasks that come due, then sleeps so
            // real threads can progress.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The grid cell at this adapter position, scrolled into view. */
    static View cell(final RecyclerView recyclerView, final int pos) {
        // The holder exists only after layout, which the looper runs inside waitUntil.
        recyclerView.scrollToPosition(pos);
        waitUntil(() -> recyclerView.findViewHolderForAdapterPosition(pos) != null);
        return recyclerView.findViewHolderForAdapterPosition(pos).itemView;
    }

    static <T extends Fragment> T fragment(AppCompatActivity activity, Class<T> type, int pos) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A negative pos takes the first fragment of the type; otherwise its "pos" argument
            // must match, so pos 2 finds the fragment whose arguments hold pos=2.
            if (type.isInstance(fragment) && (pos < 0 || fragment.getArguments().getInt("pos") == pos)) {
                return type.cast(fragment);
            }
        }
        // The AssertionError fails the calling test.
        throw new AssertionError("no " + type.getSimpleName());
    }
}

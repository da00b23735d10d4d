/*
 * Plain JUnit tests, with no Android runtime, for a launcher that goes through a result registry,
 * an iterator driven by a generator state, a quiet closer and the logger's tag builder. The
 * registry subclass records each launch as requestCode:input:launchedKeys, so a test can see what
 * the registry held at the moment onLaunch ran. It throws for the input "boom" to act as a launch
 * that fails.
 */
package activityresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import activity.ResultRegistry;

import app.sequence.GeneratorIterator;
import app.sequence.GeneratorSequence;

import closing.ResourceHolder;

import compat.ResultContract;

import dev.recess.app.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PlainJobsTest {
    private final List<Object> launches = new ArrayList<>();
    private final ResultContract contract = new ResultContract() {};
    private final ResultRegistry registry = new ResultRegistry() {
        @Override
        public void onLaunch(int requestCode, ResultContract contract, Object input) {
            if ("boom".equals(input)) {
                throw new IllegalArgumentException("boom");
            }
            // Because launchedKeys is read here, the expected "[pick]" shows that the key is
            // already marked as launched before onLaunch is called.
            launches.add(requestCode + ":" + input + ":" + launchedKeys);
        }
    };

    @Test
    public void launchGoesThroughTheRegistryWithTheKeysRequestCode() {
        registry.keyToRequestCode.put("pick", 7);
        new RegisteredLauncher(registry, "pick", contract).launch("in");
        assertEquals(List.of("7:in:[pick]"), launches);
        assertEquals(List.of("pick"), registry.launchedKeys);
    }

    @Test
    public void launchOfAnUnregisteredKeyThrowsAndAFailedLaunchIsUnmarked() {
        RegisteredLauncher launcher = new RegisteredLauncher(registry, "pick", contract);
        // No request code is registered for "pick" yet, so the launcher fails before it reaches
        // the registry.
        assertThrows(IllegalStateException.class, () -> launcher.launch("in"));
        registry.keyToRequestCode.put("pick", 7);
        IllegalArgumentException thrown = assertThrows(IllegalArgumentException.class, () -> launcher.launch("boom"));
        assertEquals("boom", thrown.getMessage());
        // The second launch failed inside onLaunch after the key was marked, and the empty list
        // shows that a failed launch removes its mark again.
        assertTrue(registry.launchedKeys.isEmpty());
    }

    @Test
    public void generatorStartsRandomThenFollowsTheNextValueFunction() {
        GeneratorSequence state = new GeneratorSequence();
        state.getNextValue = previous -> (Integer) previous + 1;
        GeneratorIterator values = new GeneratorIterator(state);
        // The first value does not come from getNextValue. The test only bounds it from below, and
        // every later value is the previous one passed through getNextValue.
        int first = (Integer) values.next();
        assertTrue(first >= 65536);
        assertTrue(values.hasNext());
        assertEquals(first + 1, values.next());
        assertEquals(first + 2, values.next());
    }

    @Test
    public void closeQuietlyClosesIgnoresNullAndWrapsAFailure() {
        boolean[] closed = {false};
        ResourceHolder.closeQuietly(() -> closed[0] = true);
        assertTrue(closed[0]);
        ResourceHolder.closeQuietly(null);
        IOException failure = new IOException("disk");
        // An IOException from close comes back as an unchecked exception, and the original is kept
        // as its cause.
        RuntimeException thrown = assertThrows(RuntimeException.class,
                () -> ResourceHolder.closeQuietly(() -> { throw failure; }));
        assertSame(failure, thrown.getCause());
    }

    @Test
    public void loggerTagJoinsItsParts() {
        assertEquals("Tauri", Logger.Companion.tag());
        // With no parts the tag is just "Tauri". Each part is added after a slash, so ("ipc",
        // "recv") gives "Tauri/ipc/recv".
        assertEquals("Tauri/ipc/recv", Logger.Companion.tag("ipc", "recv"));
    }
}

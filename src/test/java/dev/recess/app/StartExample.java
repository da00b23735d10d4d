/*
 * Unlike Page, it leaves standard output alone, so whatever the core prints for each message goes
 * straight to the console. Messages are posted in file order on one activity, so later messages
 * see the state that earlier ones left. Without -Dmessages it reads
 * src/test/resources/messages.jsonl.
 */
package dev.recess.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches MainActivity as Android does (with -Dscreen=... as the launch intent's
 * "screen" extra), then posts each line of the file named by -Dmessages=... through the page's
 * "ipc" interface, printing one line per message, and last the services that the app started.
 * Not named *Test, so mvn test leaves it out; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void run() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (System.getProperty("screen") != null) {
            launch.putExtra("screen", System.getProperty("screen"));
        }
        // setup drives the activity to resumed, so the WebView and its "ipc" interface are in
        // place before any message is posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Ipc ipc = (Ipc) shadowOf(page).getJavascriptInterface("ipc");
        // Every line, including a blank one, is posted as a message.
        for (String message : Files.readAllLines(Paths.get(System.getProperty("messages", "src/test/resources/messages.jsonl")))) {
            ipc.postMessage(message);
        }
        // getNextStartedService removes each intent it returns, so the loop ends once every
        // started service has been printed, in the order they were started.
        for (Intent started; (started = shadowOf(activity).getNextStartedService()) != null; ) {
            System.out.println("started service " + started.getComponent().getShortClassName()
                    + " " + started.getAction() + " " + started.getExtras());
        }
    }
}

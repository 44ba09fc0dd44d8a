package keto.weightloss.diet.plan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import server.ContentServer;

/**
 * Runs the app as the device would under Robolectric: the content server stand-in is up, started
 * activities and services are started in turn, and the loopers and background requests run to rest.
 */
public final class AppHost {
    private AppHost() {
    }

    public static Activity launch(Intent intent) throws Exception {
        ContentServer.start();
        startPicasso();
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        return follow(controller.setup().get());
    }

    /** Picasso starts from its ContentProvider, and Robolectric starts none. */
    static void startPicasso() {
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(ApplicationProvider.getApplicationContext()).build());
        } catch (IllegalStateException alreadySet) {
            // the sandbox keeps the first instance
        }
    }

    /** Lets work finish, then opens each activity that the current one started, until none is. */
    public static Activity follow(Activity activity) throws Exception {
        for (int hop = 0; hop < 10; hop++) {
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        return activity;
    }

    /** Runs the main looper, with the clock moving, and the started services, until the app is at rest. */
    public static void settle() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        for (int round = 0; round < 40; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
            }
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

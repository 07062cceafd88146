/*
 * Checks that building New_Setting starts NotificationService, then runs that service from the
 * recorded intent and reads the foreground notification it posts: its id, its title, and a channel
 * named after the package.
 */
package com.oblalix.incomingcalllock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.oblalix.incomingcalllock.App_Content.New_Setting;
import com.oblalix.incomingcalllock.App_Content.notificaiton.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Test
    public void newSettingStartsTheServiceWhichGoesForegroundWithItsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(New_Setting.class).setup();
        // New_Setting's creation records a service start, returned here as the next started
        // service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());

        // Starting from the recorded intent runs onStartCommand with the same extras New_Setting
        // sent.
        NotificationService service = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(2, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("App is running in background", notification.extras.getString(Notification.EXTRA_TITLE));
        // The channel id equals the package name, so it changes whenever the application id does.
        assertEquals(app.getPackageName(), notification.getChannelId());
    }
}

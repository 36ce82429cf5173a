/*
 * Starts each of the two push services once per message kind (command, app, sptData) and checks
 * Robolectric's captured log for the Brinotia_Push tag. Each start is expected to log one line
 * made of the kind's doubled message name and the content extra, in the same order as the starts.
 */
package com.brinotia.innotechpush.service;

import static org.junit.Assert.assertEquals;

import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The OPPO and HeyTap push services as the vendor SDK starts them with each kind of message.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServicesTest {

    @Test
    public void bothServicesProcessTheCommandAppAndSptDataMessages() {
        List<String> expected = new ArrayList<>();
        for (Class<? extends Service> service : Arrays.asList(OppoPushService.class, HeytapPushService.class)) {
            String content = "{content=" + service.getSimpleName() + "}";
            for (String[] kind : new String[][]{{"command", "commandMessageCommandMessage"}, {"app", "appMessageAppMessage"},
                    {"sptData", "sptDataMessageSptDataMessage"}}) {
                Intent intent = new Intent().putExtra("type", kind[0]).putExtra("content", service.getSimpleName());
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
                // For OppoPushService and the command kind, the expected line is "oppo_push:
                // commandMessageCommandMessage{content=OppoPushService}".
                expected.add("oppo_push: " + kind[1] + content);
            }
        }
        // Only entries with the oppo_push prefix are compared, so other messages under the same
        // tag do not break the match.
        assertEquals(expected, ShadowLog.getLogsForTag("Brinotia_Push").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("oppo_push: ")).collect(Collectors.toList()));
    }
}

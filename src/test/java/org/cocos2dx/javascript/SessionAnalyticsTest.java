/*
 * Tests the session analytics tied to the activity lifecycle: the leave event carries the seconds
 * since the enterTime field, and resume is tracked, except when AdMgr.causeAdLeavingApplication
 * marks the leave as caused by an ad. It also checks that destroy stops Facebook ad loading and
 * cancels the heartbeat Timer. Finally, it checks that sendData turns a JSON string into event
 * parameters and lets a parse error escape.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fenvania.aly.ad.AdMgr;
import com.fenvania.aly.ad.facebook.FbAdMgr;
import com.fenvania.aly.analysis.AnalyzeMgr;
import com.fenvania.aly.utils.TimeTask;
import com.fenvania.aly.utils.Utils;
import com.google.gson.JsonSyntaxException;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;

public class SessionAnalyticsTest extends AppTestBase {

    @Test
    public void leaveCountsWholeSecondsAndResumeIsTrackedButAdLeavesAreNot() throws Exception {
        // Backdates the static enterTime by 90, the unit of getCurrentTimes that the leave event
        // reports as seconds.
        write(AnalyzeMgr.class, null, "enterTime", Utils.getCurrentTimes() - 90);
        controller.pause();
        List<String> leaves = events("FishermanInn_app_leave");
        // Either 90 or 91 is accepted, since a second may tick between the write and the pause.
        assertTrue(leaves.toString(), leaves.equals(List.of("{time=90}")) || leaves.equals(List.of("{time=91}")));
        controller.resume();
        assertEquals(1, events("FishermanInn_app_resume").size());

        // With this flag set, the next pause and resume add no leave or resume event, so both
        // counts stay at 1.
        AdMgr.causeAdLeavingApplication = true;
        controller.pause().resume();
        assertEquals(1, events("FishermanInn_app_leave").size());
        assertEquals(1, events("FishermanInn_app_resume").size());
    }

    @Test
    public void destroyReleasesTheAdsAndStopsTheHeartbeat() throws Exception {
        // The Timer is taken before destroy so that the test can probe it afterwards.
        Timer heartbeat = (Timer) read(TimeTask.class, read(AnalyzeMgr.class, AnalyzeMgr.getSingleton(), "task"), "timer");
        // A Facebook slot plays and closes, and asks for its next ad 2 s later.
        AdMgr.playRewardedVideo();
        idle();
        controller.pause().stop().destroy();
        // Waits past the 2 s reload delay that the closed Facebook slot set up, and idle then runs
        // anything it posted.
        Thread.sleep(2500);
        idle();

        int requests = events("FishermanInn_ad_request").size();
        FbAdMgr.tryLoad();
        // The request count is unchanged, so neither the delayed reload nor a direct tryLoad
        // requests an ad after destroy.
        assertEquals(requests, events("FishermanInn_ad_request").size());
        AdMgr.playRewardedVideo();
        idle();
        // Only the show from before destroy used a Facebook id.
        assertEquals(1, shownIds().stream().filter(id -> id.startsWith("YOUR_FB")).count());
        // Timer.schedule throws IllegalStateException once the timer is cancelled, which proves
        // destroy cancelled the heartbeat.
        assertThrows(IllegalStateException.class, () -> heartbeat.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));
    }

    @Test
    public void customEventCarriesTheScriptsValues() {
        // Each JSON field becomes one event parameter.
        AnalyzeMgr.sendData("FishermanInn_level_finish", "{\"level\":\"3\",\"stars\":\"2\"}");
        assertEquals(List.of("{level=3, stars=2}"), events("FishermanInn_level_finish"));
    }

    @Test
    public void malformedJsonSendsNothingAndAnEventWithoutBodyIsSentBare() {
        // Gson's JsonSyntaxException escapes sendData before any event is sent.
        assertThrows(JsonSyntaxException.class, () -> AnalyzeMgr.sendData("FishermanInn_bad", "{\"level\":"));
        assertTrue(events("FishermanInn_bad").isEmpty());

        AnalyzeMgr.sendData("FishermanInn_tap");
        // Without a body, the event goes out with no parameters.
        assertEquals(List.of("null"), events("FishermanInn_tap"));
    }
}

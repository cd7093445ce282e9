/*
 * Records which advertisement prompts stayed on screen long enough to count as an impression and
 * reports the collected ids through LegacyAnalytics. The scroll code calls
 * setImpressionForAdvertisementPrompt for each visible ad. That call times the ad on its
 * PromptData and, once the time reaches the configured transition time, puts the id in
 * adImpressions. resume starts a record task and a flush task, each on its own single-thread
 * scheduler. pause stops both schedulers and sends what has been gathered. The three maps are used
 * as sets, with each key stored as its own value.
 */
package com.syrino.android.app.analytics;

import app.diagnostics.FragmentDelayedRunnable;

import impressions.ImpressionsCallback;

import android.view.View;

import session.SessionTask;

import com.syrino.android.app.analytics.legacy.LegacyAnalytics;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.data.json.PromptData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * This class is used for tracking impressions on ads and cards
 * We need to track each individual ad and card that appears on the screen for duration of time.
 * Then we record it as an impression and flush to the server
 */
public class ImpressionsTracker
{
    /**
     * Lazily created shared tracker; getInstance does no locking.
     */
    public static ImpressionsTracker      instance;
    public        ScheduledExecutorService recordExecutor;
    public        ScheduledExecutorService flushExecutor;
    public        HashMap<String, String> cardImpressions;
    public        HashMap<String, String> adImpressions;
    /**
     * Ids already queued once; this map is never cleared here, so each advertisement id is queued
     * at most once for the life of the instance.
     */
    public        HashMap<String, String> seenAdvertisementIds;


    public static ImpressionsTracker getInstance()
    {
        if (instance == null)
        {
            // All three maps are built before the tracker is published, so callers never see null
            // maps.
            ImpressionsTracker tracker = new ImpressionsTracker();
            tracker.cardImpressions = new HashMap<>();
            tracker.adImpressions = new HashMap<>();
            tracker.seenAdvertisementIds = new HashMap<>();
            instance = tracker;
        }

        return instance;
    }

    /**
     * The key sets are copied into new lists so each callback gets a fixed snapshot. The maps are
     * not cleared here. The last constructor argument tags the batch: 0 for cards, 1 for ads.
     */
    public final void sendImpressions() 
    {
        if (!cardImpressions.isEmpty())
        {
            ArrayList<String> cardIds = new ArrayList<>(cardImpressions.keySet());
            LegacyAnalytics.sendCardImpressionsEvent(cardIds, new ImpressionsCallback(this, cardIds, 0));
        }
        if (!adImpressions.isEmpty())
        {
            ArrayList<String> advertisementIds = new ArrayList<>(adImpressions.keySet());
            LegacyAnalytics.sendAdImpressionsEvent(advertisementIds, new ImpressionsCallback(this, advertisementIds, 1));
        }
    }

    public void pause()
    {
        // shutdownNow also interrupts a task that is running, so no record or flush runs after the
        // final send below.
        if (recordExecutor != null)
            recordExecutor.shutdownNow();

        if (flushExecutor != null)
            flushExecutor.shutdownNow();

        sendImpressions();
    }

    public void resume()
    {
        //If we don't have config data then GO Away !!
        if (!AppConfig.hasImpressionData()) return;

        Timber.d("Start/Resume Impression Tracker"); 

        // Old schedulers are stopped first so that repeated resume calls do not stack extra
        // periodic tasks.
        if (recordExecutor != null)
            recordExecutor.shutdownNow();

        if (flushExecutor != null)
            flushExecutor.shutdownNow();

        recordExecutor = Executors.newScheduledThreadPool(1);
        // Fixed delay means the next run starts recordInterval milliseconds after the previous one
        // finishes. An initial delay of 0 runs it at once.
        recordExecutor.scheduleWithFixedDelay(new FragmentDelayedRunnable(this, 9), 0, AppConfig.getImpressionData().recordInterval, TimeUnit.MILLISECONDS);
        flushExecutor = Executors.newScheduledThreadPool(1);
        // Runs immediately, then 60 minutes after each run ends.
        flushExecutor.scheduleWithFixedDelay(new SessionTask(2), 0, 60, TimeUnit.MINUTES);
    }

    /**
     * Measures the card's left and right edges against limits derived from the screen width and
     * the configured hidden and visible percentages. Depending on the scroll direction, it starts
     * or ends impression timing on the prompt.
     */
    public void setImpressionForAdvertisementPrompt(PromptData promptData, View holderCard, boolean goingDown, int screenWidth)
    {
        //If we don't have config data then GO Away !!
        if (!AppConfig.hasImpressionData())
        {
            Timber.d("No Impression Data available for setting impression for advertisement prompt");
            return;
        }

        if (promptData.isAnyType("advertisement"))
        {
            double percentToBeHidden = AppConfig.getImpressionData().hiddenPercentage;
            double percentToBeVisible = AppConfig.getImpressionData().visiblePercentage;

            // Right-edge cutoff. For example, a width of 1080 with hiddenPercentage 25 gives 1080
            // - 270 = 810.
            int offLimits = (int) (screenWidth - (percentToBeHidden / 100.0) * screenWidth);
            int onLimits = (int) (1 - (percentToBeVisible / 100.0) * screenWidth);
            int xPosLeft = holderCard.getLeft();
            int xPosRight = holderCard.getRight();

            long timeStamp = TimeKeeper.getInstance().getServerTimeMillis();

            // When goingDown is true, timing starts only while the right edge is left of
            // offLimits. Otherwise the impression is ended, as long as the left edge is past
            // onLimits.
            if (goingDown)
            {
                if (xPosLeft > onLimits)
                {
                    if (xPosRight < offLimits)
                    {
                        promptData.setStartImpressionTime(timeStamp);
                    }
                    else
                    {
                        promptData.setEndImpression();
                    }
                }
            }
            else
            {
                if (xPosLeft < onLimits)
                {
                    promptData.setEndImpression();
                }
                else if (xPosRight < offLimits)
                {
                    promptData.setStartImpressionTime(timeStamp);
                }
            }

            if (AppConfig.hasImpressionData())
            {
                // An ad qualifies once its timed delta reaches transitionTime and it has not been
                // seen before.
                if (promptData.getImpressionDelta() >= AppConfig.getImpressionData().transitionTime && !seenAdvertisementIds.containsKey(promptData.advertisementId))
                {
                    adImpressions.put(promptData.advertisementId, promptData.advertisementId);
                    seenAdvertisementIds.put(promptData.advertisementId, promptData.advertisementId);
                }
            }
        }
    }
}

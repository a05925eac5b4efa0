/*
 * Debounces searches on one scheduler thread. setSearchTerm stores the term and schedules a fetch
 * after 400 ms that resets the provider to page 0. scheduleSearchTask can also be called directly,
 * for example to load another page without resetting it. Each new schedule cancels a pending one,
 * so only the last request in a burst reaches the provider. The provider then runs updateCallback
 * once it has new results.
 */
package com.evbetra.pasco.api;

import com.evbetra.pasco.api.modrinth.ModrinthPackProvider;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BrowsablePackOrganizer {
    /**
     * Used when a caller passes -1 as the delay, e.g. scheduleSearchTask(-1, false) waits 200 ms.
     */
    private static final int DEFAULT_DELAY = 200;

    private final Runnable updateCallback;
    private final ModrinthPackProvider provider;
    /**
     * One thread, so fetches run one at a time and never overlap on the provider's shared state.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private String searchTerm = null;

    private ScheduledFuture<?> scheduledFuture = null;

    public BrowsablePackOrganizer(ModrinthPackProvider provider, Runnable updateCallback) {
        this.provider = provider;
        this.updateCallback = updateCallback;
    }

    public void setSearchTerm(String s) {
        // Blank input becomes null, so buildUrl sends no query part and the search lists
        // everything.
        if (s != null && s.isBlank()) searchTerm = null;
        else searchTerm = s;
        if (scheduledFuture != null && !scheduledFuture.isDone()) scheduledFuture.cancel(false); // Cancel any previous task
        scheduleSearchTask(400, true);
    }

    public void scheduleSearchTask(long delayMillis, boolean restartIndex) {
        // cancel(false) only drops a task that has not started; a fetch already running is left to
        // finish.
        if (scheduledFuture != null && !scheduledFuture.isDone()) scheduledFuture.cancel(false); // Cancel any previous task
        scheduledFuture = scheduler.schedule(() -> {
            // The page reset happens inside the task, on the scheduler thread, just before the
            // fetch that uses it.
            if (restartIndex) provider.currentPage = 0;
            fetchPacks();
        }, delayMillis == -1 ? DEFAULT_DELAY : delayMillis, TimeUnit.MILLISECONDS);
    }

    private void fetchPacks() {
        provider.fetchBrowsablePacks(searchTerm, updateCallback);
    }
}

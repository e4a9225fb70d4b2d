package com.fentavex.net.forum.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Drafts whose publication failed, or stopped with the app, show as failed drafts; a draft of
 * another kind with the same publish row keeps its state.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftServiceTest {

    private static Long save(int type, int state, long pid) {
        return DraftService.saveDraftRecord("7", "title", "text", "", type, "3", "forum", "", 0, state, pid,
                0, "", "", "", false, false);
    }

    @Test
    public void failedAndInterruptedPublicationsBecomeFailedDrafts() {
        Long forumDraft = save(0, DraftService.STATE_SENDING, 41);
        Long paiDraft = save(1, DraftService.STATE_DRAFT, 41);
        Long interrupted = save(0, DraftService.STATE_SENDING, 42);

        DraftService.changeState(0, 41);
        DraftService.refreshDrafts();

        assertEquals(DraftService.STATE_FAILED, DraftService.getDraftById(forumDraft).getState());
        assertEquals(DraftService.STATE_DRAFT, DraftService.getDraftById(paiDraft).getState());
        assertEquals(DraftService.STATE_FAILED, DraftService.getDraftById(interrupted).getState());
    }
}

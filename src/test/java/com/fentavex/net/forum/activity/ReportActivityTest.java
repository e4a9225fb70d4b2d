package com.fentavex.net.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.MyArea;
import com.fentavex.net.forum.activity.Pai.PaiTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Reporting a pai post or one of its replies, with the extras that the pai post's menus pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReportActivityTest {

    @Test
    public void aReportOfAPaiPostIsSentAndClosesTheScreen() throws Exception {
        ReportActivity report = reportAnotherUsersPai(1, 0);
        assertTrue(report.isFinishing());
        assertEquals(report.getString(R.string.report_success_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReportOfAReplyThatIsNotThereIsRefusedAndTheReasonStays() throws Exception {
        ReportActivity report = reportAnotherUsersPai(2, 999999);
        assertFalse(report.isFinishing());
        assertEquals("广告", ((EditText) report.findViewById(R.id.edit_report_reason)).getText().toString());
    }

    /**
     * Another user's new pai post (type 1) or a reply of it (type 2, reply) reported with the reason "广告", as
     * PaiItemDialog and PaiReplyDialog open the report screen.
     */
    private static ReportActivity reportAnotherUsersPai(int type, int reply) throws Exception {
        int author = MyArea.register("author").getUid();
        int pai = PaiTests.publish("要被举报的动态");
        MyArea.register("reporter");
        ReportActivity report = MyArea.open(ReportActivity.class, new Intent().putExtra("user_id", author)
                .putExtra("belong_type", 2).putExtra("type", type).putExtra("belong_id", pai).putExtra("extend_id", reply));
        ((EditText) report.findViewById(R.id.edit_report_reason)).setText("广告");
        report.findViewById(R.id.rl_commit).performClick();
        MyArea.settle();
        return report;
    }
}

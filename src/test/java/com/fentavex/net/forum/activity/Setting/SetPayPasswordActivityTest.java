/*
 * Drives SetPayPasswordActivity for a newly registered user. enter asks for a code, reads the code
 * the test server recorded for the user's phone, and types it or a wrong one along with the pay
 * password twice before submitting. The right code must close the screen with a success toast and
 * result code 108; a wrong one must leave it open.
 */
package com.fentavex.net.forum.activity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.MyArea;
import com.fentavex.net.forum.request.ApiAnswer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Setting the pay password with the code sent to the user's phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SetPayPasswordActivityTest {

    @Test
    public void theCodeSentToThePhoneSetsThePayPassword() throws Exception {
        SetPayPasswordActivity screen = enter(true);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The screen must hand back result code 108 to its caller.
        assertEquals(108, shadowOf(screen).getResultCode());
    }

    @Test
    public void aWrongCodeSetsNothing() throws Exception {
        SetPayPasswordActivity screen = enter(false);
        assertFalse(screen.isFinishing());
    }

    /**
     * A new user asks for the code and enters it, or another, with the password 123456 twice.
     */
    private static SetPayPasswordActivity enter(boolean rightCode) throws Exception {
        // The registered user's phone is where the code goes and where sentCode later looks it up.
        String phone = MyArea.register("payer").getPhone();
        SetPayPasswordActivity screen = MyArea.open(SetPayPasswordActivity.class, new Intent());
        screen.findViewById(R.id.btn_code).performClick();
        MyArea.settle();
        // Read once after settle, without polling, so the code request must have finished during
        // settle.
        String code = ApiAnswer.server().sentCode(phone);
        // Picks a six-character code unlike the real one. If the server sent 000000 the wrong code
        // is 111111, otherwise it is 000000, so the two never match.
        String wrong = code.equals("000000") ? "111111" : "000000";
        ((EditText) screen.findViewById(R.id.et_verify_code)).setText(rightCode ? code : wrong);
        ((EditText) screen.findViewById(R.id.et_password_new)).setText("123456");
        ((EditText) screen.findViewById(R.id.et_password_again)).setText("123456");
        // Callers read the outcome after this settle.
        screen.findViewById(R.id.btn_next).performClick();
        MyArea.settle();
        return screen;
    }
}

/*
 * Exercises the age picker on its own, without AppRule or a server. The incoming age extra
 * pre-fills the field, a three-digit entry leaves the screen open, and a two-digit one finishes it
 * with AGE_RESULT_CODE and the age as a string extra.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.AppRule.click;
import static com.lormedex.feizao.AppRule.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lormedex.feizao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChoiceAgeActivityTest {

    @Test
    public void returnsTheAgeAndRejectsMoreThanTwoDigits() {
        ChoiceAgeActivity activity = Robolectric.buildActivity(ChoiceAgeActivity.class,
                new Intent().putExtra("age", "25")).setup().get();
        assertEquals("25", ((android.widget.TextView) activity.findViewById(R.id.choice_age_edt_age)).getText().toString());
        type(activity, R.id.choice_age_edt_age, "123");
        click(activity, R.id.choice_age_bt_determine);
        // The screen is still open, so the three-digit value was rejected and nothing was
        // returned.
        assertFalse(activity.isFinishing());

        type(activity, R.id.choice_age_edt_age, "31");
        click(activity, R.id.choice_age_bt_determine);
        assertTrue(activity.isFinishing());
        assertEquals(ChoiceAgeActivity.AGE_RESULT_CODE, shadowOf(activity).getResultCode());
        assertEquals("31", shadowOf(activity).getResultIntent().getStringExtra("age"));
    }
}

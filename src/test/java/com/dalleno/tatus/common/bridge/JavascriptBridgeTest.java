/*
 * Calls the page interface of a PageActivity directly, the way page script would, to check how
 * names and arguments are screened. An unknown method name and a non-JSON argument string must
 * leave the screen open and start no other screen. A null or blank argument string must still
 * reach the close handler, which finishes the screen.
 */
package com.dalleno.tatus.common.bridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalleno.tatus.AppTest;
import com.dalleno.tatus.views.activity.PageActivity;

import org.junit.Test;

public class JavascriptBridgeTest extends AppTest {

    private PageActivity page() {
        return start(PageActivity.class, new Intent().putExtra("url", "/detail"));
    }

    @Test
    public void unknownNamesAndBadArgsAreDropped() {
        PageActivity page = page();
        call(page, "noSuchMethod", "{}");
        // The name is valid but the arguments are not JSON, so this call must be dropped just like
        // the unknown name above.
        call(page, "close", "not json");
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void missingArgsReachTheHandler() {
        PageActivity page = page();
        call(page, "close", null);
        assertTrue(page.isFinishing());
        // A new screen is needed here because the first one is already finishing.
        PageActivity other = page();
        call(other, "close", "  ");
        assertTrue(other.isFinishing());
    }
}

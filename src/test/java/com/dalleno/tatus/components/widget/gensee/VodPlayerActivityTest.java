/*
 * Runs VodPlayerActivity through its controls by calling the VODPlayer callbacks onInit and
 * onPosition directly and clicking its views. The tests cover starting playback with the mask text
 * and chapter list, and the 15-second seek buttons held within the recording. They also cover the
 * speed dialog, landscape full screen for video and for the document, and leaving: a blank path
 * toasts, a paid recording asks before finishing, and a free one finishes at once. A new start of
 * the free recording seeks back to the saved position. Views are checked by the resource ids of
 * their backgrounds and by their text.
 */
package com.dalleno.tatus.components.widget.gensee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.andview.refreshview.XRefreshView;
import com.dalleno.tatus.AppTest;
import com.dalleno.tatus.R;
import com.gensee.entity.DocInfo;
import com.gensee.entity.PageInfo;
import com.gensee.media.VODPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class VodPlayerActivityTest extends AppTest {

    /**
     * Starts the player with one source extra (play_param or play_path), the is_free flag and the
     * mask text m.
     */
    private VodPlayerActivity play(String extra, String value, boolean free) {
        return start(VodPlayerActivity.class, new Intent().putExtra(extra, value).putExtra("is_free", free).putExtra("mask", "m"));
    }

    /**
     * Returns the resource id the view's background drawable was built from, so button states can
     * be compared with R.mipmap ids.
     */
    private static int background(VodPlayerActivity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Idles after the click, so the work the click posts has run before the assertions.
     */
    private static void click(VodPlayerActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    @Test
    public void playsTheRecordingFillsChaptersAndPausesResumes() throws Exception {
        VodPlayerActivity a = play("play_param", "vod1", false);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Right after start the play button shows icon_pause; later toggles switch between
        // play_btn and pause_btn.
        assertEquals(R.mipmap.icon_pause, background(a, R.id.player_btn));
        assertEquals("m", ((TextView) a.findViewById(R.id.mask_center_view)).getText().toString());

        PageInfo p1 = with(new PageInfo(), "timeStamp", 0, "title", "P1");
        PageInfo p2 = with(new PageInfo(), "timeStamp", 60000, "title", "P2");
        DocInfo doc = with(new DocInfo(), "docName", "D1", "pages", Arrays.asList(p1, p2));
        // 3725000 ms is 1 h 2 min 5 s, shown as 01:02:05 and used as the seek bar maximum. The
        // second, empty DocInfo adds no rows, so the list holds only D1's two pages.
        a.onInit(0, false, 3725000, Arrays.asList(doc, new DocInfo()));
        idle();
        assertEquals("01:02:05", ((TextView) a.findViewById(R.id.palyalltime)).getText().toString());
        assertEquals(3725000, ((SeekBar) a.findViewById(R.id.seekbarpalyviedo)).getMax());
        click(a, R.id.player_plist_action);
        ListView chapters = a.findViewById(R.id.doc_lv);
        assertEquals(2, chapters.getAdapter().getCount());
        View row = chapters.getAdapter().getView(1, null, chapters);
        assertEquals("P2", ((TextView) row.findViewById(R.id.chapter_title)).getText().toString());
        assertEquals("D1", ((TextView) row.findViewById(R.id.doc_title)).getText().toString());
        // Row 1 is P2 at timeStamp 60000 ms, shown as 00:01:00, and clicking it moves the bar to
        // 60000.
        assertEquals("00:01:00", ((TextView) row.findViewById(R.id.chapter_time)).getText().toString());
        chapters.performItemClick(row, 1, 1);
        idle();
        assertEquals(60000, ((SeekBar) a.findViewById(R.id.seekbarpalyviedo)).getProgress());

        click(a, R.id.player_btn);
        assertEquals(R.mipmap.play_btn, background(a, R.id.player_btn));
        click(a, R.id.player_btn);
        assertEquals(R.mipmap.pause_btn, background(a, R.id.player_btn));
    }

    @Test
    public void seeksFifteenSecondsWithinBoundsAndSetsTheSpeedLabel() {
        VodPlayerActivity a = play("play_path", "/sdcard/v.mp4", false);
        SeekBar bar = a.findViewById(R.id.seekbarpalyviedo);
        a.onInit(0, false, 600000, Collections.emptyList());
        a.onPosition(20000);
        idle();
        // From 20000 ms, going back 15 s gives 5000; from 5000 the step would go below zero, and
        // the bar stays at 5000.
        click(a, R.id.back_five_btn);
        assertEquals(5000, bar.getProgress());
        a.onPosition(5000);
        idle();
        click(a, R.id.back_five_btn);
        assertEquals(5000, bar.getProgress());
        a.onPosition(500000);
        idle();
        // From 500000 ms the forward step gives 515000, shown as 00:08:35. From 590000, the result
        // 605000 would pass the 600000 ms end, so the bar stays at 590000.
        click(a, R.id.go_five_btn);
        assertEquals(515000, bar.getProgress());
        assertEquals("00:08:35", ((TextView) a.findViewById(R.id.palynowtime)).getText().toString());
        a.onPosition(590000);
        idle();
        click(a, R.id.go_five_btn);
        assertEquals(590000, bar.getProgress());

        click(a, R.id.palyspeed);
        AlertDialog speeds = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the speed dialog sets the label to 1.5X; item 1 gives 1.25X in the last test.
        speeds.getListView().performItemClick(null, 2, 2);
        idle();
        assertEquals("1.5X", ((TextView) a.findViewById(R.id.palyspeed)).getText().toString());
    }

    @Test
    public void togglesFullScreenAndDocFullScreen() {
        VodPlayerActivity a = play("play_param", "vod1", false);
        click(a, R.id.full_screen__btn);
        // Video full screen turns landscape, hides the top bar, shows the landscape back button
        // and swaps in the exit icon; the back button undoes all of it.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.GONE, a.findViewById(R.id.top_bar_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.land_back_btn).getVisibility());
        assertEquals(R.mipmap.exit_full_screen, background(a, R.id.full_screen__btn));
        click(a, R.id.land_back_btn);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, a.findViewById(R.id.top_bar_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.land_back_btn).getVisibility());

        // Document full screen toggles on the same button: the first click goes landscape and
        // hides the video layout, and the second restores both.
        click(a, R.id.doc_full_screen_btn);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.GONE, a.findViewById(R.id.gsvideoview_layout).getVisibility());
        click(a, R.id.doc_full_screen_btn);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, a.findViewById(R.id.gsvideoview_layout).getVisibility());
    }

    @Test
    public void blankPathToastsLeavingAsksUnlessFreeAndTheNextStartResumes() throws Exception {
        VodPlayerActivity blank = play("play_path", "", false);
        // A blank play_path toasts but leaves the activity open, and its play, speed and
        // pull-to-refresh controls still run without a source.
        assertEquals("路径不对", ShadowToast.getTextOfLatestToast());
        assertFalse(blank.isFinishing());
        click(blank, R.id.player_btn);
        click(blank, R.id.palyspeed);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("1.25X", ((TextView) blank.findViewById(R.id.palyspeed)).getText().toString());
        // The refresh listener is read from XRefreshView's private field and called directly.
        XRefreshView.XRefreshViewListener pull = field(blank.findViewById(R.id.chart_list_recyclerview), XRefreshView.class, "listener");
        pull.onRefresh(true);

        VodPlayerActivity paid = play("play_param", "vod1", false);
        paid.onBackPressed();
        // Back on a paid recording opens a confirm dialog, and the activity keeps running until
        // its positive button is clicked.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(paid.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(paid.isFinishing());

        VodPlayerActivity free = play("play_param", "vod1", true);
        free.onInit(0, false, 600000, Collections.emptyList());
        // The free screen is left at 120000 ms, and back finishes it without asking.
        free.onPosition(120000);
        idle();
        free.onBackPressed();
        assertTrue(free.isFinishing());

        // Started again, the screen seeks to where it was left. The stand-in's player would
        // answer play() with an empty recording first; the test drops that answer for its own.
        VodPlayerActivity again = Robolectric.buildActivity(VodPlayerActivity.class,
                new Intent().putExtra("play_param", "vod1").putExtra("is_free", true)).create().get();
        ((Handler) field(field(again, VodPlayerActivity.class, "mVodPlayer"), VODPlayer.class, "handler")).removeCallbacksAndMessages(null);
        // With the queued answer dropped, this onInit for a 600000 ms recording makes the new
        // screen seek to the 120000 ms saved when the free screen was left.
        again.onInit(0, false, 600000, Collections.emptyList());
        idle();
        assertEquals(120000, ((SeekBar) again.findViewById(R.id.seekbarpalyviedo)).getProgress());
    }
}

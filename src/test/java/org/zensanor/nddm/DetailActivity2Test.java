/*
 * Checks the two pager pages of DetailActivity2, a list and a set of cards, each a RecyclerView
 * filled from built-in arrays or, once a category is saved, from the saved lists. A tap on a row
 * of either page stores its position under post and finishes the activity. Data must be saved
 * before the first page() call, since that call starts the activity.
 */
package org.zensanor.nddm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DetailActivity2Test {
    private DetailActivity2 activity;

    /** Starts the screen and returns the page of the given fragment. */
    private RecyclerView page(Class<? extends Fragment> type) {
        // Started once per test, so looking up both pages in one test uses the same activity.
        if (activity == null) {
            activity = Robolectric.setupActivity(DetailActivity2.class);
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // The fragment's root view is its RecyclerView.
                return (RecyclerView) fragment.getView();
            }
        }
        throw new AssertionError(type + " is not shown");
    }

    private static View row(RecyclerView rv, int position) {
        // A holder exists only for a row that has been laid out; otherwise this gets null.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    /** The colour of the image that Picasso loaded into a row, once its threads have delivered it. */
    private static int color(RecyclerView rv, int position, int id) throws InterruptedException {
        ImageView image = row(rv, position).findViewById(id);
        // Picasso decodes on its own threads, so each try sleeps to let them run, then idles the
        // main looper to deliver the result, for at most 40 tries.
        for (int i = 0; i < 40 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // The shadow keeps the source bitmap, whose top-left pixel is read as the image's colour.
        return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromBitmap().getPixel(0, 0);
    }

    @Test
    public void theListShowsTheArraysAndAPickClosesTheScreen() throws InterruptedException {
        RecyclerView list = page(ListContentFragment.class);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Lámpara de pie", text(list, 2, R.id.list_title));
        assertEquals("Luz cálida, 160 cm", text(list, 2, R.id.list_desc));
        // 0xff2850c8 is an opaque ARGB value, the expected colour of the third row's image.
        assertEquals(0xff2850c8, color(list, 2, R.id.list_avatar));
        // A tap on row 1 stores 1 under post in MyPref.
        row(list, 1).performClick();
        assertEquals(1, Datos.post());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCardsShowTheArraysAndAPickClosesTheScreen() {
        RecyclerView cards = page(CardContentFragment.class);
        assertEquals(3, cards.getAdapter().getItemCount());
        // Cards put the description in card_title and the name in card_text, the reverse of the
        // list rows.
        assertEquals("Madera de pino, 120 x 80 cm", text(cards, 0, R.id.card_title));
        assertEquals("Mesa de comedor", text(cards, 0, R.id.card_text));
        row(cards, 1).performClick();
        assertEquals(1, Datos.post());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withCategoriaBothShowTheSavedLists() {
        Datos.catalogo();
        RecyclerView list = page(ListContentFragment.class);
        RecyclerView cards = page(CardContentFragment.class);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Reja", text(list, 1, R.id.list_title));
        assertEquals("REF-02", text(list, 1, R.id.list_desc));
        assertEquals(2, cards.getAdapter().getItemCount());
        // From saved data card_title shows the ref, as list_desc does.
        assertEquals("REF-01", text(cards, 0, R.id.card_title));
        assertEquals("Malla", text(cards, 0, R.id.card_text));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withCategoriaAndIncompleteSavedListsBothShowPlaces2() {
        Datos.categoria();
        // A single saved ref leaves the saved lists of unequal length; both pages then show Malla
        // eslabonada at position 1 and stay open.
        Datos.guardar("Appgrupo", "mref", "REF-01");
        assertEquals("Malla eslabonada", text(page(ListContentFragment.class), 1, R.id.list_title));
        assertEquals("Malla eslabonada", text(page(CardContentFragment.class), 1, R.id.card_text));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withCategoriaAndNoSavedRefsTheScreenCloses() {
        Datos.categoria();
        // A category with no saved refs makes the screen finish.
        page(ListContentFragment.class);
        assertTrue(activity.isFinishing());
    }
}

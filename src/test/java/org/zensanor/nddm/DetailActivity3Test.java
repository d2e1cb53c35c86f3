/*
 * Checks the cart screen. Before each test seven lists, saved as JSON in Appgrupo0, describe two
 * items by index: image, name, description, COP price, USD price, currency and quantity. Each test
 * starts DetailActivity3 and reads the cart RecyclerView held in R.id.carrito, plus the total and
 * currency written into the activity's tx_valor and tx_cop. Removing goes through a confirm
 * dialog, and an empty cart shows a toast and finishes.
 */
package org.zensanor.nddm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivity3Test {
    private DetailActivity3 activity;

    /**
     * A test may overwrite any of these keys after this runs and before start() to vary the cart.
     */
    @Before
    public void carrito() {
        Datos.guardar("Appgrupo0", "mavatorl", "file:///android_asset/rojo.png", "file:///android_asset/verde.png");
        Datos.guardar("Appgrupo0", "mnamel", "Mesa", "Silla");
        Datos.guardar("Appgrupo0", "mdescripl", "Pino", "Aluminio");
        Datos.guardar("Appgrupo0", "mpricel", "350000", "60000");
        Datos.guardar("Appgrupo0", "mpriceul", "90", "15");
        Datos.guardar("Appgrupo0", "mpriceusdl", "COP", "COP");
        Datos.guardar("Appgrupo0", "mquatityl", "1", "4");
    }

    private RecyclerView start() {
        activity = Robolectric.setupActivity(DetailActivity3.class);
        return list();
    }

    private RecyclerView list() {
        // Runs the main-thread work still queued, such as the fragment commit or the list refresh
        // after a removal.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment's root view is the RecyclerView.
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.carrito).getView();
    }

    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Taps the trash icon of an item and answers the dialog, whose message is returned. */
    private String remove(int position, int answer) {
        list().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's text, which names the item.
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // BUTTON_POSITIVE confirms the removal and BUTTON_NEGATIVE cancels it.
        dialog.getButton(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    @Test
    public void listsTheCartWithItsTotalInCop() {
        RecyclerView rv = start();
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Silla", text(rv, 1, R.id.list_title3));
        assertEquals("Aluminio", text(rv, 1, R.id.list_desc3));
        assertEquals("60000", text(rv, 1, R.id.tv_price));
        assertEquals("4", text(rv, 1, R.id.tv_quantity));
        // The total sums the mpricel values: 350000 + 60000 = 410000.
        assertEquals("410000", activity.tx_valor.getText().toString());
        assertEquals("COP", activity.tx_cop.getText().toString());
    }

    @Test
    public void anotherCurrencyShowsTheUsdPrices() {
        Datos.guardar("Appgrupo0", "mpriceusdl", "USD", "USD");
        RecyclerView rv = start();
        assertEquals("15", text(rv, 1, R.id.tv_price));
        // With USD the total sums mpriceul instead: 90 + 15 = 105.
        assertEquals("105", activity.tx_valor.getText().toString());
        assertEquals("USD", activity.tx_cop.getText().toString());
    }

    @Test
    public void anEmptyCartSaysSoAndCloses() {
        // No values saves "[]", an empty image list, so the cart counts as empty.
        Datos.guardar("Appgrupo0", "mavatorl");
        start();
        assertEquals("El carrito de compras está vacío.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void yesRemovesTheItemEverywhereAndNoKeepsIt() {
        start();
        // No keeps both items, so the same item can be asked about again.
        assertEquals("¿Quitar este producto?: Silla", remove(1, DialogInterface.BUTTON_NEGATIVE));
        assertEquals(2, list().getAdapter().getItemCount());

        assertEquals("¿Quitar este producto?: Silla", remove(1, DialogInterface.BUTTON_POSITIVE));
        RecyclerView rv = list();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Mesa", text(rv, 0, R.id.list_title3));
        // The total is recomputed from the one item left.
        assertEquals("350000", activity.tx_valor.getText().toString());
        String[] keys = {"mavatorl", "mnamel", "mdescripl", "mpricel", "mpriceul", "mpriceusdl", "mquatityl"};
        String[] rest = {"[\"file:///android_asset/rojo.png\"]", "[\"Mesa\"]", "[\"Pino\"]", "[\"350000\"]", "[\"90\"]", "[\"COP\"]", "[\"1\"]"};
        // Each of the seven saved lists loses index 1, so they stay aligned item by item.
        for (int i = 0; i < keys.length; i++) {
            // Mode 0 is MODE_PRIVATE.
            assertEquals(rest[i], RuntimeEnvironment.getApplication().getSharedPreferences("Appgrupo0", 0).getString(keys[i], null));
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void removingTheLastItemEmptiesTheCartAndCloses() {
        start();
        remove(0, DialogInterface.BUTTON_POSITIVE);
        // One item left keeps the screen open.
        assertFalse(activity.isFinishing());
        remove(0, DialogInterface.BUTTON_POSITIVE);
        // Removing the last item ends with the same toast as a cart that starts empty.
        assertEquals("El carrito de compras está vacío.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}

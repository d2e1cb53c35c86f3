/*
 * Checks DetailActivity20, which writes the catalogue as HTML into a WebView. Each test seeds
 * SharedPreferences through Datos when it needs saved data, starts the activity, then searches or
 * counts the markup of the last HTML passed to loadData. A JavaScript interface named Android
 * takes a pick, stores its index under post and closes the screen.
 */
package org.zensanor.nddm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DetailActivity20Test {
    private DetailActivity20 activity;

    private WebView start() {
        activity = Robolectric.setupActivity(DetailActivity20.class);
        return activity.findViewById(R.id.webcatalog);
    }

    /**
     * Only the latest loadData call is kept, so after a button click this is the rebuilt page.
     */
    private static String page(WebView wv) {
        return shadowOf(wv).getLastLoadData().data;
    }

    /**
     * The -1 limit keeps trailing empty pieces, so "a<tableb<table" splits into "a", "b", "" and
     * gives 2; Pattern.quote makes the part match literally.
     */
    private static int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void opensOnTheListBuiltFromTheArrays() {
        String page = page(start());
        assertTrue(page.contains("<td style=\"width: 100%;\">Mesa de comedor</td>"));
        assertTrue(page.contains("<td style=\"width: 100%;\">Madera de pino, 120 x 80 cm</td>"));
        assertTrue(page.contains("L&aacute;mpara de pie"));
        assertTrue(page.contains("<img src=\"file:///android_asset/azul.png\""));
        // The Detalle button passes its item's index as a string; the third item gets '2'.
        assertTrue(page.contains("Android.showToast('2');\">Detalle</button>"));
        assertEquals(3, count(page, "<table"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withCategoriaTheSavedListsMakeThePage() {
        Datos.catalogo();
        String page = page(start());
        assertTrue(page.contains(">Reja</td>"));
        assertTrue(page.contains(">REF-02</td>"));
        // The Drive share link is rewritten to a direct-download URL for id 1AbC, with its '&'
        // escaped as &amp;.
        assertTrue(page.contains("src=\"https://drive.google.com/uc?export=download&amp;id=1AbC\""));
        assertEquals(2, count(page, "<table"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withCategoriaAndNoSavedRefsItSaysSoAndCloses() {
        Datos.categoria();
        start();
        assertEquals("Datos incompletos", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theThreeButtonsRebuildThePage() {
        WebView wv = start();
        // The WebView's parent holds the button row as its second child; buttons 0, 1 and 2 give
        // the list, grid and card pages.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) wv.getParent()).getChildAt(1);

        buttons.getChildAt(1).performClick();
        String grid = page(wv);
        // Three items: (0, 1) in one row, then 2 beside a blank cell.
        assertEquals(2, count(grid, "<table"));
        assertEquals(4, count(grid, "<td style=\"width: 50%; height:180px;"));
        assertTrue(grid.contains("<p></p>"));
        assertTrue(grid.contains("<p>Mesa de comedor</p>"));
        // Only the three item cells carry a click handler; the blank filler cell has none.
        assertEquals(3, count(grid, "Android.showToast("));

        buttons.getChildAt(2).performClick();
        String cards = page(wv);
        assertEquals(3, count(cards, "alt=\"CardTienda\" width=\"200\""));
        assertTrue(cards.contains("<p>Silla plegable</p>"));

        buttons.getChildAt(0).performClick();
        assertEquals(3, count(page(wv), "alt=\"List\""));
    }

    @Test
    public void eachLayoutReadAsADataUrlHoldsTheWholePage() {
        Datos.catalogo();
        // Names with a '#' and an apostrophe, for the escaping checks below.
        Datos.guardar("Appgrupo", "mprod", "Malla #12", "Reja d'acero");
        WebView wv = start();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) wv.getParent()).getChildAt(1);
        // i = -1 checks the first page before any click, then each button in turn.
        for (int i = -1; i < 3; i++) {
            if (i >= 0) buttons.getChildAt(i).performClick();
            // loadData hands the page on as a data: URL, where a bare '#' would start a fragment.
            Uri url = Uri.parse("data:text/html," + page(wv));
            assertNull(url.getFragment());
            assertTrue(url.getSchemeSpecificPart().contains("Malla #12"));
            assertTrue(url.getSchemeSpecificPart().endsWith("</html>"));
        }
    }

    @Test
    public void gridTitlesAreCutTo21Characters() {
        Datos.catalogo();
        // The first name has 28 characters; its first 21 are "Malla eslabonada galv".
        Datos.guardar("Appgrupo", "mprod", "Malla eslabonada galvanizada", "Reja");
        WebView wv = start();
        activity.ComprarProducto02title(wv);
        assertTrue(page(wv).contains("<p>Malla eslabonada galv</p>"));
        // Two items fill one grid row, so no blank cell is added.
        assertFalse(page(wv).contains("<p></p>"));
    }

    @Test
    public void accentsAndMarkupBecomeEntities() {
        // Accented letters and the five markup characters become entities, and '&' is escaped only
        // where it stood in the input, so ñ gives &ntilde;, not &amp;ntilde;.
        assertEquals("&lt;b&gt;A&ntilde;o &amp; &Ntilde;and&uacute; &quot;&Eacute;l&quot;&#39;&lt;/b&gt;",
                DetailActivity20.reemplazont("<b>Año & Ñandú \"Él\"'</b>"));
    }

    @Test
    public void aPickStoresPostAndCloses() {
        WebView wv = start();
        // The object registered under the name Android, which the page's onclick handlers call.
        DetailActivity20.WebAppInterface android = (DetailActivity20.WebAppInterface) shadowOf(wv).getJavascriptInterface("Android");
        android.showToast("2");
        // The index string "2" is stored as the int 2; Datos.post gives -1 when nothing was
        // stored.
        assertEquals(2, Datos.post());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkLoadsInTheWebViewWithTheProgressBarUntilItHasFinished() {
        WebView wv = start();
        View progressBar = activity.findViewById(R.id.progressBar);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        // True means the client took over the link and loaded it into the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://example.com/a"));
        assertEquals("https://example.com/a", shadowOf(wv).getLastLoadedUrl());
        // The progress bar shows while the page loads; onPageFinished hides it with GONE.
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        client.onPageFinished(wv, "https://example.com/a");
        assertEquals(View.GONE, progressBar.getVisibility());
    }
}

/*
 * Shows a product catalog as generated HTML in a WebView and lets the user pick one entry.
 * onCreate fills three parallel arrays (titles, descriptions, image URLs) from JSON string lists
 * saved in the "Appgrupo" preferences or from resource arrays. It stores their count in LENGTH_art
 * and renders the list layout. The three ComprarProducto02 methods re-render the same arrays as a
 * list, a two-column title grid or cards, so they rely on the state onCreate set. Every rendered
 * button calls Android.showToast with its index, which saves that index as "post" in the "MyPref"
 * preferences and closes the activity.
 */
package org.zensanor.nddm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DetailActivity20 extends AppCompatActivity {
    WebView wv;
    /**
     * Parallel lists decoded in onCreate from the "Appgrupo" preferences; each stays null when its
     * key is absent. Of these, refs, prods and imgs feed the page, while unidads and valors are
     * only checked for being non-empty.
     */
    String[] refs;
    String[] unidads;
    String[] valors;
    String[] prods;
    String[] insts;
    String[] descs;
    String[] imgs;
    /**
     * Built in onCreate as a dialog that neither back nor outside touches can dismiss; GetDatapao
     * shows and dismisses it.
     */
    ProgressDialog progressDialogj;
    ProgressBar progressBar;
    public static final String EXTRA_POSITION = "position";
    String value1="";
    int value2=0;
    String url="https://www.google.com";
    /**
     * The arrays every layout method renders: titles, image URLs and descriptions, all indexed by
     * the same product position k.
     */
    private String[] mPlaces;
    private String[] mPlaceAvators0;
    private String[] mPlaceDesc;
    /**
     * Number of products rendered; the initial 7 is replaced in onCreate by mPlaces.length, so
     * every loop runs over the title count.
     */
    int LENGTH_art=7;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail20);
        Toolbar toolbar=findViewById(R.id.toolbar20);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        wv=findViewById(R.id.webcatalog);
        progressBar=findViewById(R.id.progressBar);
        // The custom client keeps link navigation inside this WebView and drives progressBar.
        wv.setWebViewClient(new myWebClient());
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setDisplayZoomControls(false);
        wv.getSettings().setJavaScriptEnabled(true);
        // Exposes WebAppInterface to page scripts as the global Android object; the generated
        // buttons reach Android.showToast through it, which is why JavaScript is enabled just
        // above.
        wv.addJavascriptInterface(new WebAppInterface(this), "Android");
        wv.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        progressDialogj = new ProgressDialog(this);
        progressDialogj.setCancelable(false);
        progressDialogj.setCanceledOnTouchOutside(false);
        progressDialogj.setTitle(getResources().getString(R.string.Cargando));
        progressDialogj.setMessage(getResources().getString(R.string.PorCargando));
        // Saved lists live under the "Appgrupo" preferences as JSON arrays of strings, one key per
        // field.
        SharedPreferences shared =(this).getSharedPreferences("Appgrupo", MODE_PRIVATE);
        Gson gson = new Gson();
        ArrayList<String> sref = new ArrayList<>();
        String jsonref = shared.getString("mref", null);
        // One TypeToken for ArrayList<String> is reused for all seven keys; Gson needs it to
        // restore the generic element type.
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        // A missing key leaves the matching array null, which the checks further down treat like
        // an empty list.
        if (jsonref !=null){
            sref = gson.fromJson(jsonref, type);
            refs =sref.toArray(new String[sref.size()]);
        }


        ArrayList<String> sunidad = new ArrayList<>();
        String jsonunidad = shared.getString("munidad", null);
        if (jsonunidad !=null){
            sunidad = gson.fromJson(jsonunidad, type);
            unidads =sunidad.toArray(new String[sunidad.size()]);
        }


        ArrayList<String> sprod = new ArrayList<>();
        String jsonprod= shared.getString("mprod", null);
        if (jsonprod !=null){
            sprod = gson.fromJson(jsonprod, type);
            prods =sprod.toArray(new String[sprod.size()]);
        }


        ArrayList<String> svalor = new ArrayList<>();
        String jsonvalor = shared.getString("mvalor", null);
        if (jsonvalor !=null){
            svalor = gson.fromJson(jsonvalor, type);
            valors =svalor.toArray(new String[svalor.size()]);
        }


        ArrayList<String> sinst = new ArrayList<>();
        String jsoninst= shared.getString("minst", null);
        if (jsoninst !=null){
            sinst = gson.fromJson(jsoninst, type);
            insts =sinst.toArray(new String[sinst.size()]);
        }


        ArrayList<String> sdesc = new ArrayList<>();
        String jsondesc = shared.getString("mdesc", null);
        if (jsondesc !=null){
            sdesc = gson.fromJson(jsondesc, type);
            descs =sdesc.toArray(new String[sdesc.size()]);
        }


        ArrayList<String> simg = new ArrayList<>();
        String jsonimg = shared.getString("mimg", null);
        if (jsonimg !=null){
            simg = gson.fromJson(jsonimg, type);
            imgs =simg.toArray(new String[simg.size()]);
        }



        // A stored "categor" value in "MyPref" selects the saved product lists; without it the
        // page uses the built-in resource arrays.
        SharedPreferences prefs = this.getSharedPreferences("MyPref", MODE_PRIVATE);
        String s1 = (prefs.getString("categor", null));
        if (s1 !=null) {
            // Resource arrays are loaded first as defaults, so they remain in place whenever a
            // check below fails.
            String[] mPlaces2 = getResources().getStringArray(R.array.places2);
            String[] mPlaceDesc2 = getResources().getStringArray(R.array.place_desc);
            String[] mPlaceAvators2 = getResources().getStringArray(R.array.place_locations0);
            // All five of refs, unidads, prods, valors and imgs must be non-empty; the first empty
            // or missing one shows the incomplete-data toast and calls finish(). finish() does not
            // return from onCreate, so the page is still built, from the resource defaults.
            if (refs != null && refs.length > 0) {
                if (unidads != null && unidads.length > 0) {
                    if (prods != null && prods.length > 0) {
                        if (valors != null && valors.length > 0) {
                            if (imgs != null && imgs.length > 0) {
                                // Saved product names become the titles, refs the descriptions and
                                // imgs the image URLs. LENGTH_art is taken from prods, so refs and
                                // imgs must hold at least as many entries as prods.
                                mPlaces2 = prods;
                                // Google Drive share links are turned into direct download links
                                for (int k = 0; k < imgs.length; k++) {
                                    String[] p = imgs[k].split("/");
                                    if (p.length > 5) {
                                        String h = p[2];
                                        if (h.equals("drive.google.com")) {
                                            imgs[k] = "https://drive.google.com/uc?export=download&id=" + p[5];
                                        }
                                    }
                                }
                                mPlaceDesc2 = refs;
                                mPlaceAvators2 = imgs;
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        "" + getResources().getString(R.string.DatosIncompletos), Toast.LENGTH_LONG).show();
                                finish();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "" + getResources().getString(R.string.DatosIncompletos), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "" + getResources().getString(R.string.DatosIncompletos), Toast.LENGTH_LONG).show();
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "" + getResources().getString(R.string.DatosIncompletos), Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(),
                        "" + getResources().getString(R.string.DatosIncompletos), Toast.LENGTH_LONG).show();
                finish();
            }
            // Copy the chosen arrays into the fields that the layout methods read later.
            mPlaceDesc = mPlaceDesc2;
            mPlaces = mPlaces2;
            mPlaceAvators0 = mPlaceAvators2;

        } else {
            mPlaces = getResources().getStringArray(R.array.places);
            mPlaceDesc = getResources().getStringArray(R.array.place_desc);
            mPlaceAvators0 = getResources().getStringArray(R.array.place_locations0);
        }
        LENGTH_art=mPlaces.length;
        wv.getSettings().setJavaScriptEnabled(true);
        wv.addJavascriptInterface(new WebAppInterface(this), "Android");
        wv.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        // Page prefix and suffix wrap a body made of one two-row table per product.
        String Arriba="<!DOCTYPE html>" +
                "" +
                "\n" +
                "<html>\n" +
                "<head> \n" +
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n" +
                " <title>Cat&aacute;logo</title>" +
                "\n" +
                "</head>\n"+
                "<body>" +
                "\n";

        String abajo="</body>" +
                "" +
                "\n"+
                "\n"+
                "</html>";

        String Tablalist="";
        // Each product gets an image cell and its title, then a button and its description. The
        // button passes k as a quoted string to Android.showToast, which turns it back into the
        // position. Image URLs go through escapeHtml because they sit in an attribute; texts go
        // through reemplazont.
        for (int k=0;k<LENGTH_art;k++) {
            Tablalist=Tablalist+"" +
                    "<table style=\"width: 100%;\">\n" +
                    "<tbody>\n" +
                    "<tr>\n" +
                    "<td style=\"width: 46px; height:46px; text-align: center;\"><img src=\""+escapeHtml(mPlaceAvators0[k])+"\" alt=\"List\" width=\"46\" height=\"46\" /></td>\n" +
                    "<td style=\"width: 100%;\">"+reemplazont(mPlaces[k]) + "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td style=\"width: 46px; text-align: center;\"><button onclick=\"Android.showToast('"+k+"');\">"+getResources().getString(R.string.Detaller)+"</button></td>\n" +
                    "<td style=\"width: 100%;\">"+reemplazont(mPlaceDesc[k]) + "</td>\n" +
                    "</tr>\n" +
                    "</tbody>\n" +
                    "</table>\n";
        }
        String htmldocument = Arriba+Tablalist+abajo;
        // loadData treats the content as a data URL, where a # would start a fragment and cut off
        // the rest of the document, so every # is encoded as %23 first.
        wv.loadData(htmldocument.replace("#","%23"),"text/html","UTF-8");

    }

    /**
     * Re-renders the same one-table-per-product list that onCreate shows, from the arrays and
     * LENGTH_art that onCreate set.
     */
    public void ComprarProducto02list(View view) {
        wv.getSettings().setJavaScriptEnabled(true);
        wv.addJavascriptInterface(new WebAppInterface(this), "Android");
        wv.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        String Arriba="<!DOCTYPE html>" +
                "" +
                "\n" +
                "<html>\n" +
                "<head> \n" +
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n" +
                " <title>Cat&aacute;logo</title>" +
                "\n" +
                "</head>\n"+
                "<body>" +
                "\n";

        String abajo="</body>" +
                "" +
                "\n"+
                "\n"+
                "</html>";

        String Tablalist="";
        for (int k=0;k<LENGTH_art;k++) {
            Tablalist=Tablalist+"" +
                    "<table style=\"width: 100%;\">\n" +
                    "<tbody>\n" +
                    "<tr>\n" +
                    "<td style=\"width: 46px;  height:46px; text-align: center;\"><img src=\""+escapeHtml(mPlaceAvators0[k])+"\" alt=\"List\" width=\"46\" height=\"46\" /></td>\n" +
                    "<td style=\"width: 100%;\">"+reemplazont(mPlaces[k]) + "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td style=\"width: 46px; text-align: center;\"><button onclick=\"Android.showToast('"+k+"');\">"+getResources().getString(R.string.Detaller)+"</button></td>\n" +
                    "<td style=\"width: 100%;\">"+reemplazont(mPlaceDesc[k]) + "</td>\n" +
                    "</tr>\n" +
                    "</tbody>\n" +
                    "</table>\n";
        }
        String htmldocument = Arriba+Tablalist+abajo;
        wv.loadData(htmldocument.replace("#","%23"),"text/html","UTF-8");
    }

    /**
     * Renders a two-column grid: each image carries its title, cut to 21 characters, overlaid in
     * white outlined text, with the buttons in the row beneath.
     */
    public void ComprarProducto02title(View view) {
        wv.getSettings().setJavaScriptEnabled(true);
        wv.addJavascriptInterface(new WebAppInterface(this), "Android");
        wv.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        // .caja is positioned relative so the absolutely positioned .texto overlay sits at the
        // bottom left of its image; the later bottom and color declarations override the earlier
        // ones, giving 25px and white.
        String headhtml="<!DOCTYPE html>\n" +
                "\n" +
                "<html>\n" +
                "<head>\n" +
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n" +
                "<title>Cat&aacute;logo</title>\n" +
                "<style type=\"text/css\">\n" +
                "\n" +
                "          .caja{\n" +
                "position: relative;\n" +
                "}\n" +
                "img{\n" +
                "width: 100%;\n" +
                "height: 160px;\n" +
                "}\n" +
                ".texto{\n" +
                "color: red;\n" +
                "position: absolute;\n" +
                "bottom: 1vw;\n" +
                "left: 0.5vw;\n" +
                "font-size: 5vw;\n" +
                "\n" +
                "bottom:25px;\n" +
                "\n" +
                "\n" +
                "color:#fff;\n" +
                "            \n" +
                "            font-weight:bold;\n" +
                "            text-shadow:\n" +
                "  -1px -1px 0 #000,  \n" +
                "  1px -1px 0 #000,\n" +
                "  -1px 1px 0 #000,\n" +
                "  1px 1px 0 #000;\n" +
                "\n" +
                "}\n" +
                "\n" +
                "</style>\n" +
                "</head>\n" +
                "<body>\n";

        String Tablalist="";
        String footerhtml="</body>\n"+
                "\n"+
                "</html>";

        // Two products per table row: image cells first, then their buttons
        for (int k=0;k<LENGTH_art;k++){
            String TablalistB="";
            String TablalistD="";
            int ks=k+1;
            // Only even k start a table; that table also covers k+1 (ks), so odd k add nothing.
            // Example with LENGTH_art=5: tables for 0 and 1, for 2 and 3, then 4 alone.
            int kf=k%2;
            if (kf==0){
                String TablalistA="" +
                        "<table style=\"width: 100%;\">\n" +
                        "<tbody>\n" +
                        "<tr>\n" +
                        "<td style=\"width: 50%; height:180px; text-align: center;\"><div id=\"imagen\">\n" +
                        "<div class=\"caja\">\n" +
                        "    <img src=\"" + escapeHtml(mPlaceAvators0[k]) + "\" alt=\"\" width=\"160\" height=\"160\"  >\n" +
                        "    <div class=\"texto\">\n" +
                        "        \n" +
                        "        <p>"+reemplazont(left(mPlaces[k],21) )+"</p>\n" +
                        "        \n" +
                        "    </div>\n" +
                        "</div>\n" +
                        "</td>\n";

                // ks is in range, so the second cell shows product ks with its own truncated
                // title.
                if (ks<LENGTH_art){
                    if (k%2==0){
                        TablalistB="<td style=\"width: 50%; height:180px; text-align: center;\"  >\n" +
                                "<div class=\"caja\">\n" +
                                "    <img src=\"" + escapeHtml(mPlaceAvators0[ks]) + "\" alt=\"\" width=\"160\" height=\"160\" >\n" +
                                "    <div class=\"texto\">\n" +
                                "        \n" +
                                "        <p>"+reemplazont(left(mPlaces[ks],21) )+"</p>\n" +
                                "        \n" +
                                "    </div>\n" +
                                "</div>\n" +
                                "</td>\n";
                    }
                }else{
                    // Otherwise k is the last index and even (e.g. 4 of 5), so an empty
                    // placeholder cell keeps the image row two columns wide.
                    int longit=LENGTH_art-1;
                    if (k ==longit){
                        if (k%2==0) {
                            TablalistB = "<td style=\"width: 50%; height:180px; text-align: center;\"  >\n" +
                                    "<div class=\"caja\">\n" +
                                    "    <div class=\"texto\">\n" +
                                    "        \n" +
                                    "        <p></p>\n" +
                                    "        \n" +
                                    "    </div>\n" +
                                    "</div>\n" +
                                    "</td>\n";
                        }
                    }
                }
                // Closes the image row and starts the button row; the left button always sends k.
                String TablalistC="</tr>\n" +
                        "<tr>\n" +
                        "<td style=\"width: 50%; text-align: center;\"><button onclick=\"Android.showToast('"+k+"');\">"+getResources().getString(R.string.Detaller)+"</button></td>\n";

                // The right button sends ks only when that product exists; for a last unpaired
                // product TablalistD stays empty, so its button row has a single cell.
                if (k + 1 < LENGTH_art) {
                    if (k%2==0) {
                        TablalistD = "<td style=\"text-align: center; width: 50%;\"><button onclick=\"Android.showToast('" + ks + "');\">" + getResources().getString(R.string.Detaller) + "</button></td>\n";
                    }else{
                        if (k==LENGTH_art-1){
                            TablalistD="<td style=\"text-align: center; width: 50%;\"></td>\n";
                        }
                    }
                }
                String TablalistE="</tr>\n" +
                        "</tbody>\n" +
                        "</table>\n";
                Tablalist=Tablalist+TablalistA+TablalistB+TablalistC+TablalistD+TablalistE;
            }
        }
        String htmldocument =headhtml+Tablalist+footerhtml;
        // Same # encoding as in onCreate; here it also covers the #fff and #000 colors in the
        // style block, which the WebView decodes back.
        wv.loadData(htmldocument.replace("#","%23"),"text/html","UTF-8");
    }

    /**
     * Renders one centered card per product: a 200-pixel image above the title and a button below;
     * descriptions are not shown in this layout.
     */
    public void ComprarProducto02card(View view) {
        String headhtml="<!DOCTYPE html> " +
                "" +
                "\n" +
                "<html>\n" +
                "<head> \n" +
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n" +
                " <title>Cat&aacute;logo</title>" +
                "\n" +
                "</head>\n"+
                "<body>" +
                "\n";

        String Tablalist="";
        String footerhtml="</body>" +
                "" +
                "\n"+
                "\n"+
                "</html>";

        wv.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        wv.getSettings().setJavaScriptEnabled(true);
        wv.addJavascriptInterface(new WebAppInterface(this), "Android");
        for (int k=0;k<LENGTH_art;k++) {
            Tablalist=Tablalist+"" +
                    "<table style=\"width: 100%;\">\n" +
                    "<tbody>\n" +
                    "<tr>\n" +
                    "<td style=\" height:200px; text-align: center;\">\n" +
                    "<p><img src=\""+escapeHtml(mPlaceAvators0[k])+"\" alt=\"CardTienda\" width=\"200\" height=\"200\" /></p>\n" +
                    "<p>"+reemplazont(mPlaces[k]) + "</p>\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td style=\"text-align: center;\"><button onclick=\"Android.showToast('"+k+"');\">"+getResources().getString(R.string.Detaller)+"</button></td>\n" +
                    "</tr>\n" +
                    "</tbody>\n" +
                    "</table>\n";
        }
        String htmldocument =headhtml+Tablalist+footerhtml;
        wv.loadData(htmldocument.replace("#","%23"),"text/html","UTF-8");

    }

    /**
     * Returns at most the first len characters, e.g. left("abc", 21) is "abc". The title grid cuts
     * before reemplazont runs, so an entity it adds is never split. A null str throws
     * NullPointerException.
     */
    public static  String left(String str, int len){
        return str.substring(0, Math.min(len, str.length()));
    }

    /**
     * "&" is replaced first. Otherwise the "&" inside the entities added by the later replacements
     * would be escaped a second time. Both quote kinds are escaped, so the result is usable inside
     * attribute values. Example: a"b becomes a&quot;b.
     */
    private static String escapeHtml(String text){
        return text.replace("&","&amp;")
                .replace("<","&lt;")
                .replace(">","&gt;")
                .replace("\"","&quot;")
                .replace("'","&#39;");
    }

    /**
     * Escapes HTML first, then replaces lowercase and uppercase á é í ó ú and ñ/Ñ with named
     * entities, e.g. "Año" becomes "A&ntilde;o". Escaping first matters: the & of these entities
     * would otherwise be turned into &amp;. Other accented letters such as ü pass through
     * unchanged.
     */
    public static String reemplazont(String text){
        String tdescl1=escapeHtml(text).replaceAll("[é]","&eacute;");
        String tdescl2=tdescl1.replaceAll("[ú]","&uacute;");
        String tdescl3=tdescl2.replaceAll("[í]","&iacute;");
        String tdescl4=tdescl3.replaceAll("[á]","&aacute;");
        String tdescl5=tdescl4.replaceAll("[ó]","&oacute;");
        String tdescl6=tdescl5.replaceAll("ñ","&ntilde;");
        String tdescl7=tdescl6.replaceAll("[É]","&Eacute;");
        String tdescl8=tdescl7.replaceAll("[Ú]","&Uacute;");
        String tdescl9=tdescl8.replaceAll("[Í]","&Iacute;");
        String tdescl10=tdescl9.replaceAll("[Á]","&Aacute;");
        String tdescl11=tdescl10.replaceAll("[Ó]","&Oacute;");
        String tdescl12=tdescl11.replaceAll("Ñ","&Ntilde;");
        return tdescl12;
    }



    /**
     * Keeps each clicked link inside this WebView and shows progressBar while it loads.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The bar is shown only for navigations started from a link, since loadData pages
            // don't pass through this method; onPageFinished hides it in both cases.
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            // Returning true tells the WebView the request was handled, so the system doesn't hand
            // it to another app; loadUrl above does the actual load.
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }



    /**
     * Wraps work in progressDialogj: shows it before doInBackground and dismisses it afterwards or
     * when Cancel is pressed. doInBackground returns an empty string, so onPostExecute only closes
     * the dialog.
     */
    class GetDatapao extends AsyncTask<String, Void, String> {
        String outhtmlj0 = "";
        @Override
        protected void onPreExecute() {

            progressDialogj.setCancelable(false);

            //ON CANCEL BUTTON CLICKED
            progressDialogj.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    progressDialogj.dismiss();
                    // cancel(true) requests interruption of doInBackground; a cancelled AsyncTask
                    // calls onCancelled instead of onPostExecute, which is why the dialog is
                    // dismissed here directly.
                    GetDatapao.this.cancel(true);
                }
            });

            //SHOW PROGRESS DIALOG BOX
            if (!progressDialogj.isShowing()) {
                progressDialogj.show();
            }

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialogj.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Bridge object whose annotated methods page scripts reach as Android.*; it keeps the Context
     * used to open preferences.
     */
    public class WebAppInterface {
        Context mContext;
        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }



        @JavascriptInterface
        //Este método es el que ejecutas usando JavaScript con el navegador de Android
        public void showToast(String toast) {
            // Shows nothing; it stores the tapped product position and closes the catalog.
            // Non-digits are stripped before parsing, so '12' gives 12; an argument with no digits
            // leaves an empty string and throws NumberFormatException.
            SharedPreferences prefs = mContext.getSharedPreferences("MyPref", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            int pst = Integer.parseInt(toast.replaceAll("[\\D]",""));
            editor.putInt("post",pst);
            // commit() writes synchronously, so the position is stored before finish() runs.
            editor.commit();
            DetailActivity20.this.finish();
        }


    }



}

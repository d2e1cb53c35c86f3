/*
 * Shows a shopping cart read from seven parallel JSON lists in the "Appgrupo0" preferences: icon,
 * name, description, two prices, a currency code and a quantity. The ContentAdapter constructor
 * chooses between saved lists and resource defaults. It then picks the price column by currency,
 * sums it, and writes the total and currency label into the host DetailActivity3's tx_valor and
 * tx_cop. An empty cart shows a toast and finishes the host. Each row's trash icon asks for
 * confirmation, removes that index from all seven lists and saves them back. It then detaches and
 * reattaches the fragment so a new adapter rebuilds the rows and the total.
 */
package org.zensanor.nddm;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;

public class ListContentFragment3 extends Fragment {

    static int position00;
    TextView tx_copf, tx_valorf;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root must be a RecyclerView for this cast to succeed.
        final RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.recycler_view, container, false);
        ContentAdapter adapter = new ContentAdapter(recyclerView.getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return recyclerView;
    }

    /**
     * Downloads urls[0] off the UI thread, decodes it and scales it to 40x40. onPostExecute then
     * sets it on the ImageView. Any failure is printed and yields a null bitmap.
     */
    private static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            Bitmap mIcon2 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
                mIcon2 = Bitmap.createScaledBitmap(mIcon11, 40, 40, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon2;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

    public class ContentAdapter extends RecyclerView.Adapter<ViewHolder> {
        private static final int LENGTH = 18;
        /**
         * These five arrays are indexed together by row position. They are fixed once the
         * constructor ends.
         */
        private final String[] mPlaces , mPlaceDesc, mPlaceAvators0, mPlaces_price, mPlaceDesc_quantity;
        int LENGTH_art = 7;
        String Cerr="Cerramientos";
        /**
         * The lists are fields because the delete handler edits them in place and saves them
         * again. The matching arrays are copies taken when the adapter is built.
         */
        ArrayList<String> savatorl = new ArrayList<>();
        String[] avatorls;
        ArrayList<String> snamel = new ArrayList<>();
        String[] namels;
        ArrayList<String> sdescripl = new ArrayList<>();
        String[] descripls;
        ArrayList<String> spricel = new ArrayList<>();
        String[] prices;
        ArrayList<String> spriceul = new ArrayList<>();
        String[] priceuls;
        ArrayList<String> spriceusdl = new ArrayList<>();
        String[] priceusdls;
        ArrayList<String> squatityl = new ArrayList<>();
        String[] quatitys;

        public ContentAdapter(final Context context) {
            Resources resources = context.getResources();
            String[] mPlaces1 = resources.getStringArray(R.array.places);
            String[] mPlaceDesc1 = resources.getStringArray(R.array.place_desc);
            String[] mPlaceAvators1 = resources.getStringArray(R.array.place_locations0);
            // The resource arrays are the defaults used when the saved lists are incomplete. The
            // first entry of place_detailscopusd also decides the currency in that case.
            String[] mName_price = resources.getStringArray(R.array.place_details);
            String[] mName_priceusd = resources.getStringArray(R.array.place_detailsusd);
            String[] mName_priceusdcop = resources.getStringArray(R.array.place_detailscopusd);
            String[] mNescription_quantity = resources.getStringArray(R.array.place_quantity0);

            // Each key holds a Gson-serialised ArrayList<String>, and a missing key leaves its
            // list empty and its array null.
            SharedPreferences shared = context.getSharedPreferences("Appgrupo0", Context.MODE_PRIVATE);

            Gson gson1 = new Gson();
            String jsonavatorl = shared.getString("mavatorl", null);
            Type type = new TypeToken<ArrayList<String>>() {}.getType();
            if (jsonavatorl != null) {
                savatorl = gson1.fromJson(jsonavatorl, type);
                avatorls = savatorl.toArray(new String[savatorl.size()]);
            }
            String jsonnamel = shared.getString("mnamel", null);
            if (jsonnamel != null) {
                snamel = gson1.fromJson(jsonnamel, type);
                namels = snamel.toArray(new String[snamel.size()]);
            }
            String jsondescripl = shared.getString("mdescripl", null);
            if (jsondescripl != null) {
                sdescripl = gson1.fromJson(jsondescripl, type);
                descripls = sdescripl.toArray(new String[sdescripl.size()]);
            }
            String jsonpricel = shared.getString("mpricel", null);
            if (jsonpricel != null) {
                spricel = gson1.fromJson(jsonpricel, type);
                prices = spricel.toArray(new String[spricel.size()]);
            }
            String jsonpriceul = shared.getString("mpriceul", null);
            if (jsonpriceul != null) {
                spriceul = gson1.fromJson(jsonpriceul, type);
                priceuls = spriceul.toArray(new String[spriceul.size()]);
            }
            String jsonpriceusdl= shared.getString("mpriceusdl", null);
            if (jsonpriceusdl!= null) {
                spriceusdl = gson1.fromJson(jsonpriceusdl, type);
                priceusdls = spriceusdl.toArray(new String[spriceusdl.size()]);
            }
            String jsonquatityl = shared.getString("mquatityl", null);
            if (jsonquatityl != null) {
                squatityl = gson1.fromJson(jsonquatityl, type);
                quatitys = squatityl.toArray(new String[squatityl.size()]);
            }

            // A non-empty icon list means there is something in the cart. Without it, the host is
            // finished after the toast.
            if (avatorls != null && avatorls.length > 0) {
                // Names, both price lists and quantities must all be non-empty to replace the
                // defaults. Otherwise the resource arrays are shown even though icons exist.
                if (namels != null && namels.length > 0 && prices != null && prices.length > 0 && priceuls != null && priceuls.length > 0 && quatitys != null && quatitys.length > 0) {
                    mPlaces1 = namels;
                    // Turn Google Drive share links into direct download links
                    for (int k = 0; k < avatorls.length; k++) {
                        String[] p = avatorls[k].split("/");
                        if (p[2].equals("drive.google.com")) {
                            avatorls[k] = "https://drive.google.com/" + "uc?export=download&id=" + p[5];
                        }
                    }
                    mPlaceDesc1 = descripls;
                    mPlaceAvators1 = avatorls;
                    mName_price = prices;
                    mName_priceusd = priceuls;
                    mName_priceusdcop = priceusdls;
                    mNescription_quantity = quatitys;
                }
            } else {
                Toast.makeText(context, getResources().getString(R.string.shopping_cart_void)+".", Toast.LENGTH_LONG).show();
                ((DetailActivity3)context).finish();
            }
            mPlaceDesc = mPlaceDesc1;
            mPlaces = mPlaces1;
            mPlaceAvators0 = mPlaceAvators1;
            // Only element 0 of the currency list is checked. "COP" selects the first price list,
            // and any other value selects the second.
            if (mName_priceusdcop[0].equals("COP")){
                mPlaces_price = mName_price;
            } else {
                mPlaces_price = mName_priceusd;
            }
            mPlaceDesc_quantity = mNescription_quantity;


            int sumatoria = 0;

            // Every price entry must be an integer string, or parseInt throws. Example: ["1200",
            // "800"] gives 2000, shown as "2000".
            for (int n = 0; n < mPlaces_price.length; n++){
                sumatoria = sumatoria + Integer.parseInt(mPlaces_price[n]);
            }

            String subtotaladd = String.valueOf(sumatoria);

            // Both branches write the same total. Only the currency label shown next to it
            // differs.
            if (mName_priceusdcop[0].equals("COP")){
                ((DetailActivity3)context).tx_valor.setText(subtotaladd);
                ((DetailActivity3)context).tx_cop.setText("COP");
            }
            else {
                ((DetailActivity3)context).tx_valor.setText(subtotaladd);
                ((DetailActivity3)context).tx_cop.setText("USD");
            }


            // The row count follows the names array. Shorter arrays wrap by modulo in
            // onBindViewHolder.
            LENGTH_art = mPlaces.length;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Caching is disabled in both memory and network, so icons are fetched again on each
            // bind. Failures show logo_ubc.
            Picasso.with(getActivity().getApplicationContext())
                    .load(mPlaceAvators0[position % mPlaceAvators0.length])
                    .resize(40, 40)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .error(R.drawable.logo_ubc)
                    .into(holder.avator);
            holder.name.setText(mPlaces[position % mPlaces.length]);
            holder.description.setText(mPlaceDesc[position % mPlaceDesc.length]);
            holder.name_price.setText(mPlaces_price[position % mPlaces_price.length]);
            holder.description_quantity.setText(mPlaceDesc_quantity[position % mPlaceDesc_quantity.length]);
            // The dialog text and the removal both index the stored lists with the adapter
            // position at bind time.
            holder.avator_trash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    AlertDialog.Builder dialogBuilder10 = new AlertDialog.Builder(view.getContext());
                    dialogBuilder10.setTitle(getResources().getString(R.string.shopping_cart_remove));
                    // The name comes from the namels array taken at construction. Its index
                    // matches the lists only until one of them is edited.
                    dialogBuilder10.setMessage(getResources().getString(R.string.shopping_cart_remove_q) + ": " + namels[position]);
                    dialogBuilder10.setIcon(R.drawable.ic_trash);
                    // Confirming removes the row. "No" has a null listener and just closes the
                    // dialog.
                    dialogBuilder10.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // When the icon list is empty, the else branch clears the whole
                            // "Appgrupo0" file instead.
                            if (savatorl.size()>=1){
                                // The same index is removed from all seven lists, so they stay the
                                // same length and keep their positions aligned.
                                savatorl.remove(position);
                                snamel.remove(position);
                                sdescripl.remove(position);
                                spricel.remove(position);
                                spriceul.remove(position);
                                spriceusdl.remove(position);
                                squatityl.remove(position);
                                Context context = view.getContext();
                                SharedPreferences shared = context.getSharedPreferences("Appgrupo0", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor10 = shared.edit();
                                Gson gson10 = new Gson();
                                // All seven lists are saved back in the same format the
                                // constructor reads, under the same keys.
                                String jsonavatorl10 = gson10.toJson(savatorl);
                                editor10.putString("mavatorl", jsonavatorl10);
                                String jsonnamel10 = gson10.toJson(snamel);
                                editor10.putString("mnamel", jsonnamel10);
                                String jsondescripl10 = gson10.toJson(sdescripl);
                                editor10.putString("mdescripl", jsondescripl10);
                                String jsonpricel10 = gson10.toJson(spricel);
                                editor10.putString("mpricel", jsonpricel10);
                                String jsonpriceul10 = gson10.toJson(spriceul);
                                editor10.putString("mpriceul", jsonpriceul10);
                                String jsonpriceusdl10 = gson10.toJson(spriceusdl);
                                editor10.putString("mpriceusdl", jsonpriceusdl10);
                                String jsonquatityl10 = gson10.toJson(squatityl);
                                editor10.putString("mquatityl", jsonquatityl10);
                                // commit() writes synchronously, so the rebuilt adapter's
                                // constructor reads the shortened lists.
                                editor10.commit();
                                // These notifications update the current RecyclerView. The
                                // reattach that follows then creates a new view and adapter from
                                // the saved data.
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position, savatorl.size());
                                // Reattach the fragment so the list and totals are rebuilt
                                FragmentTransaction ftr = getFragmentManager().beginTransaction();
                                ftr.detach(ListContentFragment3.this).attach(ListContentFragment3.this).commit();
                            }
                            else {
                                // clear() removes every key in "Appgrupo0", so the next
                                // constructor finds no icons and takes the empty-cart path.
                                SharedPreferences shared = view.getContext().getSharedPreferences("Appgrupo0", Context.MODE_PRIVATE);
                                shared.edit().clear().commit();
                                FragmentTransaction ftr = getFragmentManager().beginTransaction();
                                ftr.detach(ListContentFragment3.this).attach(ListContentFragment3.this).commit();
                            }
                        }
                    });
                    dialogBuilder10.setNegativeButton("No", null);
                    AlertDialog alertDialogObject10 = dialogBuilder10.create();
                    alertDialogObject10.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return LENGTH_art;
        }
    }

    /**
     * Holds the six views of an item_list3 row. Unlike the other list, the row itself has no click
     * handler. Only avator_trash gets a listener, set in onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView avator, avator_trash;
        public TextView name, description, name_price, description_quantity ;

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_list3, parent, false));
            avator = itemView.findViewById(R.id.list_avatar3);
            name = itemView.findViewById(R.id.list_title3);
            description = itemView.findViewById(R.id.list_desc3);
            name_price = itemView.findViewById(R.id.tv_price);
            description_quantity = itemView.findViewById(R.id.tv_quantity);
            avator_trash = itemView.findViewById(R.id.image_delete);
        }
    }

}

/*
 * Shows a vertical list of rows, each with a 40x40 icon, a title and a description. The rows come
 * either from string resources or from JSON lists saved in the "Appgrupo" preferences.
 * onCreateView creates a RecyclerView with a ContentAdapter, whose constructor reads the
 * preferences once and fixes the three arrays that onBindViewHolder draws from. The preferences
 * are not read again while the adapter lives. Tapping a row stores its position under "post" in
 * "MyPref" and finishes the host, which must be a DetailActivity2 for the casts to succeed.
 */
package org.zensanor.nddm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;

public class ListContentFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of recycler_view must be a RecyclerView, or this cast throws
        // ClassCastException.
        final RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.recycler_view, container, false);
        ContentAdapter adapter = new ContentAdapter(recyclerView.getContext());
        recyclerView.setAdapter(adapter);
        // Adding or removing items does not change the RecyclerView's own size, so the layout can
        // skip re-measuring it.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return recyclerView;
    }

    /**
     * Fetches the URL in urls[0] on a background thread, decodes it and scales it to 40x40 without
     * filtering. onPostExecute then sets the result on the ImageView on the UI thread. Any
     * exception is printed and leaves the result null, so the view is cleared.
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
                // If decodeStream returns null, createScaledBitmap throws, and the catch below
                // turns that into a null result.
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

    /**
     * All three display arrays are fixed in the constructor. The item count is the number of
     * titles, and shorter arrays wrap by modulo when rows are bound.
     */
    public class ContentAdapter extends RecyclerView.Adapter<ViewHolder> {
        private static final int LENGTH = 18;
        private final String[] mPlaces;
        private final String[] mPlaceAvators0;
        private final String[] mPlaceDesc;
        int LENGTH_art = 7;
        /**
         * These stay null when their preference key is absent. Later checks test for both null and
         * empty.
         */
        String[] refs, unidads, prods, valors, insts, descs, imgs;
        String Cerr="Cerramientos";

        public ContentAdapter(Context context) {
            Resources resources = context.getResources();
            String[] mPlaces1 = resources.getStringArray(R.array.places);
            String[] mPlaceDesc1 = resources.getStringArray(R.array.place_desc);
            String[] mPlaceAvators1 = resources.getStringArray(R.array.place_locations0);
            ArrayList<String> sref = new ArrayList<>();
            ArrayList<String> sunidad = new ArrayList<>();
            ArrayList<String> sprod = new ArrayList<>();
            ArrayList<String> svalor = new ArrayList<>();
            ArrayList<String> sinst = new ArrayList<>();
            ArrayList<String> sdesc = new ArrayList<>();
            ArrayList<String> simg = new ArrayList<>();
            // Each of the seven keys holds a Gson-serialised ArrayList<String>, so one TypeToken
            // serves for all of them.
            SharedPreferences shared = context.getSharedPreferences("Appgrupo", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String jsonref = shared.getString("mref", null);
            Type type = new TypeToken<ArrayList<String>>() {}.getType();
            if (jsonref != null) {
                sref = gson.fromJson(jsonref, type);
                refs = sref.toArray(new String[sref.size()]);
            }
            String jsonunidad = shared.getString("munidad", null);
            if (jsonunidad != null) {
                sunidad = gson.fromJson(jsonunidad, type);
                unidads = sunidad.toArray(new String[sunidad.size()]);
            }
            String jsonprod = shared.getString("mprod", null);
            if (jsonprod != null) {
                sprod = gson.fromJson(jsonprod, type);
                prods = sprod.toArray(new String[sprod.size()]);
            }
            String jsonvalor = shared.getString("mvalor", null);
            if (jsonvalor != null) {
                svalor = gson.fromJson(jsonvalor, type);
                valors = svalor.toArray(new String[svalor.size()]);
            }
            String jsoninst = shared.getString("minst", null);
            if (jsoninst != null) {
                sinst = gson.fromJson(jsoninst, type);
                insts = sinst.toArray(new String[sinst.size()]);
            }
            String jsondesc = shared.getString("mdesc", null);
            if (jsondesc != null) {
                sdesc = gson.fromJson(jsondesc, type);
                descs = sdesc.toArray(new String[sdesc.size()]);
            }
            String jsonimg = shared.getString("mimg", null);
            if (jsonimg != null) {
                simg = gson.fromJson(jsonimg, type);
                imgs = simg.toArray(new String[simg.size()]);
            }
            SharedPreferences prefs = context.getSharedPreferences( "MyPref", Context.MODE_PRIVATE);
            // Only whether "categor" is present matters, not its value. Any stored string switches
            // to the saved-list mode.
            String Modo = prefs.getString("categor", null);
            if (Modo != null)
            {
                mPlaces1 = resources.getStringArray(R.array.places2);
                mPlaceDesc1 = resources.getStringArray(R.array.place_desc);
                mPlaceAvators1 = resources.getStringArray(R.array.place_locations0);
                // With no saved references, the host is finished, but the constructor still
                // completes using the places2 resource arrays.
                if(refs!=null && refs.length>0) {
                    // Only these four lists and refs are required. If any is missing or empty, the
                    // places2 resource arrays are shown instead.
                    if(unidads!=null && unidads.length>0 && prods!=null && prods.length>0 && valors!=null && valors.length>0&& imgs!=null&& imgs.length>0) {
                        mPlaces1 = prods;
                        String[] p;
                        // Turn Google Drive share links into direct download links
                        for(int k = 0; k < imgs.length; k ++) {
                            p = imgs[k].split("/");
                            if(p[2].equals("drive.google.com")) {
                               imgs[k] = "https://drive.google.com/"+"uc?export=download&id="+p[5];
                            }
                        }
                        // In saved mode, the title shows the product and the description shows the
                        // reference.
                        mPlaceDesc1 = refs;
                        mPlaceAvators1 = imgs;
                    }
                } else {
                    ((DetailActivity2)context).finish();
                }
            }
            else {
                mPlaces1 = resources.getStringArray(R.array.places);
                mPlaceDesc1 = resources.getStringArray(R.array.place_desc);
                mPlaceAvators1 = resources.getStringArray(R.array.place_locations0);
            }
            mPlaceDesc = mPlaceDesc1;
            mPlaces = mPlaces1;
            mPlaceAvators0 = mPlaceAvators1;
            // Example: with 3 titles and 2 icon URLs there are 3 rows, and row 2 uses icon 2 % 2 =
            // 0.
            LENGTH_art = mPlaces.length;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Both cache policies are NO_CACHE, so every bind downloads the icon again. logo_ubc
            // is shown when loading fails.
            Picasso.with(getActivity().getApplicationContext())
                    .load(mPlaceAvators0[position % mPlaceAvators0.length])
                    .resize(40, 40)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .error(R.drawable.logo_ubc)
                    .into(holder.avator);
            holder.name.setText(mPlaces[position % mPlaces.length]);
            holder.description.setText(mPlaceDesc[position % mPlaceDesc.length]);
        }

        @Override
        public int getItemCount() {
            return LENGTH_art;
        }
    }

    /**
     * Holds the three views of one item_list row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView avator;
        public TextView name;
        public TextView description;

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_list, parent, false));
            avator = itemView.findViewById(R.id.list_avatar);
            name = itemView.findViewById(R.id.list_title);
            description = itemView.findViewById(R.id.list_desc);
            // The row's click handler sets no state on the fragment. It only writes the preference
            // and closes the activity.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    SharedPreferences prefs = context.getSharedPreferences( "MyPref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // getAdapterPosition gives the row's current index in the adapter. commit()
                    // writes synchronously, so the value is saved before finish() runs.
                    editor.putInt("post", getAdapterPosition());
                    editor.commit();
                    ((DetailActivity2)context).finish();
                }
            });
        }
    }

}

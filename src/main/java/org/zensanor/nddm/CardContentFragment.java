/*
 * Builds a scrolling list of image cards whose pictures, titles and texts come either from
 * packaged string-array resources or from JSON string lists saved in shared preferences.
 * onCreateView inflates the RecyclerView and attaches a ContentAdapter, which picks its data once
 * in its constructor and then serves cards by position. Tapping a card records that card's
 * position in the "MyPref" preferences and closes the hosting activity, so whatever screen resumes
 * can read which card was chosen. The "categor" key in the same preferences file decides between
 * stored and packaged data.
 */
package org.zensanor.nddm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import java.util.List;

public class CardContentFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated root must itself be a RecyclerView, since it is cast directly and returned
        // as the fragment's whole view.
        RecyclerView rv = (RecyclerView) inflater.inflate(R.layout.recycler_view, container, false);
        RecyclerView.Adapter adapter = new ContentAdapter(rv.getContext());
        rv.setAdapter(adapter);
        rv.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        return rv;
    }

    /**
     * Inner (non-static) class so that onBindViewHolder can reach the fragment's getActivity() for
     * Picasso.
     */
    public class ContentAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final String[] mPlacePictures0;
        private final String[] mPlaces;
        private final String[] mPlaceDesc;
        private static final int LENGTH = 18;
        String[] refs,unidads,prods,valors,insts,descs,imgs;
        int LENGTH_art = 7;
        String Cerr="Cerramientos";

        /**
         * Data is chosen only here, so changes to the preferences show up only when a new adapter
         * is built, that is on the next onCreateView.
         */
        public ContentAdapter(Context context) {
            Resources resources = context.getResources();
            String[] mPlaceDesc1 = resources.getStringArray(R.array.place_desc);
            List<String> refs1 = new ArrayList<String>();
            List<String> unidads1 = new ArrayList<String>();
            List<String> prods1 = new ArrayList<String>();
            List<String> valors1 = new ArrayList<String>();
            List<String> insts1 = new ArrayList<String>();
            List<String> descs1 = new ArrayList<String>();
            List<String> imgs1 = new ArrayList<String>();

            // Each key holds a Gson-serialised List<String>; a missing key leaves the matching
            // array field null rather than empty.
            SharedPreferences shared = context.getSharedPreferences("Appgrupo", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = shared.getString("mref", null);
            Type type = new TypeToken<List<String>>() {}.getType();
            if(json != null) {
                refs1 = gson.fromJson(json, type);
                refs = refs1.toArray(new String[refs1.size()]);
            }
            json = shared.getString("munidad", null);
            if(json != null) {
                unidads1 = gson.fromJson(json, type);
                unidads = unidads1.toArray(new String[unidads1.size()]);
            }
            json = shared.getString("mprod", null);
            if(json != null) {
                prods1 = gson.fromJson(json, type);
                prods = prods1.toArray(new String[prods1.size()]);
            }
            json = shared.getString("mvalor", null);
            if(json != null) {
                valors1 = gson.fromJson(json, type);
                valors = valors1.toArray(new String[valors1.size()]);
            }
            json = shared.getString("minst", null);
            if(json != null) {
                insts1 = gson.fromJson(json, type);
                insts = insts1.toArray(new String[insts1.size()]);
            }
            json = shared.getString("mdesc", null);
            if(json != null) {
                descs1 = gson.fromJson(json, type);
                descs = descs1.toArray(new String[descs1.size()]);
            }
            json = shared.getString("mimg", null);
            if(json != null) {
                imgs1 = gson.fromJson(json, type);
                imgs = imgs1.toArray(new String[imgs1.size()]);
            }

            final String prefkey4 = "MyPref";
            SharedPreferences settings = context.getSharedPreferences(prefkey4, Context.MODE_PRIVATE);
            String status4 = settings.getString("categor", null);
            String[] mPlaces1;
            String[] mPlacePictures1;
            // Any stored "categor" value, even an empty string, selects this branch; only a
            // missing key falls through to the packaged arrays.
            if(status4!=null) {
                mPlaces1 = resources.getStringArray(R.array.places2);
                mPlacePictures1 = resources.getStringArray(R.array.place_locations2);
                // The stored lists replace the packaged ones only when refs, unidads, prods,
                // valors and imgs all exist and are non-empty; otherwise this branch keeps
                // places2, place_locations2 and place_desc.
                if (refs != null && refs.length > 0 && unidads != null && unidads.length > 0 && prods != null && prods.length > 0
                        && valors != null && valors.length > 0 && imgs != null && imgs.length > 0) {
                    for (int i = 0; i < imgs.length; i++) {
                        // After splitting on "/", index 0 is the scheme with its colon, index 1 is
                        // empty and index 2 is the host, so p[5] is the sixth segment of the link.
                        String[] p = imgs[i].split("/");
                        // Turn Google Drive share links into direct download links
                        if (p.length > 5 && p[2].equals("drive.google.com")) {
                            imgs[i] = "https://drive.google.com/uc?export=download&id=" + p[5];
                        }
                    }
                    // imgs is rewritten in place and then reused as the picture array, so the
                    // adapter and the field share one array.
                    mPlacePictures1 = imgs;
                    mPlaceDesc1 = refs;
                    mPlaces1 = prods;
                }
            } else {
                mPlaces1 = resources.getStringArray(R.array.places);
                mPlacePictures1 = resources.getStringArray(R.array.place_locations0);
                mPlaceDesc1 = resources.getStringArray(R.array.place_desc);
            }
            // The three arrays may differ in length; onBindViewHolder wraps each index with a
            // modulo to cope.
            mPlaceDesc = mPlaceDesc1;
            mPlaces = mPlaces1;
            mPlacePictures0 = mPlacePictures1;
            // The number of cards follows the text array; with 5 texts and 3 pictures, position 4
            // shows picture 4 % 3 = 1.
            LENGTH_art = mPlaces.length;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Caching is disabled on both memory and network, so every bind downloads the image
            // again; images are resized to 200x200 and replaced by the logo drawable on failure.
            Picasso.with(getActivity().getApplicationContext()).load(mPlacePictures0[position % mPlacePictures0.length]).resize(200,200).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.logo_ubc)
                    .into(holder.picture);
            // The title view shows the desc or refs array, while the body view below shows the
            // places or prods array.
            holder.name.setText(mPlaceDesc[position % mPlaceDesc.length]);
            holder.description.setText(mPlaces[position % mPlaces.length]);

        }

        @Override
        public int getItemCount() {
            return LENGTH_art;
        }
    }

    /**
     * Static, so it has no reference to the fragment; it reaches state only through the item
     * view's context.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public TextView name;
        public TextView description;

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_card, parent, false));
            picture = itemView.findViewById(R.id.card_image);
            name = itemView.findViewById(R.id.card_title);
            name.setShadowLayer(1.5f, 5, 5, Color.parseColor("#000000"));
            description = itemView.findViewById(R.id.card_text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    SharedPreferences prefs =
                            context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = prefs.edit();
                    // commit writes synchronously, so the position is saved before the activity
                    // finishes; the item view's context must be a DetailActivity2 or the cast
                    // below throws.
                    editor2.putInt("post", getAdapterPosition());
                    editor2.commit(); // commit changes
                    ((DetailActivity2) context).finish();
                }
            });
        }
    }

    private static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Runs off the main thread: it reads the first URL, decodes it and scales it to 200x200.
         * If decoding yields null, createScaledBitmap throws, the catch swallows it, and null is
         * returned.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
                mIcon11 = Bitmap.createScaledBitmap(mIcon11, 200, 200, false);
            } catch (Exception e) {
                e.printStackTrace();

            }
            return mIcon11;
        }

        /**
         * Runs on the main thread; a null result clears the image.
         */
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }
}

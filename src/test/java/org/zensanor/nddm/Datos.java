package org.zensanor.nddm;

import android.content.Context;

import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Saves what the rest of the program leaves in SharedPreferences, as the tests' input. */
class Datos {
    static void guardar(String file, String key, String... values) {
        RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit()
                .putString(key, new Gson().toJson(Arrays.asList(values))).commit();
    }

    static void categoria() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("categor", "Cerramientos").commit();
    }

    /** A complete saved catalogue of two products, the second image a Google Drive share link. */
    static void catalogo() {
        categoria();
        guardar("Appgrupo", "mref", "REF-01", "REF-02");
        guardar("Appgrupo", "munidad", "m", "und");
        guardar("Appgrupo", "mprod", "Malla", "Reja");
        guardar("Appgrupo", "mvalor", "45000", "180000");
        guardar("Appgrupo", "mimg", "file:///android_asset/verde.png", "https://drive.google.com/file/d/1AbC/view?usp=sharing");
    }

    static int post() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("post", -1);
    }
}

/*
 * Shows the aboutof layout as a plain screen whose button1 calls finish(), closing it and
 * returning to whichever screen launched it.
 */
package org.zensanor.nddm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class abouto extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutof);

        Button bot = findViewById(R.id.button1);
        bot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            finish();
            }
        });
    }
}

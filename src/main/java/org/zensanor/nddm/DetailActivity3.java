package org.zensanor.nddm;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows the shopping cart. ListContentFragment3 writes the cart's total and currency into
 * tx_valor and tx_cop, so both are found before the fragment is added.
 */
public class DetailActivity3 extends AppCompatActivity {
    TextView tx_valor;
    TextView tx_cop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail3);
        tx_valor=findViewById(R.id.tx_valor);
        tx_cop=findViewById(R.id.tx_cop);
        if (savedInstanceState==null) {
            getSupportFragmentManager().beginTransaction().add(R.id.carrito, new ListContentFragment3()).commit();
        }
    }
}

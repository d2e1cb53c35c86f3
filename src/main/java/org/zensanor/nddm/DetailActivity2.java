package org.zensanor.nddm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the catalogue in two pages that the user swipes between: the list, then the cards. Both
 * fragments finish this activity after a pick.
 */
public class DetailActivity2 extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail2);
        ViewPager viewPager=findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position==0 ? new ListContentFragment() : new CardContentFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }
}

/*
 * Hosts a three-page ViewPager whose adapter creates the wizard pages by position.
 */
package app.cynono.com;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The add-case wizard: pages through Add_case1, Add_case2 and Add_case3, all three kept alive
 * because each reads or writes the others' fields.
 */
public class MainActivity extends FragmentActivity {
	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		pager = (ViewPager) findViewById(R.id.pager);
		// A limit of 2 keeps both other pages alive from any page. With the default of 1,
		// Add_case1's views could be torn down while Save on page 3 still reads them.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				if (position == 0)
					return new Add_case1();
				if (position == 1)
					return new Add_case2();
				// Any position other than 0 or 1 yields Add_case3; getCount keeps positions within
				// 0 to 2.
				return new Add_case3();
			}

			@Override
			public int getCount() {
				return 3;
			}
		});
	}
}

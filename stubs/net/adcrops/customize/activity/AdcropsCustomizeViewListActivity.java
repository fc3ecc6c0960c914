// Stand-in for the Adcrops SDK's offer list screen: a plain activity with no offers.
package net.adcrops.customize.activity;

import android.app.Activity;

public class AdcropsCustomizeViewListActivity extends Activity {
}

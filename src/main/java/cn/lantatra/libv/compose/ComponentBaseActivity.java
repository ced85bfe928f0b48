/*
 * Common base for the Compose screens; every onCreate here first calls o000oOoO_2.OooO00o on the
 * activity.
 */
package cn.lantatra.libv.compose;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.o000oOoO_2;

public class ComponentBaseActivity extends ComponentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate first, so this runs before they set content.
        o000oOoO_2.OooO00o(this);
    }

}

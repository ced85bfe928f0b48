package cn.lantatra.libv.composePage;

import Oooo00o.o0000O_2;
import Oooo00o.o0000Ooo_2;
import Oooo00o.o00O0O0O_2;
import Oooo00o.o0O000o0;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import o000Oo0o.o000000_2;

import o00OO0o0.o00Ooo_2;

import o00OOO.o00O0O_2;
import o00OOO.o0OoOo0_2;

import o00OOOO0.OooOo00_2;

/**
 * Hosts the feedback page. The title starts as the loading text, and the page's WebView updates
 * that same title.
 */
public final class FeedbackActivity extends ComponentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OooO0o0.OooO0OO_2.OooO00o(this, null, o000000_2.OooOOo0(-985533131, true, new FeedbackContent()),  1);

    }

    final class FeedbackContent extends OooOo00_2 implements o0OoOo0_2<o0000Ooo_2, Integer, o00Ooo_2> {
        FeedbackContent() {
            super(2);
        }
        @Override // o00OOO.o0OoOo0_2
        public final o00Ooo_2 invoke(o0000Ooo_2 composerParam, Integer num) {
            o0000Ooo_2 composer = composerParam;
            int intValue = num.intValue();
            // Work is skipped only when the flags masked with 11 equal exactly 2 and the composer
            // agrees. For example, 2 or 6 skip, but 3 recomposes.
            if ((intValue & 11) == 2 && composer.OooOoo()) {
                composer.OooO0o0();
            } else {
                // Remembered title state, starts with the loading text
                composer.OooO0o(-3687241);
                o00O0O_2 empty = o0000O_2.OooO00o_5;
                Object state = composer.OooO0oO();
                int emptyKey = o0000Ooo_2.OooO00o;
                // The title state is built only on the first pass. Later passes get the stored
                // object back, so progress written into it is kept.
                if (state == o0000Ooo_2.OooO00o_2.OooO0O0) {
                    state = o0O000o0.OooO0O0("加载中", null, 2);
                    composer.OooOoOO(state);
                }
                composer.Oooo00o();
                o00O0O0O_2 tipsState = (o00O0O0O_2) state;
                o0OoO0o.OooOo00_2.OooO00o(false, (o0OoOo0_2) o000000_2.OooOOOo(composer, -819895741, true, new FeedbackScaffold(FeedbackActivity.this, tipsState)), composer, 48, 1);

            }
            return o00Ooo_2.OooO00o;
        }
    }
}

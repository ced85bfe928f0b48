/*
 * Lays out one row of content when called with three arguments: the generic invoke unboxes them
 * and forwards to the typed invoke, which either skips work or issues a fixed series of composer
 * calls that ends in o000OO00.OooO0OO_2.OooO00o. That final call receives two strings read from
 * the held AccountActivity, a long from o0oO0O0o.OooO0OO and a new InfoEditOpener, so
 * InfoEditActivity starts only when something invokes that opener. The calls on the composer run
 * from the integer-key calls to oo0o0Oo_2.OooO00o, and the typed invoke keeps them in that order.
 */
package cn.lantatra.libv.composePage;

import OooOoO.o00oO0o_2;

import OooOoO0.o0OoOo0_2;

import OooOoOO.o0OOO0o_2;

import OooOooO.o0O0O00_2;
import OooOooO.o0OO00O_2;
import OooOooO.oo0o0Oo_2;

import OooOooo.o0O000;

import Oooo000.OooOO0_2;

import Oooo00o.o0000O_2;
import Oooo00o.o0000Ooo_2;
import Oooo00o.o0O0o;
import Oooo00o.o0oO0Ooo;

import OoooO0O.o00O0OO_2;
import OoooO0O.o00OO00O_2;

import OoooOOo.o0oO0O0o;

import OoooooO.oOo0000O;
import OoooooO.oOo00ooO;

import Ooooooo.oO0o0000;

import android.app.Activity;

import java.util.Objects;

import o000OOo.OooO0OO_2;
import o000OOo.Oooo000_2;

import o000ooo.o000O00_2;
import o000ooo.o000Oo0_2;

import o00OO0o0.o00Ooo_2;

import o00OOO.OooO00o_2;
import o00OOO.o00O0O_2;

import o00OOOO0.OooOo00_2;

import o0OoOo0.o00000O0_2;

public final class EditInfoItemContent extends OooOo00_2
        implements o00O0O_2 {
    public EditInfoItemContent(AccountActivity accountActivity) {
        // The 3 passed up equals the number of arguments that invoke(Object, Object, Object)
        // accepts.
        super(3);
        this.accountActivity = accountActivity;
    }

    /**
     * Used for both getString calls and handed to InfoEditOpener, so a null here makes the typed
     * invoke fail with NullPointerException.
     */
    public final AccountActivity accountActivity;

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        invoke((o00oO0o_2) p1, (o0000Ooo_2) p2, ((Number) p3).intValue());
        return o00Ooo_2.OooO00o;
    }

    public final void invoke(o00oO0o_2 itemScope, o0000Ooo_2 composer, int p2) {
        // 81 keeps bits 64, 16 and 1, so work is skipped only when exactly bit 16 of those is set
        // and composer.OooOoo() is true: p2 = 16 gives 16 ^ 16 = 0 and may skip, while p2 = 17
        // gives 1 and always builds.
        if (((p2 & 81) ^ 16) == (0 ^ 0) && composer.OooOoo()) {
            composer.OooO0o0();
        } else {
            o00OO00O_2.OooO00o_2 alMiraDappenS =
                    o00OO00O_2.OooO00o_2.OooOO0O;
            // This value is used only to build Gha below, so it shapes the content call made
            // through Gha.
            o00OO00O_2 vrtLay_NvgtAnimste =
                    o000O00_2.OooOo0o(alMiraDappenS,
                            o0oO0O0o.OooO0OO(0xFFF1F1F1L),
                            o0OOO0o_2.OooO00o(0x10));
            Activity accountactivity = this.accountActivity;
            // The same key values appear at the matching steps of FunPrefItemContent.
            int i = -1990474327;
            composer.OooO0o(i);
            o00O0O_2 apTusIsActivMirAk =
                    o0000O_2.OooO00o_5;
            oOo0000O zieltcsTXt =
                    o0OoOo0_2.OooO0Oo(o00O0OO_2.OooO00o_2.OooO0O0,
                            false, composer,
                            0 >> 0);
            i = 1376089335;
            composer.OooO0o(i);
            OooO0OO_2 EntwistTXt =
                    composer.OooOOOo(o00000O0_2.OooO0o0);
            Oooo000_2 ClarstEsplBuch =
                    composer.OooOOOo(o00000O0_2.OooO_4);
            oO0o0000.OooO00o_2 dirivevoceLKZy =
                    oO0o0000.OooO0Oo;
            Objects.requireNonNull(dirivevoceLKZy);
            OooO00o_2<oO0o0000> MZackiehIsLRS =
                    oO0o0000.OooO00o_2.OooO0O0_4;
            o00O0O_2<o0O0o<oO0o0000>, o0000Ooo_2, Integer, o00Ooo_2> Gha =
                    oOo00ooO.OooO00o(vrtLay_NvgtAnimste);
            // When composer.Oooo0o0() is not an Oooo00o.o00000O0_2, o000O00_2.OooOoo0() runs and
            // throw null then raises NullPointerException, so nothing after this check executes.
            if (!(composer.Oooo0o0() instanceof Oooo00o.o00000O0_2)) {
                o000O00_2.OooOoo0();
                throw null;
            }
            composer.OooOoo0();
            // composer.OooOOo0() decides between handing MZackiehIsLRS to OooOoO and calling
            // OooOo00 without it; either call comes after OooOoo0 and before the keyed writes.
            if (composer.OooOOo0()) {
                composer.OooOoO(MZackiehIsLRS);
            } else {
                composer.OooOo00();
            }
            // Three writes follow, each pairing a value with a key from oO0o0000.OooO00o_2:
            // zieltcsTXt, then EntwistTXt, then ClarstEsplBuch through o0OO00O_2, whose result Gha
            // then receives.
            o0O0O00_2.OooO00o(composer, composer, "composer", dirivevoceLKZy);
            o0oO0Ooo.OooO00o(composer, zieltcsTXt,
                    oO0o0000.OooO00o_2.OooO0o0);
            Objects.requireNonNull(dirivevoceLKZy);
            o0oO0Ooo.OooO00o(composer, EntwistTXt,
                    oO0o0000.OooO00o_2.OooO0Oo);
            Objects.requireNonNull(dirivevoceLKZy);
            o0O0o KartonCAndyS =
                    o0OO00O_2.OooO00o(composer, ClarstEsplBuch, oO0o0000.OooO00o_2.OooO0o_4,
                            composer, "composer", composer);
            ((Oooo0oo.o00000O0_2) (Object) Gha).invoke(KartonCAndyS, composer, 0 ^ 0);
            i = 2058660585;
            composer.OooO0o(i);
            i = -1253629305;
            composer.OooO0o(i);
            // Differs from FunPrefItemContent only in going through OooOO0_2 rather than OooO0o_2.
            Ooooo00.o0000O_2 muss_Megale = OooOO0_2.OooO00o
                    (o0O000.OooO00o_2.OooO00o);
            long altech_Cafer = o0oO0O0o.OooO0OO(0xFFFFD600L);
            // The check message ties this id to R.string.edit_info and the next id to
            // R.string.change_user_data; the strings reach the row call in that order, this one
            // first.
            String datifpathTag = accountactivity.getString(2131755274);
            o000Oo0_2.OooOO0o(datifpathTag, "getString(R.string.edit_info)");
            String vermStaubKne = accountactivity.getString(2131755163);
            o000Oo0_2.OooOO0o(vermStaubKne, "getString(R.string.change_user_data)");
            // The opener is passed rather than run, and 48 is the last argument where
            // FunPrefItemContent passes 0.
            o000OO00.OooO0OO_2.OooO00o(muss_Megale, altech_Cafer, datifpathTag, vermStaubKne, new
                            InfoEditOpener(this.accountActivity),
                    composer, 48);
            oo0o0Oo_2.OooO00o(composer);
        }
    }
}

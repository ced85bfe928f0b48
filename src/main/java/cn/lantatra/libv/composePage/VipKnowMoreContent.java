/*
 * Lays out one row whose single child is the string whose check names
 * R.string.know_more_about_vip. The value given to that child carries a new PricingSheetAction
 * built from the held activity. The row goes through the same composer sequence as
 * EditInfoItemContent, but its row value comes from o0000O00_2.OooO00o instead of
 * o0OoOo0_2.OooO0Oo. Its first and last integer keys differ from that file's. The text call
 * matches UserInfoHeaderContent's except for its long arguments, its second value and 3456.
 */
package cn.lantatra.libv.composePage;

import OooOo0O.OooOo_2;

import OooOoO.o00oO0o_2;

import OooOoO0.Oooo0_2;
import OooOoO0.o0000O00_2;
import OooOoO0.o0000OO0_2;

import OooOooO.o0O0O00_2;
import OooOooO.o0OO00O_2;
import OooOooO.oo0o0Oo_2;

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

import java.util.Objects;

import o000OOo.OooO0OO_2;
import o000OOo.OooOO0_2;
import o000OOo.Oooo000_2;

import o000Oo0o.o000000_2;

import o000ooo.o000O00_2;
import o000ooo.o000Oo0_2;

import o00OO0o0.o00Ooo_2;

import o00OOO.OooO00o_2;
import o00OOO.o00O0O_2;

import o00OOOO0.OooOo00_2;

import o00oO0o.oo0o0O0_2;

import o0OoOo0.o00000O0_2;

public final class VipKnowMoreContent extends OooOo00_2
        implements o00O0O_2 {
    public final AccountActivity accountActivity;
    public VipKnowMoreContent(AccountActivity accountActivity) {
        super(3);
        this.accountActivity = accountActivity;
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        invoke((o00oO0o_2) p1, (o0000Ooo_2) p2, ((Number) p3).intValue());
        return o00Ooo_2.OooO00o;
    }

    public final void invoke(o00oO0o_2 itemScope, o0000Ooo_2 composer, int p2) {
        // A skip needs p2 & 81 == 16 together with composer.OooOoo(); p2 = 17 yields 1 after the
        // xor and so always builds.
        if (((p2 & 81) ^ 16) == (0 ^ 0) && composer.OooOoo()) {
            composer.OooO0o0();
        } else {
            Oooo0_2 thema = Oooo0_2.OooO00o;
            Oooo0_2.OooO_2 typografia = Oooo0_2.OooO0o;
            o00OO00O_2.OooO00o_2 alMiraDelMondo = o00OO00O_2.OooO00o_2.OooOO0O;
            // Starts from the base value, applies o0000OO0_2.OooO0oo with 1.0f, then
            // o000000_2.OooOoO with 8 in its second position, 0f elsewhere and 13 last; the result
            // is used only to build interzukunft.
            o00OO00O_2 vActItem = o000000_2.OooOoO(o0000OO0_2.OooO0oo(alMiraDelMondo, 1.0f),
                    0f, 8, 0f, 0f, 13);
            AccountActivity fromContent = this.accountActivity;
            composer.OooO0o(-1989997546);
            o00O0O_2 vrtLay = o0000O_2.OooO00o_5;
            // Built from typografia and an o00O0OO_2 constant; it is the first of the three keyed
            // writes below.
            oOo0000O rowLay = o0000O00_2.OooO00o(typografia,
                    o00O0OO_2.OooO00o_2.OooO0Oo, composer, (0 ^ 0) >> 0);
            composer.OooO0o(1376089335);
            OooO0OO_2 rawDnsZ = composer.OooOOOo(o00000O0_2.OooO0o0);
            Oooo000_2 zenDnsDirectionCode = composer.OooOOOo(o00000O0_2.OooO_4);
            oO0o0000.OooO00o_2 ZenyLDirectionLayer = oO0o0000.OooO0Oo;
            Objects.requireNonNull(ZenyLDirectionLayer);
            OooO00o_2<oO0o0000> ZenYSetDyrecTKPlayer = oO0o0000.OooO00o_2.OooO0O0_4;
            o00O0O_2<o0O0o<oO0o0000>, o0000Ooo_2, Integer, o00Ooo_2> interzukunft =
                    oOo00ooO.OooO00o(vActItem);
            // A failed check runs o000O00_2.OooOoo0() and then throw null, raising
            // NullPointerException before the row is written.
            if (!(composer.Oooo0o0() instanceof Oooo00o.o00000O0_2)) {
                o000O00_2.OooOoo0();
                throw null;
            }
            composer.OooOoo0();
            // Either path, OooOoO with ZenYSetDyrecTKPlayer or a bare OooOo00, must follow OooOoo0
            // and precede the keyed writes.
            if (composer.OooOOo0()) {
                composer.OooOoO(ZenYSetDyrecTKPlayer);
            } else {
                composer.OooOo00();
            }
            o0O0O00_2.OooO00o(composer, composer, "composer",
                    ZenyLDirectionLayer);
            o0oO0Ooo.OooO00o(composer, rowLay, oO0o0000.OooO00o_2.OooO0o0);
            Objects.requireNonNull(ZenyLDirectionLayer);
            o0oO0Ooo.OooO00o(composer, rawDnsZ,
                    oO0o0000.OooO00o_2.OooO0Oo);
            Objects.requireNonNull(ZenyLDirectionLayer);
            // The value returned here is what interzukunft receives next, along with the composer
            // and 0.
            o0O0o ZedaarKomISZ = o0OO00O_2.OooO00o(composer,
                    zenDnsDirectionCode,
                    oO0o0000.OooO00o_2.OooO0o_4,
                    composer, "composer", composer);
            ((Oooo0oo.o00000O0_2) (Object) interzukunft).invoke(ZedaarKomISZ,
                    composer, (0 ^ 0) >> 0);
            int avmireCorteen = 2058660585;
            composer.OooO0o(avmireCorteen);
            int ZwsicTakisAp = -326682743;
            composer.OooO0o(ZwsicTakisAp);
            String scribeFicwrMenzone;
            // Both names hold the same String, so the check on txtErgior also covers the reference
            // later passed as scribeFicwrMenzone.
            String txtErgior = scribeFicwrMenzone =
                    fromContent.getString(2131755345);
            // 0xC here, where UserInfoHeaderContent passes 0x10 at the matching argument.
            long kommDamitRathyHandy = OooOO0_2.OooOoo0(0xC);
            oo0o0O0_2.OooO00o_2 starkeschriftArt =
                    oo0o0O0_2.OooOO0o;
            oo0o0O0_2 techtPrefekiRouten = oo0o0O0_2.OooOoO;
            long theString = o0oO0O0o.OooO0OO(0xFFEEEEEEL);
            // The new PricingSheetAction is bound to this activity and attached via
            // OooOo_2.OooO0OO with false, two nulls and 7; the text call gets the result as its
            // second argument, so the action travels with the text.
            o00OO00O_2 reticolunaLay = OooOo_2.OooO0OO(alMiraDelMondo,
                    false, null,
                    null, new PricingSheetAction(fromContent), 7);
            o000Oo0_2.OooOO0o(txtErgior, "getString(R.string.know_more_about_vip)");
            // 3456 sits where UserInfoHeaderContent passes 0xC30; the other trailing values match.
            OooOooO.o0O0o.OooO0OO(scribeFicwrMenzone,
                    reticolunaLay, theString, kommDamitRathyHandy, null,
                    techtPrefekiRouten, null, 0,
                    null, null, 0,
                    0, false, 0, null,
                    null, composer, 3456,
                    0x40, 65488);
            // Last composer call, after the text call.
            oo0o0Oo_2.OooO00o(composer);
        }
    }
}

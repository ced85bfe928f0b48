/*
 * Draws the delete-account item of the account list: a column whose modifier takes width fraction
 * 1.0f plus the values 16 and 13, holding one clickable text. The text's click handler is a
 * DeleteConfirmAction built from the three fields. The body works with the composer in a fixed
 * sequence. It opens groups with fixed integers, reads density and layout direction, then creates
 * or reuses the node and writes the measure policy, density and layout direction into it. It then
 * runs the materializer, emits the text and finishes with oo0o0Oo_2.OooO00o.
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

import Oooo00o.o0000Ooo_2;
import Oooo00o.o00O0O0O_2;
import Oooo00o.o0O0o;
import Oooo00o.o0oO0Ooo;

import OoooO0O.o00O0OO_2;
import OoooO0O.o00OO00O_2;

import OoooOOo.o0oO0O0o;

import OoooooO.oOo0000O;
import OoooooO.oOo00ooO;

import Ooooooo.oO0o0000;

import cn.lantatra.libv.data.CurrentUser;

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

/**
 * All three fields are held only so they can be handed to DeleteConfirmAction when the text is
 * drawn.
 */
public final class DeleteAccountRow extends OooOo00_2 implements o00O0O_2 {
    public final AccountActivity activity;
    public final o00O0O0O_2<String> deleteUser;
    public final CurrentUser user;

    public DeleteAccountRow(AccountActivity activity, o00O0O0O_2<String> deleteUser, CurrentUser user) {
        super(3);
        this.activity = activity;
        this.deleteUser = deleteUser;
        this.user = user;
    }

    @Override
    public Object invoke(Object object, Object object2, Object object3) {
        // The third argument is unboxed through Number, so any numeric box works; the other two
        // are plain casts, and a wrong type throws ClassCastException.
        invoke((o00oO0o_2) object, (o0000Ooo_2) object2, ((Number) object3).intValue());
        return o00Ooo_2.OooO00o;
    }

    public final void invoke(o00oO0o_2 itemScope, o0000Ooo_2 composer, int n) {
        o000Oo0_2.OooOOO0(itemScope, "$this$item");
        // Only bits 0x51 of n are kept, and the body is bypassed when they equal exactly 0x10 and
        // composer.OooOoo() is true. For example n = 0x10 gives 0x10 ^ 0x10 = 0 and may skip,
        // while n = 0x11 gives 0x01 and n = 0x50 gives 0x40, so both of those always run the body.
        if (((n & 0x51) ^ 0x10) == 0 && composer.OooOoo()) {
            composer.OooO0o0();
            return;
        }
        Oooo0_2.OooO_2 arrangement = Oooo0_2.OooO0o;
        o00OO00O_2.OooO00o_2 modifierCompanion = o00OO00O_2.OooO00o_2.OooOO0O;
        o00OO00O_2 columnModifier = o000000_2.OooOoO(o0000OO0_2.OooO0oo(modifierCompanion, 1.0f), 0.0f, 16, 0.0f, 0.0f, 13);
        composer.OooO0o(-1989997546);
        // The measure policy is computed before the node exists because it is written into the
        // node right after creation or reuse.
        oOo0000O measurePolicy = o0000O00_2.OooO00o(arrangement, o00O0OO_2.OooO00o_2.OooO0Oo, composer, 0);
        composer.OooO0o(1376089335);
        // Density and layout direction are read from the composer here and written into the node
        // next to the measure policy.
        OooO0OO_2 density = composer.OooOOOo(o00000O0_2.OooO0o0);
        Oooo000_2 layoutDirection = composer.OooOOOo(o00000O0_2.OooO_4);
        oO0o0000.OooO00o_2 nodeCompanion = oO0o0000.OooO0Oo;
        OooO00o_2<oO0o0000> nodeFactory = oO0o0000.OooO00o_2.OooO0O0_4;
        o00O0O_2<o0O0o<oO0o0000>, o0000Ooo_2, Integer, o00Ooo_2> materializer = oOo00ooO.OooO00o(columnModifier);
        // The node is built only when composer.Oooo0o0() is an Oooo00o.o00000O0_2; for any other
        // value o000O00_2.OooOoo0() runs and the method throws instead of continuing.
        if (!(composer.Oooo0o0() instanceof Oooo00o.o00000O0_2)) {
            o000O00_2.OooOoo0();
            throw null;
        }
        // Create the layout node on first composition, otherwise reuse it, then update its properties
        composer.OooOoo0();
        if (composer.OooOOo0()) {
            composer.OooOoO(nodeFactory);
        } else {
            composer.OooOo00();
        }
        o0O0O00_2.OooO00o(composer, composer, "composer", nodeCompanion);
        o0oO0Ooo.OooO00o(composer, measurePolicy, oO0o0000.OooO00o_2.OooO0o0);
        o0oO0Ooo.OooO00o(composer, density, oO0o0000.OooO00o_2.OooO0Oo);
        o0O0o updater = o0OO00O_2.OooO00o(composer, layoutDirection, oO0o0000.OooO00o_2.OooO0o_4, composer, "composer", composer);
        ((Oooo0oo.o00000O0_2) (Object) materializer).invoke(updater, composer, 0);
        composer.OooO0o(2058660585);
        composer.OooO0o(-326682743);
        long textColor = o0oO0O0o.OooO0OO(0xFF2196F3L);
        long fontSize = OooOO0_2.OooOoo0(12);
        oo0o0O0_2 fontWeight = oo0o0O0_2.OooOoO;
        // The click handler is attached to modifierCompanion through OooOo_2.OooO0OO, so tapping
        // the text creates no state here and only opens the confirmation. The label is a fixed
        // literal and does not read deleteUser.
        OooOooO.o0O0o.OooO0OO("\u6ce8\u9500\u8d26\u53f7", OooOo_2.OooO0OO(modifierCompanion, false, null, null, new DeleteConfirmAction(this.activity, this.deleteUser, this.user), 7), textColor, fontSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 3462, 64, 65488);
        oo0o0Oo_2.OooO00o(composer);
    }
}

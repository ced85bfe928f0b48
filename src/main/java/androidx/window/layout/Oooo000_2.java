/*
 * Adapts a callback to a coroutine channel: accept casts each incoming value to o00O0O_2 and hands
 * it to the channel's OooOO0 method.
 */
package androidx.window.layout;

public final class Oooo000_2 implements function.ValueConsumer {
  public final kotlinx.coroutines.channels.o0OOO0o_2 OooO00o;

  public Oooo000_2(kotlinx.coroutines.channels.o0OOO0o_2 channel) {
    OooO00o = channel;
  }

  @Override
  public final void accept(Object layoutInfo) {
      ((kotlinx.coroutines.channels.o0ooOOo_2)OooO00o).OooOO0((o00O0O_2) layoutInfo);
  }
}

/*
 * Tests an enum constant, which must implement MaskedValue or the cast fails: true when the stored
 * flags ANDed with its mask equal its value, e.g. flags 0b0110, mask 0b0011, value 0b0010 gives
 * true.
 */
package reflect.flags;

import reflect.marker.Function;
import reflect.property.FunctionBase;

public final class MaskPredicate extends FunctionBase implements Function {
    public final int flags;

    public final boolean invoke(Enum value) {
        MaskedValue masked = (MaskedValue)value;
        return(this.flags & masked.getMask()) == masked.getValue();
    }

    public MaskPredicate(int value) {
        super(1);
        this.flags = value;
    }

    @Override
    public Object invoke(Object value) {
        return invoke((Enum) value);
    }
}

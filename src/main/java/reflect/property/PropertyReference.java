/*
 * Abstract base for Kotlin property references. Equality and hashing use owner, name and
 * signature, with equality also checking the bound receiver; queries such as isConst and
 * isLateinit go to the full reflected property from compute. Subclasses supply the getter.
 */
package reflect.property;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty;

public abstract class PropertyReference extends CallableReference implements KProperty {

    public PropertyReference() {
        super();
    }

    public PropertyReference(Object receiver) {
        super(receiver);
    }

    @Override
    public KProperty getReflected() {
        return(KProperty) super.getReflected();
    }

    public abstract KProperty.Getter getGetter();

    /**
     * Equal when owner, name, signature and bound receiver all match; any other KProperty is
     * compared with the computed reflection.
     */
    public boolean equals(Object obj) {
        if(obj == this) {
            return true;
        } else if(obj instanceof PropertyReference) {
            PropertyReference other = (PropertyReference)obj;
            return(!getOwner().equals(other.getOwner()) || !this.getName().equals(other.getName()) || !this.getSignature().equals(other.getSignature()) || !Intrinsics.areEqual(this.getBoundReceiver(), other.getBoundReceiver())) ?
                    false:true;
        } else {
            return obj instanceof KProperty?obj.equals(this.compute()):false;
        }
    }

    /**
     * The bound receiver is left out, so references differing only in receiver share a hash while
     * equals still tells them apart.
     */
    public int hashCode() {
        return((getOwner().hashCode() * 31 + this.getName().hashCode()) * 31 + this.getSignature().hashCode());
    }

    public String toString() {
        KCallable reflected = this.compute();
        // compute yields this reference itself when no full reflection is available, and toString
        // then prints a plain label instead.
        if(reflected != this) {
            return reflected.toString();
        } else {
            return new StringBuilder("property ").append(getName())
                    .append(" (Kotlin reflection is not available)").toString();
        }
    }

    /**
     * Answered by the reflected property, not by this reference, as is isLateinit.
     */
    public boolean isConst() {
        return this.getReflected().isConst();
    }

    public boolean isLateinit() {
        return this.getReflected().isLateinit();
    }
}

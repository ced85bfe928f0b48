/*
 * Kotlin property reference on one receiver whose owner, name and signature are fixed at
 * construction and returned exactly as given. Reading a value goes through getGetter, calling the
 * getter with the receiver passed to get.
 */
package reflect.property;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.reflect.KDeclarationContainer;

public class NamedProperty extends PropertyReference1{
    public final String name;
    public final String signature;
    public final KDeclarationContainer owner;

    public NamedProperty(KDeclarationContainer owner, String name, String signature) {
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }

    @Override
    public KDeclarationContainer getOwner() {
        return owner;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSignature() {
        return signature;
    }

    @Override
    public Object get(Object receiver) {
        return this.getGetter().call(receiver);
    }
}

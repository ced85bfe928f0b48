package reflect.property;

import reflect.api.Owner;

public class NamedProperty extends PropertyBase{
    public final String name;
    public final String signature;
    public final Owner owner;

    /**
     * The fields are stored exactly as given and answer the three getters below.
     */
    public NamedProperty(Owner owner, String name, String signature) {
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }

    @Override
    public Owner getOwner() {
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

    /**
     * Reads through getGetter(), so the value comes from that getter's call.
     */
    @Override
    public Object get(Object receiver) {
        return this.getGetter().call(receiver);
    }
}

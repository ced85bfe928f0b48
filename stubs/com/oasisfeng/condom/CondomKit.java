package com.oasisfeng.condom;

/** Stand-in for Condom's CondomKit (not served): a kit registers the permissions it spoofs. */
public interface CondomKit {
    void onRegister(CondomKitRegistry registry);

    interface CondomKitRegistry {
        void addPermissionSpoof(String permission);
    }
}

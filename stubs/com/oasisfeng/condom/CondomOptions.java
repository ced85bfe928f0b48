package com.oasisfeng.condom;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Condom's CondomOptions (not served): keeps the kits that Libv adds and registers each. */
public class CondomOptions {
    public final List<String> spoofedPermissions = new ArrayList<>();

    public CondomOptions addKit(CondomKit kit) {
        kit.onRegister(spoofedPermissions::add);
        return this;
    }
}

// Stand-in for authlib's com.mojang.authlib.properties.PropertyMap (written from the plugin's calls).
package com.mojang.authlib.properties;

import com.google.common.collect.ForwardingMultimap;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

public class PropertyMap extends ForwardingMultimap<String, Property> {
    private final Multimap<String, Property> map = LinkedHashMultimap.create();

    @Override
    protected Multimap<String, Property> delegate() { return map; }
}

// Stand-in for the game's ResourceKey: names a registry.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    /**
     * Makes a new key on each call, compared by identity, in this stub; the game interns keys, so
     * equal names share one.
     */
    public static <T> ResourceKey<Registry<T>> registry(String name) {
        return new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", name));
    }

    public ResourceLocation location() {
        return location;
    }
}

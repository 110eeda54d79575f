// Stand-in for Forge's registry: ids to entries, in registration order.
package net.minecraftforge.registries;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<T> {
    private static final Map<String, IForgeRegistry<?>> BY_NAME = new LinkedHashMap<>();

    private final String name;
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    private IForgeRegistry(String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public static <T> IForgeRegistry<T> named(String name) {
        return (IForgeRegistry<T>) BY_NAME.computeIfAbsent(name, IForgeRegistry::new);
    }

    public void register(ResourceLocation id, T value) {
        if (entries.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + name);
        }
    }

    @Nullable
    public T getValue(ResourceLocation id) {
        // Unknown ids give null here, where Forge's defaulted registries, such as items, give
        // their default entry.
        return entries.get(id);
    }

    @Nullable
    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceLocation, T> entry : entries.entrySet()) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return null;
    }

    public Map<ResourceLocation, T> getEntries() {
        return Collections.unmodifiableMap(entries);
    }
}

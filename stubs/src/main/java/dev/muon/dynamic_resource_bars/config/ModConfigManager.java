package dev.muon.dynamic_resource_bars.config;

/** Stand-in for the resource-bars mod's config holder. */
public final class ModConfigManager {
    private static final ClientConfig CLIENT = new ClientConfig();

    private ModConfigManager() {
    }

    public static ClientConfig getClient() {
        return CLIENT;
    }
}

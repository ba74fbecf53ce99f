package dev.muon.dynamic_resource_bars.config;

import dev.muon.dynamic_resource_bars.provider.StaminaBarBehavior;
import dev.muon.dynamic_resource_bars.util.FillDirection;
import dev.muon.dynamic_resource_bars.util.HUDPositioning;
import dev.muon.dynamic_resource_bars.util.HorizontalAlignment;
import dev.muon.dynamic_resource_bars.util.TextBehavior;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/** Stand-in for the resource-bars mod's client config: the stamina bar and armor text fields. */
public class ClientConfig {
    public static final Path FILE = Path.of("config", "dynamic_resource_bars-client.properties");

    public StaminaBarBehavior staminaBarBehavior = StaminaBarBehavior.STAMINA_ATTRIBUTES;
    public boolean mergeMountHealth;
    public boolean enableMountHealth;
    public HUDPositioning.BarPlacement staminaBarAnchor = HUDPositioning.BarPlacement.HUNGER;
    public boolean fadeStaminaWhenFull;
    public TextBehavior showStaminaText = TextBehavior.ALWAYS;
    public HorizontalAlignment staminaTextAlign = HorizontalAlignment.CENTER;
    public boolean enableStaminaForeground;
    public boolean enableStaminaBackground = true;
    public FillDirection staminaFillDirection = FillDirection.HORIZONTAL;
    public int staminaBackgroundWidth = 80;
    public int staminaBackgroundHeight = 10;
    public int staminaBarWidth = 74;
    public int staminaBarHeight = 4;
    public int staminaOverlayWidth = 80;
    public int staminaOverlayHeight = 10;
    public int staminaOverlayXOffset;
    public int staminaOverlayYOffset;
    public int staminaBarXOffset = 3;
    public int staminaBarYOffset = 3;
    public int staminaTotalXOffset;
    public int staminaTotalYOffset;
    public int staminaBackgroundXOffset;
    public int staminaBackgroundYOffset;
    public int staminaTextXOffset = 3;
    public int staminaTextYOffset = 3;
    public int staminaTextColor = 0xFFFFFF;
    public int staminaTextOpacity = 200;
    public float staminaTextSize = 1.0f;
    public TextBehavior showArmorText = TextBehavior.WHEN_NOT_FULL;
    public int armorTextColor = 0xFFFFFF;
    public int armorTextOpacity = 200;

    /** Writes every field to the mod's config file under config/ in the working directory. */
    public void save() {
        Properties props = new Properties();
        try {
            for (Field field : ClientConfig.class.getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    props.setProperty(field.getName(), String.valueOf(field.get(this)));
                }
            }
            Files.createDirectories(FILE.getParent());
            try (OutputStream output = Files.newOutputStream(FILE)) {
                props.store(output, "Dynamic Resource Bars client config");
            }
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        } catch (IllegalAccessException error) {
            throw new IllegalStateException(error);
        }
    }
}

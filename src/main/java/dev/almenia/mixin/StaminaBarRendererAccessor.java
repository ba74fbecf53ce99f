/*
 * Exposes static fields of StaminaBarRenderer as static getters and setters, so other code can
 * read and change its fade, visibility, mount-health and previous-value state. Mixin generates the
 * bodies when it applies this interface; the AssertionError bodies run only if it is called
 * unapplied. Static accessors require static target fields. That makes this state shared by every
 * render call, and any value written here is what the renderer reads next.
 */
package dev.almenia.mixin;

import dev.muon.dynamic_resource_bars.render.StaminaBarRenderer;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = StaminaBarRenderer.class, remap = false)
public interface StaminaBarRendererAccessor {
    @Accessor("lastStamina")
    static float drbsa$getLastStamina() {
        // Never reached once the mixin is applied, because Mixin replaces this body with a direct
        // read of lastStamina.
        throw new AssertionError();
    }

    /**
     * A setter writes straight into the renderer's field, with no checks or clamping.
     */
    @Accessor("lastStamina")
    static void drbsa$setLastStamina(float value) {
        throw new AssertionError();
    }

    /**
     * The long timestamps pass through unchanged in both directions, with no unit conversion.
     */
    @Accessor("fullStaminaStartTime")
    static long drbsa$getFullStaminaStartTime() {
        throw new AssertionError();
    }

    @Accessor("fullStaminaStartTime")
    static void drbsa$setFullStaminaStartTime(long value) {
        throw new AssertionError();
    }

    @Accessor("staminaBarSetVisible")
    static boolean drbsa$getStaminaBarSetVisible() {
        throw new AssertionError();
    }

    @Accessor("staminaBarSetVisible")
    static void drbsa$setStaminaBarSetVisible(boolean value) {
        throw new AssertionError();
    }

    @Accessor("staminaBarDisabledStartTime")
    static long drbsa$getStaminaBarDisabledStartTime() {
        throw new AssertionError();
    }

    @Accessor("staminaBarDisabledStartTime")
    static void drbsa$setStaminaBarDisabledStartTime(long value) {
        throw new AssertionError();
    }

    /**
     * The mount health pair and fullMountHealthStartTime are separate fields from the stamina
     * ones. Changing stamina state does not touch them.
     */
    @Accessor("lastMountHealth")
    static float drbsa$getLastMountHealth() {
        throw new AssertionError();
    }

    @Accessor("lastMountHealth")
    static void drbsa$setLastMountHealth(float value) {
        throw new AssertionError();
    }

    @Accessor("lastMountMaxHealth")
    static float drbsa$getLastMountMaxHealth() {
        throw new AssertionError();
    }

    @Accessor("lastMountMaxHealth")
    static void drbsa$setLastMountMaxHealth(float value) {
        throw new AssertionError();
    }

    @Accessor("fullMountHealthStartTime")
    static long drbsa$getFullMountHealthStartTime() {
        throw new AssertionError();
    }

    @Accessor("fullMountHealthStartTime")
    static void drbsa$setFullMountHealthStartTime(long value) {
        throw new AssertionError();
    }

    @Accessor("previousValue")
    static float drbsa$getPreviousValue() {
        throw new AssertionError();
    }

    @Accessor("previousValue")
    static void drbsa$setPreviousValue(float value) {
        throw new AssertionError();
    }

    @Accessor("previousMax")
    static float drbsa$getPreviousMax() {
        throw new AssertionError();
    }

    @Accessor("previousMax")
    static void drbsa$setPreviousMax(float value) {
        throw new AssertionError();
    }

    @Accessor("wasMounted")
    static boolean drbsa$getWasMounted() {
        throw new AssertionError();
    }

    @Accessor("wasMounted")
    static void drbsa$setWasMounted(boolean value) {
        throw new AssertionError();
    }

    /**
     * The element type is Object, so callers must cast entries. The getter returns the field's own
     * list, so adding or removing entries changes the renderer's state directly.
     */
    @Accessor("fadingChunks")
    static List<Object> drbsa$getFadingChunks() {
        throw new AssertionError();
    }
}

package net.minecraft.client.main;

import com.github.theredbrain.staminaattributes.registry.ClientEventsRegistry;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * Stand-in for the game's start, run with the stand-in loader as its Java agent so that the mods'
 * mixins are applied: a player with 30 of 100 stamina in a world, one HUD frame, and what it drew.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) {
        class_310 client = start(30, 100);
        class_332 context = new class_332();
        client.inGameHud.render(context, client.method_1488());
        context.draws.forEach(System.out::println);
    }

    /** Creates the client with its player and world, then runs the stamina mod's client initializer. */
    public static class_310 start(float stamina, float maxStamina) {
        class_746 player = new class_746();
        player.stamina = stamina;
        player.maxStamina = maxStamina;
        class_310 client = new class_310(player, new class_638());
        ClientEventsRegistry.initializeClientEvents();
        return client;
    }
}

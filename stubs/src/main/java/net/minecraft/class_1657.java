package net.minecraft;

/** Stand-in for the game's PlayerEntity (Minecraft 1.20.1, intermediary name). */
public class class_1657 {
}

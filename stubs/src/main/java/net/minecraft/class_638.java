package net.minecraft;

/** Stand-in for the game's ClientWorld (Minecraft 1.20.1, intermediary name). */
public class class_638 {
}

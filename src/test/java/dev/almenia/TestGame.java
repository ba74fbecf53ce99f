package dev.almenia;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import dev.muon.dynamic_resource_bars.config.gui.HudEditorScreen;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.client.main.Main;

/** Starts the stand-in game as its Main does, in this test JVM's working directory, and reads back what it drew and saved. */
final class TestGame {
    static final Path SETTINGS = Path.of("config", "dynamic_resource_bars_stamina_attributes.properties");

    private TestGame() {
    }

    static {
        // Each test class runs in a JVM of its own, but the classes one fork runs share its working directory.
        Path config = SETTINGS.getParent();
        if (Files.exists(config)) {
            try (Stream<Path> files = Files.walk(config)) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            } catch (IOException error) {
                throw new UncheckedIOException(error);
            }
        }
    }

    /** Writes the addon's settings file; run before the addon's first use. */
    static void writeSettings(String lines) throws IOException {
        Files.createDirectories(SETTINGS.getParent());
        Files.writeString(SETTINGS, lines);
    }

    /** A client whose player has 30 of 100 stamina, in a new world. */
    static class_310 start() {
        return Main.start(30, 100);
    }

    /** A started client with the resource-bars HUD editor open. */
    static class_310 openEditor() {
        class_310 client = start();
        client.method_1507(new HudEditorScreen(null));
        return client;
    }

    static class_437 screen() {
        return class_310.method_1551().currentScreen;
    }

    static boolean press(double x, double y, int button) {
        return screen().method_25402(x, y, button);
    }

    static void drag(double x, double y) {
        screen().method_25403(x, y, 0, 0, 0);
    }

    static void release(double x, double y) {
        screen().method_25406(x, y, 0);
    }

    /** A left-button gesture: press, one move, release. */
    static void drag(double fromX, double fromY, double toX, double toY) {
        press(fromX, fromY, 0);
        drag(toX, toY);
        release(toX, toY);
    }

    static void click(double x, double y) {
        press(x, y, 0);
        release(x, y);
    }

    static void key(int keyCode, int modifiers) {
        screen().method_25404(keyCode, 0, modifiers);
    }

    /** Right-clicks the separate bar where its cyan fill is drawn. */
    static void rightClickBar(class_310 client) {
        class_332.Draw fill = drawn(hudFrame(client), "stamina_bar_cyan").get(0);
        press(fill.x1(), fill.y1(), 1);
    }

    /** Clicks the row of the open menu whose label starts with the prefix, where the editor drew it. */
    static void choose(class_310 client, String label) {
        class_332.Draw row = text(screenFrame(client), label);
        click(row.x1(), row.y1());
    }

    static class_332 hudFrame(class_310 client) {
        class_332 context = new class_332();
        client.inGameHud.render(context, client.method_1488());
        return context;
    }

    /** The open screen drawn over the HUD, with the mouse at (0, 0). */
    static class_332 screenFrame(class_310 client) {
        class_332 context = hudFrame(client);
        client.currentScreen.method_25394(context, 0, 0, 0f);
        return context;
    }

    static List<class_332.Draw> drawn(class_332 context, String what) {
        return context.draws.stream().filter(draw -> draw.what().equals(what)).toList();
    }

    static long fills(class_332 context, int color) {
        return drawn(context, "fill").stream().filter(draw -> draw.color() == color).count();
    }

    /** The first text drawn that starts with the prefix, or null. */
    static class_332.Draw text(class_332 context, String prefix) {
        return context.draws.stream().filter(draw -> draw.what().startsWith("text:" + prefix)).findFirst().orElse(null);
    }

    static int setting(String key) throws IOException {
        return Integer.parseInt(settings().getProperty(key));
    }

    static Properties settings() throws IOException {
        return load(SETTINGS);
    }

    static Properties load(Path file) throws IOException {
        Properties props = new Properties();
        try (InputStream input = Files.newInputStream(file)) {
            props.load(input);
        }
        return props;
    }
}

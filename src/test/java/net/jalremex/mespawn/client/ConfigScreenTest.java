/*
 * Drives the settings screen the way an operator would, booting a fresh host before each test and
 * sending click, type and scroll lines through TestHost.run. Widgets are found by their label on
 * the client's open screen and clicked one pixel inside their top-left corner, then the
 * server-side SpawnConfig or an added section's values are checked. The last test connects the
 * client as the non-operator Bilbo and sends a SetValue payload directly, checking it is ignored.
 */
package net.jalremex.mespawn.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.jalremex.mespawn.TestHost;
import net.jalremex.mespawn.api.MeSpawnExtensions;
import net.jalremex.mespawn.api.SettingsSection;
import net.jalremex.mespawn.config.SpawnConfig;
import net.jalremex.mespawn.network.MeSpawnConfigNetwork;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_437;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The settings screen as an operator uses it through the host's screen lines, and a non-operator's payloads. */
class ConfigScreenTest {
    /**
     * Aragorn has operator level 4 and Bilbo level 0, which the last test relies on.
     */
    private static final String WORLD = """
            {"players": [{"name": "Aragorn", "pos": [0.5, 65, 0.5], "op": 4},
                         {"name": "Bilbo", "pos": [8.5, 65, 0.5], "op": 0}],
             "biomes": {"default": "middle-earth:rohan"}}
            """;

    @TempDir
    Path game;
    private TestHost t;

    @BeforeEach
    void boot() throws Exception {
        t = new TestHost(game, null, WORLD);
    }

    /**
     * Reads the screen currently open on the client, which is null when none is.
     */
    private static class_437 screen() {
        return class_310.method_1551().field_1755;
    }

    /** The first widget on the open screen whose message is {@code message}. */
    private static class_339 widget(String message) {
        return screen().children().stream().map(c -> (class_339) c)
                .filter(w -> w.message().getString().equals(message)).findFirst().orElseThrow();
    }

    private void click(String message) {
        class_339 w = widget(message);
        // Adding one to the widget's corner places the click inside it rather than on its border.
        t.run("click " + (w.method_46426() + 1) + " " + (w.method_46427() + 1));
    }

    @Test
    void guiOpensAndAToggleClickChangesTheServerConfigInPlace() {
        t.run("/mespawn gui");
        class_437 opened = screen();
        assertTrue(opened instanceof MeSpawnConfigScreen);
        assertTrue(SpawnConfig.get().wanderers.enabled);
        // The first toggle is wanderers.enabled, the first row after the preset bar.
        int row = widget("ON").method_46427();
        click("ON");
        assertFalse(SpawnConfig.get().wanderers.enabled);
        // The same screen object stays open after the click, so the change did not reopen the
        // screen.
        assertSame(opened, screen());
        assertEquals(row, widget("OFF").method_46427());
    }

    @Test
    void aLoadedPresetRestoresTheSettingsSavedInIt() {
        t.run("/mespawn gui");
        click("Preset name");
        t.run("type calm");
        // "calm" is saved while the night weights are still empty.
        click("Save as");
        // The Hard nights preset fills nightWeightByFamily, giving Load something to undo.
        click("Hard nights");
        assertFalse(SpawnConfig.get().wanderers.nightWeightByFamily.isEmpty());
        // Load takes the name still in the field, calm, so the empty map comes back.
        click("Load");
        assertEquals(Map.of(), SpawnConfig.get().wanderers.nightWeightByFamily);
    }

    /** Presses the apply button on the row of the text field named {@code field}. */
    private void applyBeside(String field) {
        int y = widget(field).method_46427();
        // Matches the check-mark button on the same row, since every editable row has one.
        class_339 apply = screen().children().stream().map(c -> (class_339) c)
                .filter(w -> w.message().getString().equals("\u2714") && w.method_46427() == y).findFirst().orElseThrow();
        t.run("click " + (apply.method_46426() + 1) + " " + (y + 1));
    }

    @Test
    void applyingALongLentValueOrMapEntryKeepsItWhole() {
        String motto = "Where now the horse and the rider";
        String banners = "edoras = a white horse upon green field";
        AtomicReference<String> text = new AtomicReference<>(motto);
        AtomicReference<String> table = new AtomicReference<>(banners);
        // Each setter appends "!", so a stored value equal to the full text plus "!" shows nothing
        // was cut off on the way.
        MeSpawnExtensions.addSettings(new SettingsSection() {
            public String id() {
                return "addon";
            }

            public List<Setting> settings() {
                return List.of(new Setting("addon.motto", "text", text::get, v -> text.set(v + "!")),
                        new Setting("addon.banners", "map:text", table::get, v -> table.set(v + "!")));
            }

            public void save() {
            }
        });
        // Scrolling far up moves the list to where the added section's rows can be reached.
        t.run("/mespawn gui", "scroll -1000");
        applyBeside("addon.motto");
        assertEquals(motto + "!", text.get());
        // The map setting is folded behind an entry-count toggle that must be opened before its
        // rows exist.
        click("\u25b8 1 entries");
        applyBeside("edoras");
        assertEquals(banners + "!", table.get());
    }

    @Test
    void aNonOperatorGetsNoScreenAndItsSetValueChangesNothing() {
        class_310.method_1551().connect(t.host.player("Bilbo"));
        assertEquals("mespawn settings are for operators only\n", t.run("as Bilbo /mespawn gui"));
        assertNull(screen());
        // The payload bypasses the screen entirely; the server must still refuse it for a
        // non-operator.
        ClientPlayNetworking.send(new MeSpawnConfigNetwork.SetValue("wanderers.enabled", "false"));
        assertTrue(SpawnConfig.get().wanderers.enabled);
    }
}

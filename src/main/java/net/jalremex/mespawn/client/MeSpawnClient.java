/*
 * Registers a client-side receiver for the open-screen payload that decodes the settings rows and
 * preset names on the networking thread. It then hands them to the client thread, because screen
 * state may only be changed there. The receiver is global and registered once at client start, so
 * every later payload either refreshes the open config screen or opens a new one.
 */
package net.jalremex.mespawn.client;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.jalremex.mespawn.network.MeSpawnConfigNetwork;
import net.minecraft.class_310;
import net.minecraft.class_437;

public class MeSpawnClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(MeSpawnConfigNetwork.OpenScreen.ID, (payload, context) -> {
            List<MeSpawnConfigNetwork.Row> rows = MeSpawnConfigNetwork.decode(payload.settings());
            List<String> presets = MeSpawnConfigNetwork.decodePresets(payload.presets());
            context.client().execute(() -> {
                class_310 client = context.client();
                // If the config screen is already open, update it in place instead of reopening it.
                class_437 current = client.field_1755;
                if (current instanceof MeSpawnConfigScreen screen) {
                    screen.update(rows, presets);
                } else {
                    client.method_1507(new MeSpawnConfigScreen(rows, presets));
                }
            });
        });
    }
}
